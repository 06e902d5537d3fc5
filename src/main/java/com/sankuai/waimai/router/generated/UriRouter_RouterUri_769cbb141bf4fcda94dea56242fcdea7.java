/*
 * In init, passes four route entries to the given registry's a method. The paths /mmp and /knb go
 * with newly created handler instances, while /splash and /web go with fully qualified activity
 * class names. Only the /splash entry has a non-empty second argument, and every call ends with
 * true.
 */
package com.sankuai.waimai.router.generated;

import com.meituan.android.paladin.b;
import com.meituan.grocery.gh.app.init.creator.knb.KnbRouteHandler;
import com.meituan.grocery.gh.mmp.MmpRouteHandler;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.i;

/**
 * This is an automatically generated class. Do not modify.
 */
public class UriRouter_RouterUri_769cbb141bf4fcda94dea56242fcdea7 implements IUriAnnotationInit {
    static {
        b.a("fd1a81c05da2a12edda116f23b2da3d0");
    }

    @Override
    public void init(i registry) {
        registry.a("", "", "/mmp", new MmpRouteHandler(), true);
        registry.a("", "www.grocery.com", "/splash", "com.meituan.grocery.gh.splash.SplashActivity", true);
        registry.a("", "", "/web", "com.meituan.grocery.gh.app.init.creator.knb.GHWebActivity", true);
        registry.a("", "", "/knb", new KnbRouteHandler(), true);
    }
}
