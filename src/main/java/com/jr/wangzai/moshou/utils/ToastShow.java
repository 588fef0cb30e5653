/*
 * Shows toasts through one shared Toast and throttles them: after a toast is shown, calls within
 * WaitTime (1500 ms) only log a message. A background thread reopens the gate after the delay.
 * Cancel hides the most recently created toast.
 */
package com.jr.wangzai.moshou.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastShow {

	 public  final static String TAG="TAG";
	 private static volatile Boolean mToastbool = true;
	 private static Toast mToast = null;  
	 static int[] ShowTime = {0,1}; 
	 private static int WaitTime=1500;
	 /* 
	  * 数字0，1分别表示Toast的显示时间长短 
	  */  

	//创建Toast  
	 public static void MakeTextAndShow(Context context, String text,int duration) {  
		 // The new toast is created and stored even when throttled, so Cancel acts on the newest
		 // one even if it was never shown.
		 mToast = Toast.makeText(context, text, duration);  
		 Show();  
	 }  

	//显示Toast  
	 private static void Show() { 
		 if(mToastbool){  
			 mToast.show();         // 调用show()显示Toast  
			 // The gate closes before the timer thread starts, so a call made during the wait goes
			 // to the log branch.
			 mToastbool = false;  
			 	// 开辟新线程，延迟WaitTime毫秒将mToastBool设置为true  
			 new Thread() {  
				 public void run() {  
					 try {  
						 Thread.sleep(WaitTime);  
						 mToastbool = true;  
					 } catch (InterruptedException e) {  
						 e.printStackTrace();
					 }  
				 }  
			 }.start();   // 启动此线程  
		 } else {  
			 // 否则，输出Toast正在等待再次加载显示   
			 Log.i(TAG, "Toast正在等待再次加载显示");  
		 }  
	 }  

	 //销毁Toast  
	 public static  void Cancel() {  
		 if (mToast != null) {  
			 mToast.cancel();       // 调用cancel()取消Toast  
		 }  
	 }    

}
