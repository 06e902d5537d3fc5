/*
 * Holds a single MetricXConfigBean in a public, mutable static field that starts out null.
 */
package com.meituan.metrics.config;

import com.meituan.android.paladin.Paladin;

public class MetricXConfig {

    public static MetricXConfigBean metricXConfigBean;

    static {
        Paladin.record("57c21bfc455a20d24f2d75dd686c3942");
    }

}
