/*
 * Keeps the logged-in user as one JSON string in private preferences and answers login, VIP and id
 * questions by reparsing it on every call.
 */
package app.video.core.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sd.huolient.beans.UserInfoBean;

public class UserManager {
    private static final String KEY = "info";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static UserInfoBean getUserInfo(Context ctx) {
        String json = prefs(ctx).getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, UserInfoBean.class);
    }

    public static void setUserInfo(Context ctx, UserInfoBean info) {
        // A null info stores null, which removes the key, so getUserInfo returns null afterwards.
        prefs(ctx).edit().putString(KEY, info == null ? null : new Gson().toJson(info)).commit();
    }

    public static boolean isLogin(Context ctx) {
        return !TextUtils.isEmpty(getUserId(ctx));
    }

    public static boolean isVip(Context ctx) {
        UserInfoBean info = getUserInfo(ctx);
        return info != null && info.getVip() == 1;
    }

    public static String getUserId(Context ctx) {
        UserInfoBean info = getUserInfo(ctx);
        return info == null || info.getUser_id() == null ? "" : info.getUser_id();
    }

    public static int getPageIndex(int loadedCount) {
        // Zero-based page from a count of loaded items at 30 per page: 60 loaded gives page 2, 59
        // gives page 1.
        return loadedCount / 30;
    }
}
