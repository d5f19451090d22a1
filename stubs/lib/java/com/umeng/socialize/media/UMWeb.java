/*
 * Stand-in for Umeng share's UMWeb: a web page shared by its URL.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
