/*
 * Stand-in for the mini-program engine's manager (outside code; the engine is not rebuilt): the
 * live engines by app id, which the container adds when it opens a mini program.
 */
package com.meituan.mmp.lib.mp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EngineManager {
    public static class EngineInfo {
        public final String appId;
        public final MMPProcess process;
        public final boolean downloadOnly;
        public final boolean keepAlive;

        public EngineInfo(String appId, MMPProcess process, boolean downloadOnly, boolean keepAlive) {
            this.appId = appId;
            this.process = process;
            this.downloadOnly = downloadOnly;
            this.keepAlive = keepAlive;
        }
    }

    private static final EngineManager INSTANCE = new EngineManager();
    private final Map<String, EngineInfo> engines = new LinkedHashMap<>();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addEngine(EngineInfo engine) {
        engines.put(engine.appId, engine);
    }

    public synchronized List<EngineInfo> getEngines() {
        return new ArrayList<>(engines.values());
    }

    public synchronized void destroyEngine(String appId) {
        engines.remove(appId);
    }
}
