/*
 * Message body for file messages, holding a display name and a long size; Message picks it when
 * type is FILE.
 */
package app.shared.chat.bean;

public class FileMsgBody extends MessageBody {
    private String displayName;
    private long size;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
