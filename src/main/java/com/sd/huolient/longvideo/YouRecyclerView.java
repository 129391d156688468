/*
 * Built only in code from a context; BaseYouVideoListFragment calls reset() each time a load
 * finishes.
 */
package com.sd.huolient.longvideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/** The list of the list pages; reset() ends any scroll left over from a refresh. */
public class YouRecyclerView extends RecyclerView {
	
	public YouRecyclerView(Context context) {
		super(context);
	}
	
	public void reset() {
		stopScroll();
	}
}
