/*
 * Shows one chat: it fetches the message history once and lets the user send text messages that
 * appear at once. A sent message is added locally as SENDING, then moved to SENT or FAILED when
 * the send call returns, and only its row is redrawn. The public static currentUserId is set from
 * UserManager on each onCreate and can be read without an instance.
 */
package com.sd.messageui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sd.huolient.R;
import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.globalstatic.BaseActivity;
import com.sd.messageui.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.UUID;

import app.shared.chat.bean.Message;
import app.shared.chat.bean.MessageStatus;
import app.shared.chat.bean.MessageType;
import app.shared.chat.bean.TextMsgBody;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;
import app.video.core.user.UserManager;
import app.video.core.util.ToastUtils;

public class ChatActivity extends BaseActivity {
    /**
     * Overwritten by every onCreate; null until the first one runs.
     */
    public static String currentUserId;

    private ChatAdapter adapter;
    private RecyclerView listView;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        currentUserId = UserManager.getUserId(this);
        listView = findViewById(R.id.rv_chat);
        input = findViewById(R.id.et_content);
        // Starts empty, so messages sent before the history arrives still have a list to join.
        adapter = new ChatAdapter(this, new ArrayList<>());
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(v -> sendText());
        ApiService.getMessages(this, new ApiCallback<BaseListBean<Message>>(this) {
            @Override
            public void onSuccess(BaseListBean<Message> result) {
                // Goes before any message sent while the list was loading.
                adapter.getData().addAll(0, result.getList());
                adapter.notifyDataSetChanged();
                // Scrolls to the newest message once the history is in.
                listView.scrollToPosition(adapter.getData().size() - 1);
            }

            @Override
            public void onError(Throwable e, String msg) {
                // A failed history load only shows the server message; the list stays as it is.
                ToastUtils.show(msg);
            }
        });
    }

    private void sendText() {
        String text = input.getText().toString();
        // Blank input is ignored, but non-blank text is sent as typed, untrimmed.
        if (text.trim().isEmpty()) {
            return;
        }
        input.setText("");
        Message message = new Message();
        // The random uuid goes to the server together with the text.
        message.setUuid(UUID.randomUUID().toString());
        message.setSenderId(currentUserId);
        message.setType(MessageType.TEXT);
        TextMsgBody body = new TextMsgBody();
        body.setMessage(text);
        message.setBody(body);
        message.setSendStatus(MessageStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        // Added before the request, so the message shows at once in the SENDING state.
        adapter.getData().add(message);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        listView.scrollToPosition(adapter.getItemCount() - 1);
        // The callback keeps a reference to message, and update looks up its current row when the
        // reply comes.
        ApiService.sendTextMessage(this, message.getUuid(), text, new ApiCallback<Object>(this) {
            @Override
            public void onSuccess(Object result) {
                update(message, MessageStatus.SENT);
            }

            @Override
            public void onError(Throwable e, String msg) {
                update(message, MessageStatus.FAILED);
            }
        });
    }

    private void update(Message message, MessageStatus status) {
        message.setSendStatus(status);
        // The position is found at call time because history inserted at index 0 can move the row
        // after it was added.
        adapter.notifyItemChanged(adapter.getData().indexOf(message));
    }
}
