// Stand-in for the downloader library (d.l): start-or-resume listener.
package d.l;

public interface g_2 {
    void d(int id);
}
