// Stand-in for MagicIndicator: hosts the navigator.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public MagicIndicator(Context context) { super(context); }
    public MagicIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Unlike the library, calls no attach or detach callbacks and casts to View unchecked.
     */
    public void setNavigator(IPagerNavigator n) {
        navigator = n;
        removeAllViews();
        addView((View) n, -1, -1);
        post(this::requestLayout); // may be set while the host is being measured
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }
}
