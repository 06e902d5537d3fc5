package com.sankuai.titans.protocol.api;

/**
 * Base type of the bridge controllers that IApiDispatcher.init registers.
 */
public interface ApiController {
}
