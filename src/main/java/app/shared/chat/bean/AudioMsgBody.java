/*
 * Message body for audio messages, holding only an int duration.
 */
package app.shared.chat.bean;

public class AudioMsgBody extends MessageBody {
    private int duration;

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
