/*
 * Stand-in for RxDownload3's Succeed: the Status of a download whose file is complete.
 */
package zlc.season.rxdownload3.core;

public class Succeed extends Status {

    public Succeed(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
