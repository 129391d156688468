// Stand-in for the downloader library (d.l): pause listener.
package d.l;

public interface e_2 {
    void e(int id);
}
