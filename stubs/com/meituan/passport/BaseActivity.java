/*
 * Stand-in for the base of the passport sign-in screens (an outside sign-in service): a plain
 * AppCompatActivity.
 */
package com.meituan.passport;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
