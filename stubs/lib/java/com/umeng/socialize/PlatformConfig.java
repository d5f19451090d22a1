/*
 * Stand-in for Umeng share's PlatformConfig: takes the WeChat app id and secret the app registers.
 * Shares here go through the platform app's own share screen, which needs neither, so they are
 * not kept.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
