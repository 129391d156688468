/*
 * Videos of the "music" category in a single-column list.
 */
package com.sd.huolient.longvideo;

public class MusicFragment extends BaseYouVideoListFragment {
	
	@Override
	protected String getCategory() {
		return "music";
	}
}
