/*
 * Message body for text messages, holding only the text itself.
 */
package app.shared.chat.bean;

public class TextMsgBody extends MessageBody {
    private String message;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
