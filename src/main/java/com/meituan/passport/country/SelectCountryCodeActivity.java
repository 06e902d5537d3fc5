/*
 * Shows a country-code selection screen by putting a fragment into the activity's container. Which
 * fragment it uses depends on the launching intent's "mark" extra. The action bar's up arrow works
 * as back navigation.
 */
package com.meituan.passport.country;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meituan.android.paladin.b;
import com.meituan.grocery.gh.R;
import com.meituan.passport.BaseActivity;

/**
 * Activity 用于装载国家码列表的 Fragment
 */
public final class SelectCountryCodeActivity extends BaseActivity {

    static {
        b.a("2a4f7ebc72ba9eda4b9578c2c03366e5");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(b.a(R.layout.passport_activity_select_country));

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme supplies no action bar, so the up arrow
        // is set up only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(b.a(R.drawable.passport_actionbar_back));
        }

        Fragment fragment;

        // TextUtils.isEmpty is true for both a missing and an empty extra, and then
        // FragmentFactory chooses the fragment. Otherwise the list fragment receives the same mark
        // in its arguments bundle.
        if(TextUtils.isEmpty(getIntent().getStringExtra("mark"))){
            fragment = FragmentFactory.create(FragmentFactory.class);
        }else{
            fragment = new CountryCodeListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark", getIntent().getStringExtra("mark"));
            fragment.setArguments(bundle);
       }
        // activity_container comes from the layout set above, so setContentView has to run before
        // this transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_container, fragment).commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is the up arrow enabled in onCreate. It is consumed as a back press, and every
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
