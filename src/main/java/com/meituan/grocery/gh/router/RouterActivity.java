/*
 * Passes itself and a callback to an external call when created, then closes as soon as that
 * callback reports back, so it only passes through.
 */
package com.meituan.grocery.gh.router;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sankuai.waimai.router.common.b;
import com.sankuai.waimai.router.core.e;
import com.sankuai.waimai.router.core.j;

/**
 * 外部调用路由跳转的中转类
 */
public class RouterActivity extends Activity {
    static {
        com.meituan.android.paladin.b.a("cc82388a2d6ed75d910dcc907ed8f1ef");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both callback methods finish the activity, with or without an error code, so either
        // outcome closes it.
        b.a(this, new e() {
            @Override
            public void a(@NonNull j transitInfo) {
                RouterActivity.this.finish();
            }

            @Override
            public void a(@NonNull j transitInfo, int errorCode) {
                RouterActivity.this.finish();
            }
        });
    }

}
