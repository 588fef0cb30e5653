/*
 * Checks a set of Android runtime permissions for an activity, asks the system for the ones not
 * yet granted, and reports whether none were missing.
 */
package com.jr.wangzai.moshou.utils.receiver;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class RunntimePermissionHelper {

    /**
     * 检测出缺省的权限，如果有就申请
     * @param permissionsNeeded 需要检测的权限
     * @return 是否所有权限都有
     */
    public static boolean checkAndRequestForRunntimePermission(Activity activity,String[] permissionsNeeded){
        ArrayList<String> permissionsNeedRequest = new ArrayList<>();
        for (String permsission : permissionsNeeded){
            // Only permissions that are not granted are collected; a name listed twice and not
            // granted is collected twice.
            if (ContextCompat.checkSelfPermission(activity, permsission) != PackageManager.PERMISSION_GRANTED ){
                permissionsNeedRequest.add(permsission);
            }
        }
        // An empty input array also ends here and returns true.
        if (permissionsNeedRequest.size() == 0 ){
            return true;
        }else {
            String[] permissionsToRequest = new String[permissionsNeedRequest.size()];
            permissionsNeedRequest.toArray(permissionsToRequest);
            // The request is asynchronous, so false only means a prompt was started; the user's
            // answer arrives later in the activity's onRequestPermissionsResult with request code
            // 0.
            ActivityCompat.requestPermissions(activity,permissionsToRequest,0);
            return false;
        }
    }

}
