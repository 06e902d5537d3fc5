/*
 * Gson-mapped settings for detailed network reporting. When the JSON omits a field, the flag keeps
 * its default of true and the sample rate keeps NET_SAMPLE_RATE_DEFAULT.
 */
package com.meituan.metrics.config;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.Paladin;

public class MetricXConfigBean {
    public static final int NET_SAMPLE_RATE_MAX = 10000;
    /**
     * Not final: the rate field reads it only when a bean is constructed, so changing it affects
     * only beans created afterwards.
     */
    public static int NET_SAMPLE_RATE_DEFAULT = 100;
    static {
        Paladin.record("91e91e75dc3e55c0607127c19aef1981");
    }

    @SerializedName("net_detail_report")
    public boolean net_detail_report = true;

    @SerializedName("net_detail_sample_rate")
    public int net_detail_sample_rate = NET_SAMPLE_RATE_DEFAULT;

}
