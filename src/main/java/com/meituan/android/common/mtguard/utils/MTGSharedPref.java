/*
 * Persists the millisecond time of the last pdd upload in the "sec_mtg_settings" store, which
 * postDfp uses to keep those uploads a week apart.
 */
package com.meituan.android.common.mtguard.utils;

import android.content.Context;

import com.meituan.android.common.dfingerprint.store.a;

public class MTGSharedPref extends a {

    public MTGSharedPref(Context context) {
        super(context, "sec_mtg_settings");
    }

    public long getLastPDDTime() {
        return readLong("pdd_lat");
    }

    public void setPDDTime(long pddTime) {
        writeLong("pdd_lat", pddTime);
    }
}
