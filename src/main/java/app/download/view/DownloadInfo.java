/*
 * Mutable holder for one download's id, status and progress. DownloadManager caches one per id,
 * fills it from stored records and posts it on the event bus on changes.
 */
package app.download.view;

import d.l.k_2;
import d.l.m;

public class DownloadInfo {
    private int downloadId;
    private m status;
    private k_2 progress;

    public int getDownloadId() {
        return downloadId;
    }

    public k_2 getProgress() {
        return progress;
    }

    public m getStatus() {
        return status;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setProgress(k_2 progress) {
        this.progress = progress;
    }

    public void setStatus(m status) {
        this.status = status;
    }
}
