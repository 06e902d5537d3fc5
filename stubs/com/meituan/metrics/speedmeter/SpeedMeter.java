/*
 * Stand-in for the metrics SDK's speed meter (outside code): named steps of one measurement;
 * report() marks each step in MetricsTracker as "name.step".
 */
package com.meituan.metrics.speedmeter;

import com.meituan.metrics.MetricsTracker;

import java.util.ArrayList;
import java.util.List;

public class SpeedMeter {
    private final String name;
    private final List<String> steps = new ArrayList<>();

    private SpeedMeter(String name) {
        this.name = name;
    }

    public static SpeedMeter create(String name) {
        return new SpeedMeter(name);
    }

    public SpeedMeter recordStep(String step) {
        steps.add(step);
        return this;
    }

    public void report() {
        for (String step : steps) {
            MetricsTracker.getInstance().mark(name + "." + step);
        }
    }
}
