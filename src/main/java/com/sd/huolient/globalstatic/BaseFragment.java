/*
 * Base for the main pages, giving a context that outlives detachment and a refresh hook.
 */
package com.sd.huolient.globalstatic;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sd.huolient.FireEntApplication;

public class BaseFragment extends Fragment {
    public Context getFragmentContext() {
        // Falls back to the application instance when the fragment has no activity.
        return getActivity() != null ? getActivity() : FireEntApplication.instance;
    }

    /** Reloads the page; list pages override it. */
    public void refresh() {
    }
}
