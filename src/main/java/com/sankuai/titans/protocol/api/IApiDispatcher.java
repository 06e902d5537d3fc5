/*
 * Contract for a dispatcher: set it up with controller classes, then hand it JSON invocation
 * strings.
 */
package com.sankuai.titans.protocol.api;

import java.util.Set;

public interface IApiDispatcher {
    void init(Set<Class<ApiController>> apiControllersClassSet);
    void doDispatch(String invokeJsonStr);
}
