/*
 * String helpers: isEqual uses TextUtils.equals, so two nulls count as equal, and toUtmCampaign
 * maps null to the empty string.
 */
package com.sankuai.youxuan.util;

import android.text.TextUtils;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** The campaign as the utm_campaign value: empty when there is none. */
    public static String toUtmCampaign(String campaignInfo) {
        return campaignInfo == null ? "" : campaignInfo;
    }
}
