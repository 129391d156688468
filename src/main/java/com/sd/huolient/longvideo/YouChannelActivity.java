/*
 * Opens a channel page. start() packs the channel id and name into the intent, and onCreate reads
 * them back to title the screen and to configure a YouChannelFragment that fills the whole content
 * area.
 */
package com.sd.huolient.longvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sd.huolient.globalstatic.BaseActivity;

/** The videos of one channel, titled with the channel name. */
public class YouChannelActivity extends BaseActivity {
	
	public static void start(Context context, String channelId, String channelName) {
		Intent intent = new Intent(context, YouChannelActivity.class);
		intent.putExtra("channel_id", channelId);
		intent.putExtra("channel_name", channelName);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("channel_name"));
		YouChannelFragment fragment = new YouChannelFragment();
		// Set before the transaction is committed, so the fragment has the id before its lifecycle
		// starts.
		fragment.setChannelId(getIntent().getStringExtra("channel_id"));
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
