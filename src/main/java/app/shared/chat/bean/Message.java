/*
 * Chat message model plus a Gson deserializer that gives each message the right body subclass. The
 * deserializer strips body, lets a plain Gson fill the other fields, then uses type to pick the
 * body class from BODIES and parses the body through the calling context. ApiService registers
 * this adapter, so messages it fetches come back with typed bodies.
 */
package app.shared.chat.bean;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Message {
    /**
     * Indexed by MessageType ordinal, so its order must mirror the enum: ordinal 3, FILE, maps to
     * FileMsgBody.
     */
    private static final Class<?>[] BODIES = {TextMsgBody.class, ImageMsgBody.class, VideoMsgBody.class, FileMsgBody.class, AudioMsgBody.class};

    /** Reads the body as the class that "type" names (MessageBody itself is abstract). */
    public static final JsonDeserializer<Message> GSON_ADAPTER = (json, t, ctx) -> {
        // Works on a copy, so removing body below leaves the caller's JSON tree untouched.
        JsonObject obj = json.getAsJsonObject().deepCopy();
        JsonElement body = obj.remove("body");
        // A fresh Gson without this adapter parses the rest; handing Message back to ctx would
        // call this adapter again.
        Message m = new Gson().fromJson(obj, Message.class);
        // With no type, or a missing or JSON-null body, body stays null.
        if (m.type != null && body != null && !body.isJsonNull()) {
            m.body = ctx.deserialize(body, BODIES[m.type.ordinal()]);
        }
        return m;
    };

    private String uuid;
    private String senderId;
    private String targetId;
    private String avatar;
    private MessageType type;
    private MessageStatus sendStatus;
    private long sentTime;
    private MessageBody body;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String senderId) { this.senderId = senderId; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public MessageType getType() { return type; }
    public void setType(MessageType type) { this.type = type; }
    public MessageStatus getSendStatus() { return sendStatus; }
    public void setSendStatus(MessageStatus sendStatus) { this.sendStatus = sendStatus; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public MessageBody getBody() { return body; }
    public void setBody(MessageBody body) { this.body = body; }
}
