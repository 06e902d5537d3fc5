/*
 * Stand-in for the mini-program engine's process config (outside code).
 */
package com.meituan.mmp.lib.config;

public class HeraConfig {
    private final boolean debug;

    private HeraConfig(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class HeraConfigBuilder {
        private boolean debug;

        public HeraConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public HeraConfig build() {
            return new HeraConfig(debug);
        }
    }
}
