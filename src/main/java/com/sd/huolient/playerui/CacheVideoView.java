/*
 * A plain View with only the context constructor and no added behaviour.
 */
package com.sd.huolient.playerui;

import android.content.Context;
import android.view.View;

public class CacheVideoView extends View {
    public CacheVideoView(Context context) {
        super(context);
    }
}
