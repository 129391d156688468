/*
 * Application that stores itself in the static instance, which ToastUtils and BaseFragment read,
 * before its remaining startup call.
 */
package com.sd.huolient;

import android.app.Application;

public class FireEntApplication extends Application {
    public static FireEntApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        d.l.h_2.i(this);
    }
}
