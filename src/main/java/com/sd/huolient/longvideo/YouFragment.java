/*
 * Hosts four pages in a ViewPager whose tab strip is an indicator borrowed from the hosting
 * MainActivity. onCreateView finds the pager, takes that indicator, builds the tab titles and then
 * the pages, and binds the indicator to the pager so they move together. Tapping the selected tab
 * refreshes its page. The toolbar search item opens the search activity.
 */
package com.sd.huolient.longvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sd.huolient.R;
import com.sd.huolient.globalstatic.BaseFragment;
import com.sd.huolient.homeui.MainActivity;
import com.sd.huolient.homeui.MainPagerAdapter;

import app.video.core.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class YouFragment extends BaseFragment {
	
	private MagicIndicator indicator;
	private ViewPager viewPager;
	private View rootView;
	private MusicFragment musicFragment;
	private MovieFragment movieFragment;
	private SuggestionFragment suggestionFragment;
	private MainPagerAdapter pagerAdapter;
	private YouFavoriteFragment favoriteFragment;
	
	
	private void initTabs() {
		
		// Order must match the fragments added in initPages, since a tab's index selects and
		// refreshes the page at the same index.
		final List<String> titles = new ArrayList<>();
		titles.add("收藏");
		titles.add("舞蹈");
		titles.add("音乐");
		titles.add("影视");
		
		CommonNavigator commonNavigator = new CommonNavigator(getContext());
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles == null ? 0 : titles.size();
			}
			
			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				// The line uses the fixed width set below; dimensions are given in dp and
				// converted through DensityUtils.
				indicator.setLineHeight(DensityUtils.dp2px(getFragmentContext(), 3));
				indicator.setLineWidth(DensityUtils.dp2px(getFragmentContext(), 20));
				indicator.setColors(0xffff0000);
				indicator.setRoundRadius(50);
				indicator.setYOffset(DensityUtils.dp2px(getFragmentContext(), 2));
				return indicator;
			}
			
			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
				pagerTitleView.setNormalColor(0xff979797);
				pagerTitleView.setSelectedColor(0xff323232);
				pagerTitleView.setText(titles.get(index));
				pagerTitleView.setTextSize(18);
				pagerTitleView.getPaint().setFakeBoldText(true);
				pagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Log.e("mamz", "index=" + index);
						// tapping the current tab refreshes it, otherwise switches to it
						if (viewPager.getCurrentItem() == index) {
							// pagerAdapter is assigned in initPages, which runs after initTabs; a
							// tap can only arrive once both have run.
							pagerAdapter.getItem(index).refresh();
						} else {
							viewPager.setCurrentItem(index);
						}
					}
				});
				return pagerTitleView;
			}
		});
		
		// indicator must already be taken from MainActivity, so onCreateView calls this after that
		// lookup.
		indicator.setNavigator(commonNavigator);
	}
	
	private void initPages() {
		
		ArrayList<BaseFragment> fragments = new ArrayList<>();
		favoriteFragment = new YouFavoriteFragment();
		suggestionFragment = new SuggestionFragment();
		musicFragment = new MusicFragment();
		movieFragment = new MovieFragment();
		fragments.add(favoriteFragment);
		fragments.add(suggestionFragment);
		fragments.add(musicFragment);
		fragments.add(movieFragment);
		// The child fragment manager ties the pages to this fragment's lifecycle.
		pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// With four pages and a limit of 3, every page stays alive off screen, so none is rebuilt
		// when swiping.
		viewPager.setOffscreenPageLimit(3);
		
		// Binding after setAdapter lets the indicator follow pager scrolls; the pager then opens
		// on index 1, the second tab, rather than favorites.
		ViewPagerHelper.bind(indicator, viewPager);
		viewPager.setCurrentItem(1);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_you_toolbar, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.beauty_fragment, container, false);
		viewPager = view.findViewById(R.id.viewpager);
		// Requires the host to be MainActivity; the activity's indicator at index 1 is reused, so
		// the tabs are drawn outside this fragment's own layout.
		indicator = ((MainActivity) getActivity()).getTabIndicator(1);
		initTabs();
		initPages();
		rootView = view;
		// Needed for onCreateOptionsMenu to add the search item.
		setHasOptionsMenu(true);
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.toolbar_search) {
			// Search opens as a separate activity, and the item is still passed on to super.
			startActivity(new Intent(getActivity(), YouSearchActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}
	
}
