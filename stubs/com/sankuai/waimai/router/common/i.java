/*
 * Stand-in for the URI router's route table (outside code): scheme, host and path map to a
 * handler or to an activity class name. An empty scheme or host matches any.
 */
package com.sankuai.waimai.router.common;

import android.content.Intent;
import android.net.Uri;

import com.sankuai.waimai.router.core.RouteHandler;
import com.sankuai.waimai.router.core.e;
import com.sankuai.waimai.router.core.j;

import java.util.ArrayList;
import java.util.List;

public class i {
    private static final class Route {
        final String scheme;
        final String host;
        final String path;
        final Object target;

        Route(String scheme, String host, String path, Object target) {
            this.scheme = scheme;
            this.host = host;
            this.path = path;
            this.target = target;
        }

        boolean matches(Uri uri) {
            return (scheme.isEmpty() || scheme.equals(uri.getScheme()))
                    && (host.isEmpty() || host.equals(uri.getHost()))
                    && path.equals(uri.getPath());
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void a(String scheme, String host, String path, RouteHandler handler, boolean exported) {
        routes.add(new Route(scheme, host, path, handler));
    }

    public void a(String scheme, String host, String path, String activityClassName, boolean exported) {
        routes.add(new Route(scheme, host, path, activityClassName));
    }

    /** Opens the request's URI through the first matching route and reports to the listener. */
    public void open(j request, e listener) {
        for (Route route : routes) {
            if (!route.matches(request.getUri())) {
                continue;
            }
            if (route.target instanceof RouteHandler) {
                ((RouteHandler) route.target).handle(request, listener);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
                intent.setClassName(request.getContext(), (String) route.target);
                request.getContext().startActivity(intent);
                listener.a(request);
            }
            return;
        }
        listener.a(request, e.NOT_FOUND);
    }
}
