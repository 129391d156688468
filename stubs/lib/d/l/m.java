// Stand-in for the downloader library (d.l): download status.
package d.l;

public enum m { QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN, PREPARING }
