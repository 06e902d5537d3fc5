/*
 * Stand-in for the MSI bridge's API marker (outside code): a class whose @MsiApiMethod methods
 * the mini program calls.
 */
package com.meituan.msi.api;

public interface IMsiApi {
}
