/*
 * Common AppCompat base for the app's activities, with no behaviour of its own.
 */
package com.sd.huolient.globalstatic;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
