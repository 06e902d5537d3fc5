/*
 * Full-screen FrameLayout built in code: a solid background with the launcher icon centred. Once
 * attached to a window, it posts a delayed task that clears MainMPActivity.isColdStart and removes
 * the view from its parent after SHOW_MILLIS, which is 1500 ms. The timer starts at attachment,
 * not at construction.
 */
package com.sankuai.youxuan.splash;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.grocery.gh.R;
import com.sankuai.youxuan.mmp.shared.MainMPActivity;

/**
 * Covers the container on a cold start, in the app's colour with its icon, until the first page
 * has had time to draw; its end ends the cold start. No advertisement is shown, so hasAd stays false.
 */
public class SplashView extends FrameLayout {
    public static boolean hasAd;
    static final long SHOW_MILLIS = 1500;

    public SplashView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(ContextCompat.getColor(context, R.color.home_color_FFD100));
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_launcher);
        addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(() -> {
            // The flag is cleared before the parent check, so the cold start ends even if the view
            // has already been taken out of its parent.
            MainMPActivity.isColdStart = false;
            // After an earlier removal getParent is null, and the instanceof check then skips
            // removeView.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }, SHOW_MILLIS);
    }
}
