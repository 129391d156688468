/*
 * Static helpers for dialogs, member checks, the clipboard, image loading and downloaded files;
 * checkMember derives a level from UserManager and shows a tip dialog when it falls short.
 */
package app.video.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.video.core.user.UserManager;

public class DialogUtils {
    public static String toFileName(String name) {
        // Removes \ / : * ? " < > | and trims, so "a/b: c?" becomes "ab c" and null becomes empty.
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "").trim();
    }

    /** Purchase check: true when the user's level (0 not logged in, 1 logged in, 2 VIP) reaches level, else shows the tip. */
    public static boolean checkMember(Activity activity, String tip, int level) {
        // VIP is checked first, so a VIP counts as 2 whatever isLogin says; a required level of 0
        // or lower always passes.
        int userLevel = UserManager.isVip(activity) ? 2 : UserManager.isLogin(activity) ? 1 : 0;
        if (userLevel >= level) {
            return true;
        }
        createTipDialog(activity, tip, userLevel);
        return false;
    }

    /** level: the user's level, 0 not logged in, 1 logged in without membership. */
    public static Dialog createTipDialog(Activity activity, String tip, int level) {
        // show() displays the dialog at once and returns it; the OK button has no listener, so it
        // only closes. The second line of text differs between level 0 or below and higher levels.
        return new AlertDialog.Builder(activity)
                .setMessage(tip + "\n" + (level <= 0 ? "请先登录" : "请开通会员"))
                .setPositiveButton("确定", null)
                .show();
    }

    public static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // The title feature has to be dropped before any content is set on the returned dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public static View createEmptyView(Context ctx, String text) {
        TextView view = new TextView(ctx);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public static void handleDownloadedFile(Context ctx, String path) {
        // Asks the media scanner to index the file, then toasts its path.
        MediaScannerConnection.scanFile(ctx, new String[]{path}, null, null);
        ToastUtils.show("已下载到 " + path);
    }

    public static void onDialogConfirm(Activity activity, String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with the text, labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.show("已复制");
    }

    public static void loadImage(Context ctx, String url, ImageView view) {
        Glide.with(ctx).load(url).into(view);
    }

    public static void loadImageRes(Context ctx, int resId, ImageView view) {
        Glide.with(ctx).load(resId).into(view);
    }
}
