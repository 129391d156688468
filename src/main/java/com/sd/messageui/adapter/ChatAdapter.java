/*
 * Binds chat Message objects into list rows, choosing one of ten layouts by message type and by
 * whether the sender equals ChatActivity.currentUserId. The constructor maps each message to a
 * type constant and passes each constant with its layout to g0().f. convert then fills a row in
 * three steps: avatar and body content, send-status views, then media views. Send and receive
 * layouts share view ids, so the same binding code serves both.
 */
package com.sd.messageui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.interact.PersonalCenterActivity;
import com.sd.messageui.activity.ChatActivity;

import app.shared.chat.bean.AudioMsgBody;
import app.shared.chat.bean.FileMsgBody;
import app.shared.chat.bean.ImageMsgBody;
import app.shared.chat.bean.Message;
import app.shared.chat.bean.MessageBody;
import app.shared.chat.bean.MessageStatus;
import app.shared.chat.bean.MessageType;
import app.shared.chat.bean.TextMsgBody;
import app.shared.chat.bean.VideoMsgBody;
import app.shared.chat.utils.ImageLoader;
import app.video.core.util.DialogUtils;
import d.g.a.b.a.e.a_2;

import java.io.File;
import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    //消息条目类型
    private static final int TYPE_TEXT_SEND = 1;//文本
    /**
     * Together with TYPE_TEXT_SEND above, odd values mark rows sent by the current user and even
     * values mark received rows. Each value is paired in the constructor with the LAYOUT_ constant
     * of the same name.
     */
    private static final int TYPE_TEXT_RECEIVE = 2;//文本
    private static final int TYPE_IMAGE_SEND = 3;//图片发送
    private static final int TYPE_IMAGE_RECEIVE = 4;//图片接收
    private static final int TYPE_VIDEO_SEND = 5;//视频发送
    private static final int TYPE_VIDEO_RECEIVE = 6;//视频接收
    private static final int TYPE_FILE_SEND = 7;
    private static final int TYPE_FILE_RECEIVE = 8;
    private static final int TYPE_AUDIO_SEND = 9;
    private static final int TYPE_AUDIO_RECEIVE = 10;

    /**
     * bindContent looks up chat_item_header in every row, so each of these layouts needs a view
     * with that id.
     */
    private static final int LAYOUT_TEXT_SEND = R.layout.item_text_send;//文本
    private static final int LAYOUT_TEXT_RECEIVE = R.layout.item_text_receive;//文本
    private static final int LAYOUT_IMAGE_SEND = R.layout.item_image_send;
    private static final int LAYOUT_IMAGE_RECEIVE = R.layout.item_image_receive;
    private static final int LAYOUT_VIDEO_SEND = R.layout.item_video_send;
    private static final int LAYOUT_VIDEO_RECEIVE = R.layout.item_video_receive;
    private static final int LAYOUT_FILE_SEND = R.layout.item_file_send;
    private static final int LAYOUT_FILE_RECEIVE = R.layout.item_file_receive;
    private static final int LAYOUT_AUDIO_RECEIVE = R.layout.item_audio_receive;
    private static final int LAYOUT_AUDIO_SEND = R.layout.item_audio_send;

    public ChatAdapter(Context context, List<Message> data) {
        super(data);
        p1(new a_2() {
            @Override
            public int d(Object o) {
                // Returns 0 for any type outside the five handled ones, and 0 has no layout paired
                // below. Example: an IMAGE from another sender gives 4, and a TEXT from the
                // current user gives 1.
                Message message = (Message) o;
                //是否是自己发送的消息
                boolean isMe=message.getSenderId().equals(ChatActivity.currentUserId);

                if (MessageType.TEXT.equals(message.getType())) {
                    return isMe?TYPE_TEXT_SEND:TYPE_TEXT_RECEIVE;
                }else if (MessageType.IMAGE.equals(message.getType())) {
                    return isMe?TYPE_IMAGE_SEND:TYPE_IMAGE_RECEIVE;
                }else if (MessageType.VIDEO.equals(message.getType())) {
                    return isMe?TYPE_VIDEO_SEND:TYPE_VIDEO_RECEIVE;
                }else if (MessageType.FILE.equals(message.getType())) {
                    return isMe?TYPE_FILE_SEND:TYPE_FILE_RECEIVE;
                }else if (MessageType.AUDIO.equals(message.getType())) {
                    return isMe?TYPE_AUDIO_SEND:TYPE_AUDIO_RECEIVE;
                }
                return 0;
            }
        });

        // Each call pairs a send type and a receive type with their layouts; together the calls
        // cover all ten nonzero types.
        g0().f(TYPE_TEXT_SEND, LAYOUT_TEXT_SEND)
                .f(TYPE_TEXT_RECEIVE, LAYOUT_TEXT_RECEIVE);

        g0().f(TYPE_IMAGE_SEND, LAYOUT_IMAGE_SEND)
                .f(TYPE_IMAGE_RECEIVE, LAYOUT_IMAGE_RECEIVE);

        g0().f(TYPE_VIDEO_SEND, LAYOUT_VIDEO_SEND)
                .f(TYPE_VIDEO_RECEIVE, LAYOUT_VIDEO_RECEIVE);

        g0().f(TYPE_FILE_SEND, LAYOUT_FILE_SEND)
                .f(TYPE_FILE_RECEIVE, LAYOUT_FILE_RECEIVE);

        g0().f(TYPE_AUDIO_SEND, LAYOUT_AUDIO_SEND)
                .f(TYPE_AUDIO_RECEIVE, LAYOUT_AUDIO_RECEIVE);
    }

    private void openSenderProfile(Message item, View v) {
        // Opens the sender's profile the same way openPersonalCenter does.
        PersonalCenterActivity.start(mContext, item.getSenderId());//发送者身份id
    }


    private void bindContent(BaseViewHolder helper, final Message item) {
        // A null or empty avatar falls back to the launcher icon. The header click listener is set
        // on every bind, replacing the listener of a reused row.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            DialogUtils.loadImage(mContext, item.getAvatar(), helper.getView(R.id.chat_item_header));
        } else {
            DialogUtils.loadImageRes(mContext, R.mipmap.launcher, helper.getView(R.id.chat_item_header));
        }
        helper.getView(R.id.chat_item_header).setOnClickListener(v -> openPersonalCenter(item, v));

        //文本
        if (item.getType().equals(MessageType.TEXT)) {
            TextMsgBody msgText = (TextMsgBody) item.getBody();
            helper.setText(R.id.chat_item_content_text, msgText.getMessage());
        }else if (item.getType().equals(MessageType.IMAGE)) {//图片
            ImageMsgBody img = (ImageMsgBody) item.getBody();
            // Thumbnail choice: an empty thumbPath loads thumbUrl, and a thumbPath whose file is
            // missing also loads thumbUrl. Only an existing file is loaded from disk.
            if (TextUtils.isEmpty(img.getThumbPath())) {//无缩略图，直接加载服务器图片
                ImageLoader.load(mContext, img.getThumbUrl(), helper.getView(R.id.bivPic));
            } else {
                File fThumb = new File(img.getThumbPath());
                if (fThumb.exists()) {
                    ImageLoader.load(mContext, img.getThumbPath(), helper.getView(R.id.bivPic));
                } else {
                    ImageLoader.load(mContext, img.getThumbUrl(), helper.getView(R.id.bivPic));
                }
            }
         } else if (item.getType().equals(MessageType.VIDEO)) {//视频
             VideoMsgBody video = (VideoMsgBody) item.getBody();

            // getExtra() serves as a local thumbnail path. When it is empty or its file is
            // missing, thumbUrl is loaded only if it is not empty, so with neither, no load call
            // is made.
            if (!TextUtils.isEmpty(video.getExtra())) {
                File f = new File(video.getExtra());
                 if (f.exists()) {
                    ImageLoader.load(mContext,video.getExtra(), helper.getView(R.id.bivPic));
                 } else if (!TextUtils.isEmpty(video.getThumbUrl())) {
                    ImageLoader.load(mContext,video.getThumbUrl(), helper.getView(R.id.bivPic));
                }
            } else if (!TextUtils.isEmpty(video.getThumbUrl())) {
                ImageLoader.load(mContext,video.getThumbUrl(), helper.getView(R.id.bivPic));
            }

        } else if (item.getType().equals(MessageType.FILE)) {
             FileMsgBody file = (FileMsgBody) item.getBody();
             helper.setText(R.id.msg_tv_file_name, file.getDisplayName());
             // The size is shown as raw bytes; for example 2048 shows as "2048B".
             helper.setText(R.id.msg_tv_file_size, file.getSize() + "B");
         } else if (item.getType().equals(MessageType.AUDIO)) {
             // The duration gets a double-quote mark appended; for example 5 shows as 5 followed
             // by a double quote.
             helper.setText(R.id.tvDuration, ((AudioMsgBody) item.getBody()).getDuration() + "\"");
        }
    }

    /**
     * Audio bodies pass rlAudio to c(), and video and image bodies pass bivPic. Text and file
     * bodies make no call.
     */
    private void bindMediaVisibility(BaseViewHolder helper, final Message item) {
        MessageBody baseMsg = item.getBody();
        if (baseMsg instanceof AudioMsgBody) {
            helper.c(R.id.rlAudio);
        } else if (baseMsg instanceof VideoMsgBody) {
            helper.c(R.id.bivPic);
        } else if (baseMsg instanceof ImageMsgBody) {
            helper.c(R.id.bivPic);
        }
    }

    /**
     * Only messages from the current user are touched. Received rows, and any status other than
     * the three handled, leave both views as they were.
     */
    private void bindSendStatus(BaseViewHolder helper, final Message item) {
        MessageBody baseMsg = item.getBody();
        if (baseMsg instanceof TextMsgBody || baseMsg instanceof AudioMsgBody || baseMsg instanceof VideoMsgBody || baseMsg instanceof FileMsgBody) {
            MessageStatus status = item.getSendStatus();
            if (item.getSenderId().equals(ChatActivity.currentUserId)) {
                // For text, audio, video and file: SENDING passes true for progress and false for
                // fail, FAILED passes the reverse, and SENT passes false for both.
                if (status == MessageStatus.SENDING) {
                    helper.R(R.id.chat_item_progress, true)
                            .R(R.id.chat_item_fail, false);
                } else if (status == MessageStatus.FAILED) {
                    helper.R(R.id.chat_item_progress, false)
                            .R(R.id.chat_item_fail, true);
                } else if (status == MessageStatus.SENT) {
                    helper.R(R.id.chat_item_progress, false)
                            .R(R.id.chat_item_fail, false);
                }
            }
         } else if (baseMsg instanceof ImageMsgBody) {
            if (item.getSenderId().equals(ChatActivity.currentUserId)) {
                MessageStatus status = item.getSendStatus();
                // Image messages pass false for progress even while SENDING, so only FAILED sets
                // the fail flag to true.
                if (status == MessageStatus.SENDING) {
                    helper.R(R.id.chat_item_progress, false)
                            .R(R.id.chat_item_fail, false);
                } else if (status == MessageStatus.FAILED) {
                    helper.R(R.id.chat_item_progress, false)
                            .R(R.id.chat_item_fail, true);
                } else if (status == MessageStatus.SENT) {
                    helper.R(R.id.chat_item_progress, false)
                            .R(R.id.chat_item_fail, false);
                }
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Message item) {
        bindContent(helper, item);
        bindSendStatus(helper, item);
        bindMediaVisibility(helper, item);
    }

    /**
     * Called by the header click set in bindContent; passes the sender id to
     * PersonalCenterActivity.start.
     */
    public void openPersonalCenter(Message item, View v) {
        PersonalCenterActivity.start(mContext, item.getSenderId());//发送者身份id
    }
}
