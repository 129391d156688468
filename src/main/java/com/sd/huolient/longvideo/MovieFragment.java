/*
 * Videos of the "movie" category, shown in a two-column grid.
 */
package com.sd.huolient.longvideo;

public class MovieFragment extends BaseYouVideoListFragment {
	
	@Override
	protected String getCategory() {
		return "movie";
	}
	
	@Override
	public int getColumnCount() {
		return 2;
	}
}
