/*
 * Starts an activity for a result and forwards the result data to one stored callback when the
 * request code matches. It then removes itself from its activity on any result.
 */
package com.sankuai.titans.widget.getresult;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class GetResultFragment extends Fragment {
    /**
     * Stays -1 until a request starts. These fields are not saved, so a recreated fragment has no
     * callback and ignores the result.
     */
    private int mRequestCode = -1;
    private IGetResultCallback mCallback;

    static {
        com.meituan.android.paladin.b.a("d3c1ad7d5203eec7c99b2e8fa0f5af74");
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestCode && mCallback != null) {
            mCallback.handleResult(data);
        }
        if (getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Removal happens even for unmatched codes, so the next GetResult.getFragment call
            // attaches a fresh fragment.
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    public void startActivityGetResult(Intent intent, int requestCode, IGetResultCallback callback) {
        this.startActivityForResult(intent, requestCode);
        mRequestCode = requestCode;
        mCallback = callback;
    }
}
