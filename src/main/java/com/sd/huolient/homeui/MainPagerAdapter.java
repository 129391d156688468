/*
 * Pager adapter over a fixed list of prebuilt fragments; count and positions follow that list.
 */
package com.sd.huolient.homeui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sd.huolient.globalstatic.BaseFragment;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public BaseFragment getItem(int i) {
        // Returns the same instance each time; FragmentPagerAdapter asks only when the manager
        // holds no fragment for the position.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
