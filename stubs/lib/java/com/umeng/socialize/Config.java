/*
 * Stand-in for Umeng share's Config: DEBUG makes ShareAction log each share.
 */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
