/*
 * Answers a UTM-query API call with the app's configured tracking parameters, or fails it when
 * isInnerApp returns false.
 */
package com.sankuai.youxuan.mmp.shared.lib.api.utm;

import com.meituan.android.paladin.b;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.utm.AbsUtmModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.youxuan.config.AppConfig;
import com.sankuai.youxuan.singleton.AppSingleton;
import com.sankuai.youxuan.util.TextUtil;

/**
 * Utm信息获取API实现
 */
public final class MTUtmModule extends AbsUtmModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a(4088485229031651928L);
    }

    public static class GetUTMFromKNB extends AbsUtmModule.AbsGetUTMFromKNB {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void a(String apiName, Object param, IApiCallback callback) {
            Empty empty = (Empty) param;
            // When isInnerApp is false, the caller gets a failure with a null argument and no
            // parameters.
            if (!isInnerApp()) {
                callback.onFail(null);
                return;
            }
            GetUTMFromKNBResult result = new GetUTMFromKNBResult();
            result.utm_source = AppConfig.utmSource;
            // The medium is a fixed literal, so every successful answer carries "android".
            result.utm_medium = "android";
            result.utm_term = AppConfig.utmTerm;
            result.utm_content = AppConfig.utmContent;
            // Campaign is computed at call time from the singleton's current campaignInfo.
            result.utm_campaign = TextUtil.toUtmCampaign(AppSingleton.getInstance().campaignInfo);
            // The filled result and the callback go to the inherited two-argument a.
            a(result, callback);
        }

    }
}
