/* Stand-in for Mob's ShareSDK WeChat platform: its name. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
