// Stand-in for the downloader library (d.l): error / complete / queued listener.
package d.l;

public interface d_2 {
    void a(int id, b_2 error);

    void b(int id);

    void g(int id);
}
