/*
 * Stand-in for Umeng share's ShareAction: collects the text, media and platform of one share and,
 * on share(), hands them to the platform app as an ACTION_SEND text intent (subject = title,
 * text = text, description and link). The listener hears onStart, then onResult once the platform
 * app has been started, or onError when the platform app is not installed (the intent does not
 * resolve). Every share() is kept: getLastShared() returns the last ShareAction shared, whose
 * getPlatform() and getIntent() tell what was shared.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private static volatile ShareAction lastShared;

    private final Activity activity;
    private String text;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Intent intent;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The last ShareAction whose share() ran, or null before any share. */
    public static ShareAction getLastShared() {
        return lastShared;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /** The intent handed to the platform app, once share() has run. */
    public Intent getIntent() {
        return intent;
    }

    /** Throws IllegalStateException when no platform was set. */
    public void share() {
        if (platform == null) throw new IllegalStateException("share without a platform");
        StringBuilder body = new StringBuilder();
        append(body, text);
        if (media != null) {
            if (!TextUtils.equals(media.getDescription(), text)) append(body, media.getDescription());
            append(body, media.toUrl());
        }
        intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageOf(platform));
        intent.setType("text/plain");
        if (media != null && media.getTitle() != null) intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        lastShared = this;
        if (Config.DEBUG) Log.d("ShareAction", platform + ": " + body);

        if (listener != null) listener.onStart(platform);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException(platform + " app (" + intent.getPackage() + ") is not installed"));
            }
            return;
        }
        activity.startActivity(intent);
        if (listener != null) listener.onResult(platform);
    }

    private static void append(StringBuilder body, String part) {
        if (TextUtils.isEmpty(part)) return;
        if (body.length() > 0) body.append('\n');
        body.append(part);
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return "com.eg.android.AlipayGphone";
        }
    }
}
