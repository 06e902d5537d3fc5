package com.meituan.grocery.gh.app.init.creator.knb;

import android.content.Intent;

import com.sankuai.waimai.router.core.RouteHandler;
import com.sankuai.waimai.router.core.e;
import com.sankuai.waimai.router.core.j;

/**
 * The /knb route: shows the page named by the URI's url parameter in GHWebActivity.
 */
public class KnbRouteHandler implements RouteHandler {
    @Override
    public void handle(j request, e listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
        intent.setClass(request.getContext(), GHWebActivity.class);
        request.getContext().startActivity(intent);
        listener.a(request);
    }
}
