/*
 * Stateless Runnable whose run calls MainMPActivity.releaseAurora, so the single INSTANCE can be
 * posted any number of times.
 */
package com.sankuai.youxuan.mmp.shared;

/**
 * After the first render: the launch tracking reaches its rendered stage.
 */
final class FirstRenderTask implements Runnable {
    static final FirstRenderTask INSTANCE = new FirstRenderTask();

    @Override
    public void run() {
        MainMPActivity.releaseAurora();
    }
}
