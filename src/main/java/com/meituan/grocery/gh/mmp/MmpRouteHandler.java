package com.meituan.grocery.gh.mmp;

import android.content.Intent;

import com.sankuai.waimai.router.core.RouteHandler;
import com.sankuai.waimai.router.core.e;
import com.sankuai.waimai.router.core.j;

/**
 * The /mmp route: opens the mini-program container for the URI's appId.
 */
public class MmpRouteHandler implements RouteHandler {
    public static final String CONTAINER = "com.sankuai.youxuan.mmp.shared.MainMPActivity";

    @Override
    public void handle(j request, e listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
        intent.setClassName(request.getContext(), CONTAINER);
        intent.putExtra("appId", request.getUri().getQueryParameter("appId"));
        request.getContext().startActivity(intent);
        listener.a(request);
    }
}
