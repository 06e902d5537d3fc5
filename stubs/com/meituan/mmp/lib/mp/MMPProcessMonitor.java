/*
 * Stand-in for the mini-program engine's process monitor (outside code): the listeners told when
 * a mini-program process is killed.
 */
package com.meituan.mmp.lib.mp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MMPProcessMonitor {
    public interface MMPProcessListener {
        void onProcessKilled(MMPProcess process);
    }

    private static final List<MMPProcessListener> LISTENERS = new CopyOnWriteArrayList<>();

    private MMPProcessMonitor() {
    }

    public static void addListener(MMPProcessListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(MMPProcessListener listener) {
        LISTENERS.remove(listener);
    }
}
