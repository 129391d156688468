// Stand-in for the downloader library (d.l): progress of one download.
package d.l;

public class k_2 {
    public final long currentBytes, totalBytes;

    public k_2(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
