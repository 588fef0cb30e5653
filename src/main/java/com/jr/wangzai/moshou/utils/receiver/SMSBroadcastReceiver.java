/*
 * Broadcast receiver that logs each incoming intent, its action and any extras under the tag
 * "TAG", and keeps a message listener registered through an instance setter.
 */
package com.jr.wangzai.moshou.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Static, so a listener set through any instance is shared by every instance of this receiver.
     */
    private static MessageListener mMessageListener;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("TAG", intent + "onReceive===" + intent.getAction());
        if (intent.getExtras() != null) {
            Log.e("TAG","onReceive&&&&"+intent.getExtras());
        }
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
        }
    }


    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    /**
     * Callback type for passing a message string to whoever registered through
     * setOnReceivedMessageListener.
     */
    public interface MessageListener {
        public void onReceived(String message);
    }
}
