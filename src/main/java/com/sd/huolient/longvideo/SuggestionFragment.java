/*
 * Videos of the "dance" category in a single-column list.
 */
package com.sd.huolient.longvideo;

public class SuggestionFragment extends BaseYouVideoListFragment {
	
	@Override
	protected String getCategory() {
		return "dance";
	}
}
