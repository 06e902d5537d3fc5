/*
 * Finds or attaches a headless fragment tagged with the concrete subclass's class name, creating
 * it through newFragment, so each subclass gets at most one such fragment per activity.
 */
package com.sankuai.titans.widget.getresult;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public abstract class GetResult<T extends Fragment> {
    protected FragmentActivity mActivity;
    private final String mTag;

    public GetResult(FragmentActivity activity) {
        mActivity = activity;
        mTag = this.getClass().getName();
    }

    protected T getFragment() {
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(mTag);
        if (fragment == null) {
            fragment = newFragment();
            FragmentManager fm = mActivity.getSupportFragmentManager();
            // Allowing state loss avoids the exception a commit after saved state would raise.
            // Executing pending transactions attaches the fragment before it is returned.
            fm.beginTransaction().add(fragment, mTag).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return (T) fragment;
    }

    protected abstract T newFragment();
}
