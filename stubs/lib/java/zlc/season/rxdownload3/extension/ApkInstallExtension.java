/*
 * Stand-in for RxDownload3's ApkInstallExtension: opens the system installer on the downloaded
 * APK. From Android 7 the file goes out as a content URI of the app's FileProvider, whose
 * authority is taken to be "<package name>.fileprovider"; init throws when no such provider
 * serves the file.
 */
package zlc.season.rxdownload3.extension;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class ApkInstallExtension implements Extension {

    private Context context;
    private Intent intent;

    @Override
    public void init(Context context, File file) {
        this.context = context;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
    }

    @Override
    public void action() {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ApkInstallExtension", "no installer: " + e);
        }
    }
}
