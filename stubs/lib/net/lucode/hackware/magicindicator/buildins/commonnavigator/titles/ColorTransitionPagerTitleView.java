// Stand-in for MagicIndicator: title coloured by selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor, selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(24, 0, 24, 0);
    }

    public void setNormalColor(int c) { normalColor = c; }
    public void setSelectedColor(int c) { selectedColor = c; }

    /**
     * Switches colour at once; the library blends colours during swipes via onLeave and onEnter.
     */
    @Override
    public void onSelected(int index, int totalCount) { setTextColor(selectedColor); setSelected(true); }

    @Override
    public void onDeselected(int index, int totalCount) { setTextColor(normalColor); setSelected(false); }
}
