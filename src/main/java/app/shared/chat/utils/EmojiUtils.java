/*
 * Keeps one shared, ordered list of emoji strings; init appends a string only when it isn't
 * already there.
 */
package app.shared.chat.utils;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtils {
    public static final List<String> EMOJIS = new ArrayList<>();

    public static void init(String emoji) {
        if (!EMOJIS.contains(emoji)) {
            EMOJIS.add(emoji);
        }
    }
}
