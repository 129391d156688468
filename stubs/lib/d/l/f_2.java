// Stand-in for the downloader library (d.l): progress listener.
package d.l;

public interface f_2 {
    void c(int id, k_2 progress);
}
