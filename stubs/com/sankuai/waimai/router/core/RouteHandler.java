/*
 * Stand-in for the URI router's handler type (outside code): a route target that opens a
 * request itself and reports to the listener.
 */
package com.sankuai.waimai.router.core;

public interface RouteHandler {
    void handle(j request, e listener);
}
