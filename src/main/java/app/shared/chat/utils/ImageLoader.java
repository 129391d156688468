/*
 * Loads an image into a view with Glide; a string starting with "/" becomes a File, anything else,
 * null included, is passed on as given.
 */
package app.shared.chat.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageLoader {
    public static void load(Context context, String pathOrUrl, ImageView view) {
        Object source = pathOrUrl != null && pathOrUrl.startsWith("/") ? new File(pathOrUrl) : pathOrUrl;
        Glide.with(context).load(source).into(view);
    }
}
