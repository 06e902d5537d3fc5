/*
 * Stand-in for the mini-program engine's task type (outside code): work posted to MMPExecutors.
 */
package com.meituan.mmp.lib.executor;

public abstract class MMPTask implements Runnable {
}
