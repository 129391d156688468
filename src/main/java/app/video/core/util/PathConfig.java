/*
 * Download folder under the external storage root, built once at class load; a mutable static.
 */
package app.video.core.util;

import android.os.Environment;

import java.io.File;

public class PathConfig {
    public static String downloadPath = Environment.getExternalStorageDirectory() + File.separator + "huolient" + File.separator + "download";
}
