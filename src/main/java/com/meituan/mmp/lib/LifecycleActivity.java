package com.meituan.mmp.lib;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the mini-program screens.
 */
public class LifecycleActivity extends AppCompatActivity {
}
