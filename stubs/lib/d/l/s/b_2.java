// Stand-in for the downloader library (d.l): request builder.
package d.l.s;

public class b_2 {
    private final String url, dir, name;
    private final int id;

    public b_2(String url, String dir, String name, int id) {
        this.url = url;
        this.dir = dir;
        this.name = name;
        this.id = id;
    }

    public a_2 k() {
        return new a_2(id, url, dir, name);
    }
}
