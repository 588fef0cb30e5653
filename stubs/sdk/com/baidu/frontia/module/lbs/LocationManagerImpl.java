/*
 * Stand-in for Baidu Frontia's location module (a discontinued cloud service): the current
 * location is the newest last known location of Android's location providers; the cloud queries
 * for nearby places and users answer onFailure, since no such service exists.
 */
package com.baidu.frontia.module.lbs;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

public class LocationManagerImpl {

    public static final int ERROR_NO_LOCATION = 1;
    public static final int ERROR_NO_SERVICE = 2;

    private final Context context;
    private String apiKey;

    public LocationManagerImpl(Context context) {
        this.context = context;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void getCurrentLocation(LbsQueryTask.LbsQueryListener<Location> listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                android.location.Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            listener.onFailure(ERROR_NO_LOCATION, "没有定位权限");
            return;
        }
        if (best == null) {
            listener.onFailure(ERROR_NO_LOCATION, "无法获取当前位置");
        } else {
            listener.onSuccess(new Location(best.getLatitude(), best.getLongitude()));
        }
    }

    public void getNearPOIs(LbsQueryTask.LbsQueryListener<List<POI>> listener) {
        listener.onFailure(ERROR_NO_SERVICE, "Frontia云服务已停止");
    }

    public void getNearUsers(int range, int limit, LbsQueryTask.LbsQueryListener<List<NearUser>> listener) {
        listener.onFailure(ERROR_NO_SERVICE, "Frontia云服务已停止");
    }
}
