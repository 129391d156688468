// Stand-in for the downloader library (d.l): download error.
package d.l;

public class b_2 {
    public final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
