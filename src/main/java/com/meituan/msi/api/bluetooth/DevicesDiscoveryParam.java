/*
 * Scan parameters: an optional service uuid filter, a power level string limited to low, medium or
 * high, a duplicate-reporting flag, and an interval between scan reports that stays 0 when not
 * set.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class DevicesDiscoveryParam extends MtPrivacyParam {

    /**
     * 高耗电等级
     */
    private static final String LEVEL_HIGH = "high";


    /**
     * 用于过滤的 service uuid 列表
     */
    public List<String> services;

    /**
     * 耗电驱动: low,medium,high
     */
    @MsiParamChecker(in = {"low", "medium", "high"})
    public String powerLevel = "medium";

    /**
     * 在scanSuccessNotification发生时，是否需要上报重复上报device
     **/
    public boolean allowDuplicatesKey;

    /**
     * 每一次scanSuccessNotification发生后的隔离期间
     **/
    public int interval;

    static {
        com.meituan.android.paladin.b.a("73f35860bccad96150ac8bacb93b2dc2");
    }

    // high 对应 2，其余对应 1
    public int getPowerLevel() {
        if (LEVEL_HIGH.equals(powerLevel)) {
            return 2;
        } else {
            return 1;
        }
    }

}
