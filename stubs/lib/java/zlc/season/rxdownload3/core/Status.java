/*
 * Stand-in for RxDownload3's Status: the progress of a download, bytes received so far and the
 * total size (0 while the size is unknown).
 */
package zlc.season.rxdownload3.core;

public class Status {

    private final long downloadSize;
    private final long totalSize;

    public Status() {
        this(0, 0);
    }

    public Status(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
