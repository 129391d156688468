/*
 * Home screen: a ViewPager of six fragment pages with a row of text tabs built in code, plus one
 * MagicIndicator per page stacked in a frame. Tapping tab i jumps to page i; each page change
 * calls select, which shows only that page's indicator and highlights its tab. Pages can fetch
 * their own indicator through getTabIndicator.
 */
package com.sd.huolient.homeui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.huolient.R;
import com.sd.huolient.globalstatic.BaseActivity;
import com.sd.huolient.globalstatic.BaseFragment;
import com.sd.huolient.longvideo.TaskFragment;
import com.sd.huolient.longvideo.YouFragment;
import com.sd.huolient.longvideo.YouMoreListFragment;
import com.sd.huolient.longvideo.YouMoreNewSubFragment;
import com.sd.huolient.longvideo.YouSubCollectFragment;
import com.sd.huolient.longvideo.YouSubSubFragment;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** The main pages, their titles at the bottom, and above them one MagicIndicator per page (the current one shows). */
public class MainActivity extends BaseActivity {

    /**
     * Its length sets the number of tabs and indicators; the pages list below must match it in
     * count and order.
     */
    private static final String[] TITLES = {"动态", "视频", "更多", "订阅", "发现", "下载"};
    private final MagicIndicator[] indicators = new MagicIndicator[TITLES.length];
    private LinearLayout tabs;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FrameLayout indicatorStack = findViewById(R.id.main_indicators);
        tabs = findViewById(R.id.main_tabs);
        pager = findViewById(R.id.main_pager);
        // Indicator i and tab i are added at child index i, which select and getTabIndicator rely
        // on.
        for (int i = 0; i < TITLES.length; i++) {
            indicators[i] = new MagicIndicator(this);
            indicatorStack.addView(indicators[i]);
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            // Copied into a final local so each click lambda keeps its own index.
            final int index = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            // Width 0 with weight 1 shares the row equally among the tabs.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        List<BaseFragment> pages = Arrays.asList(new YouSubCollectFragment(), new YouFragment(), new YouMoreListFragment(),
                new YouSubSubFragment(), new YouMoreNewSubFragment(), new TaskFragment());
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The listener is already attached, so this first jump runs select and hides the other
        // indicators; the app opens on the second page.
        pager.setCurrentItem(1);
    }

    private void select(int page) {
        for (int i = 0; i < TITLES.length; i++) {
            // Current page: indicator shown, tab red (0xffff0000) and selected; all others gone
            // and dark grey.
            indicators[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
            ((TextView) tabs.getChildAt(i)).setTextColor(i == page ? 0xffff0000 : 0xff333333);
            tabs.getChildAt(i).setSelected(i == page);
        }
    }

    public MagicIndicator getTabIndicator(int i) {
        return indicators[i];
    }
}
