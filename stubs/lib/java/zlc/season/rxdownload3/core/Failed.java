/*
 * Stand-in for RxDownload3's Failed status: the download ended without the file, at the sizes
 * reached so far.
 */
package zlc.season.rxdownload3.core;

public class Failed extends Status {

    public Failed(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
