package com.sankuai.titans.protocol.webcompat.elements;

import android.graphics.drawable.Drawable;

/**
 * Each property here is a getter and setter pair. Icon, layout and progress-drawable values are
 * Android resource IDs held as ints. The background color is an int color, and the four padding
 * properties set each side of the title text independently, so changing one side leaves the other
 * three as they were. getBackgroundDrawable and setBackgroundDrawable are the only pair that
 * carries an object. Implementations choose how height is read, since the contract allows a dimen
 * or a px value. setTitleBarCustomBackIconId and setTitleBarBackIconId are separate properties and
 * do not replace each other.
 */
public interface ITitansUISettings {
    /**
     * @return 关闭按钮是否显示
     */
    boolean isTitleBarBtnCloseShow();

    /**
     * 关闭按钮是否显示
     *
     * @param isShow
     */
    void setTitleBarBtnCloseShow(boolean isShow);

    /**
     * @return 是否禁用关闭按钮
     */
    boolean isTitleBarBtnCloseDisable();

    /**
     * 设置禁用关闭按钮，按钮显示会调置灰
     *
     * @param disableClose 是否禁用
     */
    void setTitleBarBtnCloseDisable(boolean disableClose);

    /**
     * @return 标题栏自定义高度，dimen 或者 px
     */
    int getTitleBarHeight();

    /**
     * 设置标题栏自定义高度，dimen 或者 px
     *
     * @param height
     */
    void setTitleBarHeight(int height);

    /**
     * 标题栏背景色
     *
     * @return
     */
    int getTitleBarBackgroundColor();

    /**
     * 标题栏背景色
     *
     * @param color
     */
    public void setTitleBarBackgroundColor(int color);

    /**
     * 左侧返回按钮点击后，针对按钮前icon的资源ID
     *
     * @return
     */
    int getTitleBarBackIconId();

    /**
     * 左侧返回按钮点击后，针对按钮前icon的资源ID
     *
     * @param titleBarBackIconId
     */
    void setTitleBarBackIconId(int titleBarBackIconId);

    /**
     * @return 右侧关闭按钮的默认图标
     */
    int getTitleBarCloseIconId();

    /**
     * 右侧关闭按钮的默认图标
     * @param titleBarCloseIconId
     */
    void setTitleBarCloseIconId(int titleBarCloseIconId);

    /**
     * @return 右侧分享按钮的图标
     */
    int getTitleBarShareIconId();

    /**
     * 设置右侧分享按钮的图标
     *
     * @param titleBarShareIconId
     */
    void setTitleBarShareIconId(int titleBarShareIconId);

    /**
     * @return 右侧搜索按钮的图标
     */
    int getTitleBarSearchIconId();

    /**
     * 设置右侧搜索按钮的图标
     *
     * @param titlebarSearchIconId
     */
    void setTitleBarSearchIconId(int titlebarSearchIconId);

    /**
     * 自定义标题栏的背景资源可以是图片资源
     *
     * @return
     */
    Drawable getBackgroundDrawable();

    /**
     * 设置自定义标题栏的背景资源可以是图片资源
     *
     * @param backgroundDrawable
     */
    void setBackgroundDrawable(Drawable backgroundDrawable);

    /**
     * 标题栏进度条自定义drawable的资源ID
     *
     * @return
     */
    int getTitleBarProgressDrawableResId();

    /**
     * 标题栏进度条自定义drawable的资源ID
     *
     * @param titleBarProgressDrawableResId
     */
    void setTitleBarProgressDrawableResId(int titleBarProgressDrawableResId);

    /**
     * @return 标题栏显示文字距离左侧的padding值
     */
    int getTitleBarPaddingLeft();

    /**
     * 标题栏显示文字距离左侧的padding值
     *
     * @param titleBarPaddingLeft
     */
    void setTitleBarPaddingLeft(int titleBarPaddingLeft);

    /**
     * @return 标题栏显示文字距离Top的padding值
     */
    int getTitleBarPaddingTop();

    /**
     * 标题栏显示文字距离Top的padding值
     *
     * @param titleBarPaddindTop
     */
    void setTitleBarPaddingTop(int titleBarPaddindTop);

    /**
     * @return 标题栏显示文字距离Right的padding值
     */
    int getTitleBarPaddingRight();

    /**
     * 标题栏显示文字距离Right的padding值
     *
     * @param titleBarPaddingRight
     */
    void setTitleBarPaddingRight(int titleBarPaddingRight);

    /**
     * @return 标题栏显示文字距离Bottom的padding值
     */
    int getTitleBarPaddingBottom();

    /**
     * 标题栏显示文字距离Bottom的padding值
     *
     * @param titleBarPaddingBottom
     */
    void setTitleBarPaddingBottom(int titleBarPaddingBottom);

    /**
     * @return 自定义无网络错误页面布局资源，请在其Root Layout设置包名前缀id_@+id/ll_netError_root
     */
    int getNetworkErrorLayoutId();

    /**
     * 自定义无网络错误页面布局资源，请在其Root Layout设置包名前缀id_@+id/ll_netError_root
     *
     * @param networkErrorLayoutId
     */
    void setNetworkErrorLayoutId(int networkErrorLayoutId);

    /**
     * 返回键前自定义icon，如果列表滑动导致列表项复用，需要在onPageFinished中手动设置此值，其余地方使用不用设置
     */
    int getTitleBarCustomBackIconId();

    /**
     * 返回键前自定义icon，如果列表滑动导致列表项复用，需要在onPageFinished中手动设置此值，其余地方使用不用设置
     */
    void setTitleBarCustomBackIconId(int customBackIconId);

}
