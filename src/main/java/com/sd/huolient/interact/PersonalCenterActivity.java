/*
 * Profile screen for a user id passed as an extra: it shows the id at once, fetches the profile
 * through ApiService and fills nickname and id when it arrives. Taps on the id go to
 * PersonalCenterClickListener, and handleViewClick shows a copy dialog whose button uses
 * PersonalCenterDialogListener.
 */
package com.sd.huolient.interact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sd.huolient.R;
import com.sd.huolient.beans.UserInfoBean;
import com.sd.huolient.globalstatic.BaseActivity;

import app.ui.listeners.PersonalCenterClickListener;
import app.ui.listeners.PersonalCenterDialogListener;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;
import app.video.core.util.ToastUtils;

public class PersonalCenterActivity extends BaseActivity {
    private String userId;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalCenterActivity.class).putExtra("user_id", userId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        userId = getIntent().getStringExtra("user_id");
        TextView nickView = findViewById(R.id.tv_nick_name);
        TextView idView = findViewById(R.id.tv_user_id);
        // Set before the request returns, so the id is visible even if the request fails.
        idView.setText(userId);
        idView.setOnClickListener(new PersonalCenterClickListener(this));
        // ApiService delivers on the main thread, so the callback can set the views directly.
        ApiService.getUserProfile(this, userId, new ApiCallback<UserInfoBean>(this) {
            @Override
            public void onSuccess(UserInfoBean user) {
                nickView.setText(user.getNick_name());
                idView.setText(user.getUser_id());
            }

            @Override
            public void onError(Throwable e, String msg) {
                // msg is the server's error text or the exception's toString.
                ToastUtils.show(msg);
            }
        });
    }

    public void handleViewClick() {
        new AlertDialog.Builder(this)
                .setTitle("复制ID")
                .setMessage(userId)
                .setPositiveButton("复制", new PersonalCenterDialogListener(this, userId))
                .setNegativeButton("取消", null)
                .show();
    }
}
