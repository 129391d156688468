// Stand-in for MagicIndicator: row of titles plus indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private int current;

    public CommonNavigator(Context context) { super(context); }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        // Titles sit in a plain LinearLayout rather than the library's HorizontalScrollView, so
        // they never scroll and selection switches without animation.
        titles = new LinearLayout(getContext());
        addView(titles, -2, -1);
        for (int i = 0; i < adapter.getCount(); i++) titles.addView((View) adapter.getTitleView(getContext(), i), -2, -1);
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) addView((View) indicator, -1, -1);
        onPageSelected(current);
    }

    @Override
    public void onPageSelected(int position) {
        int n = titles == null ? 0 : titles.getChildCount();
        if (position < 0 || position >= n) return;
        current = position;
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) t.onSelected(i, n);
            else t.onDeselected(i, n);
        }
        if (indicator != null) indicator.onPageSelected(position, titles.getChildAt(position));
    }
}
