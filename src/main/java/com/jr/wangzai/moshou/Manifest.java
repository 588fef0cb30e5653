/*
 * Holds the app's custom permission name for push messages as a constant.
 */
package com.jr.wangzai.moshou;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jr.wangzai.moshou.permission.JPUSH_MESSAGE";
    }
}
