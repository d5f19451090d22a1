/*
 * Stand-in for Umeng share's UMusic: a piece of music shared by its URL.
 */
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
