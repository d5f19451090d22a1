/*
 * Stand-in for Umeng share's UMVideo: a video shared by its URL.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
