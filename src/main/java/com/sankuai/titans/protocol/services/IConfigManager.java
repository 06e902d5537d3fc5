package com.sankuai.titans.protocol.services;

import android.content.Context;

import java.util.Map;

/**
 * getConfig ties defaultValue to configType through T, so the compiler requires matching types,
 * e.g. Boolean.class with a Boolean default. The two pullCloudConfig overloads differ only in
 * whether a completion callback is supplied.
 */
public interface IConfigManager {

    /**
     * 获取配置
     *
     * @param configKey    配置项目key
     * @param configType   配置类型
     * @param defaultValue 默认值
     * @return 配置值
     */
    <T> T getConfig(String configKey, Class<T> configType, T defaultValue);

    /**
     * 获取配置字符串
     *
     * @param configKey 配置项目key
     * @return 字符串值
     */
    String getConfigStr(String configKey);

    /**
     * 配置模块的初始化，建议在应用进程启动的时候在Application的onCreate中初始化
     *
     * @param context 应用上下文
     */
    void init(Context context);

    /**
     * 拉取云端更新的配置
     *
     * @param moduleName 模块名
     * @param extra      额外的参数，如果不需要，传空
     */
    void pullCloudConfig(final String moduleName, final Map<String, Object> extra);

    /**
     * 拉取云端更新的配置
     *
     * @param moduleName 模块名
     * @param extra      额外的参数，如果不需要，传空
     * @param callback   回调，拉取的结果回调到此
     */
    void pullCloudConfig(final String moduleName, final Map<String, Object> extra, final ICloudConfigCallback callback);

    /**
     * Used only by the three-argument pullCloudConfig. errCode values are defined by the backend,
     * not by this interface.
     */
    interface ICloudConfigCallback {
        /**
         * 配置拉取完成的回调
         *
         * @param errCode 后端自定义的错误码
         * @param errMsg  错误信息
         */
        void onFinish(int errCode, String errMsg);
    }
}
