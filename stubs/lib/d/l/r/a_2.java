// Stand-in for the downloader library (d.l): the requests currently held in memory, by id.
package d.l.r;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Map<Integer, d.l.s.a_2> requests = new ConcurrentHashMap<>();

    public static a_2 d() {
        return INSTANCE;
    }

    public Map<Integer, d.l.s.a_2> b() {
        return requests;
    }
}
