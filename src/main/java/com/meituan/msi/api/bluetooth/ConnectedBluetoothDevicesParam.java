/*
 * Query parameters listing the service uuids whose connected devices are wanted; the list is
 * marked required, and the inherited _mt field comes along.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class ConnectedBluetoothDevicesParam extends MtPrivacyParam {
    /**
     * 要获取连接状态的 Service uuid 列表
     */
    @MsiParamChecker(required = true)
    public List<String> services;

    static {
        com.meituan.android.paladin.b.a("32662890dcb2d332807a65faa2c16388");
    }
}
