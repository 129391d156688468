/*
 * A fixed-message alert with a positive and a negative button that forward to an optional
 * listener: positive calls onConfirm, negative calls onCancel. The handlers read the field at
 * click time, so the listener can be set after construction.
 */
package app.shared.chat.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class PermissionDialog extends AlertDialog {
    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    private OnButtonClickListener listener;

    public PermissionDialog(Context context) {
        super(context);
        setMessage("需要存储、相机和麦克风权限才能使用，请在设置中开启。");
        // Back presses and outside taps can't close it, so the two buttons are the only way out.
        setCancelable(false);
        // AlertDialog buttons dismiss the dialog themselves.
        setButton(BUTTON_POSITIVE, "设置", (d, w) -> { if (listener != null) listener.onConfirm(); });
        setButton(BUTTON_NEGATIVE, "退出", (d, w) -> { if (listener != null) listener.onCancel(); });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
