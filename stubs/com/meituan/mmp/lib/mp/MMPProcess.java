/*
 * Stand-in for the mini-program engine's processes (outside code): the main process and the
 * mini-program processes, by name suffix, with the state of each.
 */
package com.meituan.mmp.lib.mp;

import android.app.Application;

import com.meituan.mmp.main.MMPEnvHelper;

import java.util.EnumMap;
import java.util.Map;

public enum MMPProcess {
    MAIN(""),
    MMP0(":mmp0"),
    MMP1(":mmp1");

    public enum ProcessState {
        IDLE,
        RUNNING
    }

    private final String suffix;

    MMPProcess(String suffix) {
        this.suffix = suffix;
    }

    public String getProcessName() {
        return MMPEnvHelper.getContext().getPackageName() + suffix;
    }

    public static MMPProcess fromProcessName(String processName) {
        for (MMPProcess process : values()) {
            if (process.getProcessName().equals(processName)) {
                return process;
            }
        }
        return null;
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    /** The current process runs; the others are idle as far as this process knows. */
    public static Map<MMPProcess, ProcessState> getProcessStates() {
        Map<MMPProcess, ProcessState> states = new EnumMap<>(MMPProcess.class);
        MMPProcess current = fromProcessName(getCurrentProcessName());
        for (MMPProcess process : values()) {
            states.put(process, process == current ? ProcessState.RUNNING : ProcessState.IDLE);
        }
        return states;
    }
}
