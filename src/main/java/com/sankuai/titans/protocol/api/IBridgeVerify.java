/*
 * Contract that checks a Bridge annotation and requests named permissions for an owner, answering
 * each with a boolean.
 */
package com.sankuai.titans.protocol.api;

import com.sankuai.titans.protocol.api.annotation.Bridge;

import java.util.List;

public interface IBridgeVerify {

    boolean doVerify(Bridge bridge);
    boolean requestAccessPermission(String permissionOwner, List<String> permissions);
}
