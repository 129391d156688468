/*
 * Message body for video messages, with an extra string and a thumbnail URL; Message picks it when
 * type is VIDEO.
 */
package app.shared.chat.bean;

public class VideoMsgBody extends MessageBody {
    private String extra;
    private String thumbUrl;

    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
}
