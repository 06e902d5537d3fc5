/*
 * Launches a photo-picking intent through a headless result fragment. The returned extras, or null
 * when no data comes back, go to the shared MediaWidget picker callback.
 */
package com.sankuai.titans.widget.getresult;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.b;
import com.sankuai.titans.widget.MediaWidget;

public class GetPhotoResult extends GetResult<GetResultFragment> {
    static {
        b.a("07a409ab1fe619853d00b11437848934");
    }

    public GetPhotoResult(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected GetResultFragment newFragment() {
        return new GetResultFragment();
    }

    public void getPhoto(Intent intent, int requestCode) {
        // The callback fires only when the result carries the same requestCode, after which the
        // fragment removes itself.
        getFragment().startActivityGetResult(intent, requestCode, new IGetResultCallback() {
            @Override
            public void handleResult(Intent intent) {
                if (intent != null) {
                    MediaWidget.getInstance().raisePickerCallback(intent.getExtras());
                } else {
                    MediaWidget.getInstance().raisePickerCallback(null);
                }
            }
        });
    }

}
