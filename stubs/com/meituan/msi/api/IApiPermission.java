/*
 * Stand-in for the MSI bridge's permission declaration (outside code): the scopes an API needs.
 */
package com.meituan.msi.api;

public interface IApiPermission {
    String[] getPermissions(String apiName);
}
