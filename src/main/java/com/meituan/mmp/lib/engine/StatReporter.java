package com.meituan.mmp.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports of the mini-program engine; a preload report names the app and its preload details.
 * Reports are kept in memory for the engine's statistics.
 */
public final class StatReporter {
    private static final List<Map<String, Object>> PRELOADS = new ArrayList<>();

    private StatReporter() {
    }

    public static synchronized void preload(String appId, String targetPath, Map<String, Object> details,
                                            Map<String, Object> extras, String source) {
        Map<String, Object> report = new HashMap<>(details);
        report.put("app_id", appId);
        PRELOADS.add(report);
    }

    public static synchronized List<Map<String, Object>> getPreloads() {
        return new ArrayList<>(PRELOADS);
    }
}
