/*
 * Shows the splash layout, then after a 100 ms delay asks for storage, camera and audio
 * permissions. ChatActivity opens only when the callback reports them granted; a refusal shows
 * PermissionDialog, whose two buttons both finish the activity. EmojiUtils is initialized in
 * onCreate, before the delayed request runs.
 */
package com.sd.messageui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.sd.huolient.R;

import app.shared.chat.dialog.PermissionDialog;
import app.shared.chat.utils.EmojiUtils;

public class SplashActivity extends AppCompatActivity {
    /**
     * The callback gets a single boolean. True starts ChatActivity and finishes this activity, so
     * Back does not return to the splash.
     */
    private void requestAppPermissions() {
        d.x.a.c_2 rxPermissions = new d.x.a.c_2(this);

        rxPermissions.q(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        ).y5(granted -> {
            if (granted) {
                startActivity(new Intent(SplashActivity.this, ChatActivity.class));
                finish();
            } else {
                // The dialog is shown first and its listener is set after. Confirm and cancel both
                // finish the activity, so the app does not go on without the permissions.
                PermissionDialog dialog = new PermissionDialog(SplashActivity.this);
                dialog.show();
                dialog.setOnButtonClickListener(new PermissionDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // A Handler built without arguments posts to the looper of the thread running onCreate.
        // The request therefore runs on that thread, 100 ms after setContentView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAppPermissions();
            }
        }, 100);

        // Character.toChars turns a code point above 0xFFFF into two chars, so str holds a
        // surrogate pair rather than a single char.
        String str = new String(Character.toChars(0x1F60E));
        EmojiUtils.init(str);
    }
}
