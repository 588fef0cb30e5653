/*
 * Static device and formatting helpers: thousands separators for numeric strings; checks for
 * network location, connectivity, GPS and SIM readiness; launcher shortcut lookup; device
 * identifiers; Wi-Fi MAC and IP; and substring counting. Some checks show a dialog or toast, or
 * open settings, when they fail. The one instance method, goUpdate, builds an UpdateManager from
 * the isForceUpdate and VersionDesc fields. When a forced update ends, it finishes every activity
 * registered in RunningActivityTask.
 */
package com.jr.wangzai.moshou.utils.StringUtil;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;

import java.util.Date;

@SuppressWarnings("unused")
public class LocateUtil {  

	private boolean isForceUpdate = true; 
	public UpdateManager updateMgr;
	public String VersionDesc = "是否需要更新?"; 

	/**
	 * Inserts a comma every three digits from the right of the integer part. For "1234567.50": num
	 * is 7 and slip is 2. Pass 1 inserts at index 4 giving "1234,567", pass 2 at index 1 giving
	 * "1,234,567". The fraction "50" parses above zero, so the result is "1,234,567.50". A
	 * fraction that parses to zero, such as "00", is dropped.
	 */
	public static String doubleFormat(String amout){
		String newValue =null;
		if (amout.contains(".")) {
			// split drops a trailing empty part, so "12." yields a single element and reading
			// value[1] throws. A non-numeric fraction throws in parseDouble below.
			String [] value=amout.split("\\."); 
			String number = value[0];
			String desc = value[1];
			int num = number.length(); 
			int slip = num / 3;
			StringBuilder sb1 = new StringBuilder(number);
			for (int i = 1; i <= slip; i++) {
				// When the length is an exact multiple of three, the last pass would put a comma
				// at index 0, so that pass is skipped; "123456" becomes "123,456".
				if (i * 3 != num) {
					int slipindex = num -i*3;
					sb1 = sb1.insert(slipindex, ","); 
				}
			}
			if(Double.parseDouble(desc)>0){
				newValue=sb1+"."+desc;
			}else{
				newValue=sb1.toString();
			}
		} else {
			int num = amout.length(); 
			int slip = num / 3; 
			StringBuilder sb1 = new StringBuilder(amout);
			for (int i = 1; i <= slip; i++) {
				if (i * 3 != num) {
					int slipindex = num -i*3;
					sb1 = sb1.insert(slipindex, ","); 
				}
			}
			newValue=sb1.toString();
		}
		return newValue;
	}
	/**
	 * Returns whether the network location provider is enabled. When it is not, it also shows a
	 * modal alert with one dismiss button, so context must be able to host a dialog.
	 */
	public static boolean isNETWORKOpen(final Context context) {
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean locationEnable = true;
		if (!alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationEnable = false;
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("通讯失败"); 
			dialog.setMessage("请您确认已开通手机上网功能，并在手机上设置正确的上网方式。");
			final AlertDialog alert = dialog.create();
			alert.setButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					alert.dismiss();
				}
			});
			alert.show();
		}
		return locationEnable;
	}

	/**
	 * True only when an active network exists and reports itself available; with no active network
	 * the result stays false.
	 */
	public static boolean NetWorkStatus(Context context) {
		boolean netSataus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		if (cwjManager.getActiveNetworkInfo() != null) {
			netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
		}

		return netSataus;
	}

	/**
	 * When GPS is off, this shows a toast and opens the system location settings. It then returns
	 * false at once, without waiting for the user.
	 */
	public static boolean isGPSOpen(Context ctx) {
		LocationManager alm = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnable = true;
		if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			gpsEnable = false;
			Toast.makeText(ctx, "请开启GPS定位", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			ctx.startActivity(intent);
		}
		return gpsEnable;
	}

	/**
	 * Any SIM state other than ready, such as absent or locked, yields false and shows a toast.
	 */
	public static boolean isSIMCardReady(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean simEnable = true;
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			simEnable = false;
			Toast.makeText(ctx, "请插入SIM卡", Toast.LENGTH_SHORT).show();
		}
		return simEnable;
	}

	public static void userStop( ) throws Exception {

	}

	/**
	 * 检测快捷方式是否存在
	 */
	public static boolean checkShortcut(Context context) { 
        System.out.println(LocateUtil.getSystemVersion());
        boolean isInstallShortcut = false; 
        String url = null; 
        // Below SDK level 8 the older launcher's favorites provider is queried, otherwise
        // launcher2's; only these two provider URIs are tried.
        if (LocateUtil.getSystemVersion() < 8){
            url = "content://com.android.launcher.settings/favorites?notify=true"; 
        }else{
            url = "content://com.android.launcher2.settings/favorites?notify=true"; 
        }
        final ContentResolver cr = context.getContentResolver(); 

        // The shortcut counts as installed when at least one favorites row has a title equal to
        // app_name. The cursor is closed on both non-null paths, and a null cursor means false.
        Cursor c = cr.query(Uri.parse(url), null, "title=?",new String[] {context.getString(R.string.app_name)}, null); 
        if (c != null && c.moveToFirst()) {
            c.close();  
            isInstallShortcut = true; 
        } else if (c != null) {
            c.close();
        }

        return isInstallShortcut;  
    }
	
	
	/**
	 * 获取系统版本
	 */
	 private static int getSystemVersion(){ 
		 return android.os.Build.VERSION.SDK_INT;
	 }

	 
	/**
	 * 获取本机Mac地址
	 * 
	 * @return mac given format "-" is the separator
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A null or empty result is returned unchanged; otherwise colons become hyphens and
		// letters are upper-cased.
		String result = wifiInfo.getMacAddress();
		if (!TextUtils.isEmpty(result)) {
			result = result.replaceAll(":", "-").toUpperCase();
		}
		return result;
	}

	/**
	 * 获取设备 指定 数据
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            需要获取的类型(1.imei,2.imsi,3.型号,4.手机号码)
	 * @return 设备指定的数据
	 */
	public static String getInfo(Context context, int type) {
		// Type codes other than 1 to 4 return the empty string; values from the telephony getters
		// are passed back as they come.
		String str = "";
		TelephonyManager mTm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (type == 1) {
			str = mTm.getDeviceId();
		} else if (type == 2) {
			str = mTm.getSubscriberId();
		} else if (type == 3) {
			str = Build.MODEL;
		} else if (type == 4) {
			str = mTm.getLine1Number();
		}
		return str;
	}

	/**
	 * 将int型ip，转换为xxx.xxx.xxx.xxx格式
	 * 
	 * @return xxx.xxx.xxx.xxx
	 */
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public static String getIp(ActionBarBaseActivity context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// wifi未开启时将其开启
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = intToIp(ipAddress);
		return ip;
	}

	/**
	 * Slides a window of child's length one character at a time and counts case-insensitive
	 * matches, overlaps included: "aaa" with "aa" gives 2. A child longer than parent gives 0, and
	 * an empty child matches at every index, giving parent.length() + 1.
	 */
	public static int subCounter(String parent, String child) {
		int counter = 0;
		for (int i = 0; i <= parent.length() - child.length(); i++) {
			String str = parent.substring(i, child.length() + i);
			if (str.equalsIgnoreCase(child))
				counter++;
		}
		return counter;
	}

	public void goUpdate(Context mContext) {
		long beginTime = new Date().getTime();
		updateMgr = new UpdateManager(mContext, VersionDesc, isForceUpdate);
		updateMgr.setUpdateListener(new UpdateManager.UpdateEventListener() {
			@Override
			public void handleEndEvent(boolean forcedUpdate) {
				// Finishes every tracked activity only when the update was forced; otherwise
				// nothing happens here after the dialog ends.
				if (forcedUpdate) {
						RunningActivityTask.getInstance().closeAllRunningTask();
				}
			}
		});
		updateMgr.showUpdateDialog();
	}
}
