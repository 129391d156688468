// Stand-in for the downloader library (d.l): records, kept as JSON in SharedPreferences.
package d.l.t;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import d.l.o.d_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class a_2 {
    private static final Map<Integer, d_2> RECORDS = new LinkedHashMap<>();
    private static SharedPreferences prefs;

    public static synchronized void load(Context ctx) {
        prefs = ctx.getSharedPreferences("downloader", Context.MODE_PRIVATE);
        RECORDS.clear();
        for (d_2 r : new Gson().fromJson(prefs.getString("records", "[]"), d_2[].class)) {
            RECORDS.put(r.id, r);
        }
    }

    public static synchronized void save() {
        if (prefs != null) {
            prefs.edit().putString("records", new Gson().toJson(RECORDS.values())).apply();
        }
    }

    public static synchronized void put(d_2 r) {
        RECORDS.put(r.id, r);
        save();
    }

    /** Removes the record only if it is still the given one. */
    public static synchronized void remove(d_2 r) {
        if (RECORDS.get(r.id) == r) {
            RECORDS.remove(r.id);
            save();
        }
    }

    public static synchronized List<d_2> f() {
        return new ArrayList<>(RECORDS.values());
    }

    public static synchronized d_2 d(int id) {
        return RECORDS.get(id);
    }

    public static synchronized d_2 e(String videoId, String formatId) {
        for (d_2 r : RECORDS.values()) {
            if (Objects.equals(r.videoId, videoId) && Objects.equals(r.formatId, formatId)) {
                return r;
            }
        }
        return null;
    }

    public static int k(String videoId, String formatId, String dir, String name) {
        return (videoId + "|" + formatId + "|" + dir + "|" + name).hashCode() & 0x7fffffff;
    }
}
