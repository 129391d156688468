// Stand-in for the status-bar styler (d.p.a): sets the status bar colour and font shade.
package d.p.a;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class j_2 {
    private final Activity activity;
    private int color;
    private boolean darkFont;

    private j_2(Activity activity) {
        this.activity = activity;
    }

    public static j_2 A2(Activity activity) {
        return new j_2(activity);
    }

    /** No-op here: the content is not drawn under the status bar anyway. */
    public j_2 w2() {
        return this;
    }

    public j_2 e2(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public j_2 e1(int color) {
        this.color = color;
        return this;
    }

    public void H0() {
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(color);
        View decor = w.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(darkFont ? flags | light : flags & ~light);
    }
}
