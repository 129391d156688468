/*
 * Message body for image messages, with two thumbnail strings, a path and a URL; Message picks it
 * when type is IMAGE.
 */
package app.shared.chat.bean;

public class ImageMsgBody extends MessageBody {
    private String thumbPath;
    private String thumbUrl;

    public String getThumbPath() { return thumbPath; }
    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
}
