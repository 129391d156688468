// Stand-in for the downloader library (d.l): cancel listener.
package d.l;

public interface c_2 {
    void f(int id);
}
