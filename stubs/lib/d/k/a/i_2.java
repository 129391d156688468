// Stand-in for the video-cache proxy (d.k.a): a plain pass-through, j(url) returns the url unchanged (nothing is cached).
package d.k.a;

public class i_2 {
    public String j(String url) {
        return url;
    }
}
