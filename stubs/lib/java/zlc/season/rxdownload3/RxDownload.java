/*
 * Stand-in for RxDownload3's RxDownload: one download mission per URL. create(url) gives the
 * mission's Status stream (the latest Status first, then progress, then Succeed or Failed),
 * start(url) fetches the file with OkHttp on an IO thread into the app's external files "Download"
 * folder (the cache folder when there is no external storage), file(url) gives that File, and
 * extension(url, type) runs an Extension such as ApkInstallExtension on it. The Context comes from
 * com.jalvinor.base.BaseApplication.context, since the app hands none in.
 */
package zlc.season.rxdownload3;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.extension.Extension;

public final class RxDownload {

    private static final String TAG = "RxDownload";
    private static final long PROGRESS_INTERVAL_NANOS = 200_000_000L;
    private static final OkHttpClient client = new OkHttpClient();
    private static final Map<String, Mission> missions = new HashMap<>();

    private RxDownload() {
    }

    public static Observable<Status> create(String url) {
        return mission(url).status;
    }

    /** Starts fetching the file unless that is already under way. */
    public static Maybe<Object> start(final String url) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                final Mission mission = mission(url);
                synchronized (mission) {
                    if (mission.running) return null;
                    mission.running = true;
                }
                Schedulers.io().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        mission.download();
                    }
                });
                return null;
            }
        });
    }

    public static Maybe<File> file(String url) {
        return Maybe.just(mission(url).file);
    }

    /** Prepares the extension on the mission's file now (throwing if it cannot), runs it on subscribe. */
    public static Maybe<Object> extension(String url, Class<? extends Extension> type) {
        final Extension extension;
        try {
            extension = type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
        extension.init(context(), mission(url).file);
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                extension.action();
                return null;
            }
        });
    }

    private static Context context() {
        return com.jalvinor.base.BaseApplication.context;
    }

    private static synchronized Mission mission(String url) {
        Mission mission = missions.get(url);
        if (mission == null) {
            mission = new Mission(url, new File(downloadDir(), fileName(url)));
            missions.put(url, mission);
        } else if (mission.subject.getValue() instanceof Succeed && !mission.file.exists()) {
            // the finished file is gone: a new start() fetches it again
            mission.status.onNext(new Status());
        }
        return mission;
    }

    private static File downloadDir() {
        Context context = context();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getCacheDir(), "download");
        if (!dir.isDirectory()) dir.mkdirs();
        return dir;
    }

    private static String fileName(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            List<String> segments = httpUrl.pathSegments();
            String last = segments.get(segments.size() - 1).replace('/', '_');
            if (!last.isEmpty()) return last;
        }
        return "download_" + Integer.toHexString(url.hashCode());
    }

    private static final class Mission {
        final String url;
        final File file;
        final BehaviorSubject<Status> subject = BehaviorSubject.createDefault(new Status());
        final Subject<Status> status = subject.toSerialized();
        boolean running;

        Mission(String url, File file) {
            this.url = url;
            this.file = file;
        }

        void download() {
            File part = new File(file.getPath() + ".part");
            try {
                Request request = new Request.Builder().url(url).build();
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    ResponseBody body = response.body();
                    long total = Math.max(body.contentLength(), 0);
                    long done = 0;
                    long lastEmit = System.nanoTime();
                    status.onNext(new Status(0, total));
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = System.nanoTime();
                            if (now - lastEmit >= PROGRESS_INTERVAL_NANOS) {
                                lastEmit = now;
                                status.onNext(new Status(done, total));
                            }
                        }
                    }
                    if (file.exists() && !file.delete()) throw new IOException("cannot replace " + file);
                    if (!part.renameTo(file)) throw new IOException("cannot write " + file);
                    status.onNext(new Succeed(done, total > 0 ? total : done));
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "download of " + url + " failed: " + e);
                // A failed download deletes the partial file, so the next start() fetches the
                // whole file again from byte zero. RxDownload3 itself keeps the partial data and
                // resumes with range requests when the server supports them.
                part.delete();
                Status last = subject.getValue();
                status.onNext(new Failed(last.getDownloadSize(), last.getTotalSize()));
            } finally {
                synchronized (this) {
                    running = false;
                }
            }
        }
    }
}
