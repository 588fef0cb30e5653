/*
 * Stand-in for Mob's MobLink SDK (link-to-scene restore service, not served): plain, it
 * restores no scene, so the handler is never called.
 */
package com.mob.moblink;

import android.content.Context;
import android.content.Intent;

public class MobLink {

    public static void initSDK(Context context, String appKey) {
    }

    public static void setIntentHandler(Intent intent, ActionListener listener) {
    }
}
