/*
 * Stand-in for RxDownload3's extension type: something RxDownload.extension(url, type) does with a
 * downloaded file. init prepares it and may throw; action then does it.
 */
package zlc.season.rxdownload3.extension;

import android.content.Context;

import java.io.File;

public interface Extension {
    void init(Context context, File file);

    void action();
}
