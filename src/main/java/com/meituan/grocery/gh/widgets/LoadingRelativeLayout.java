/*
 * Container that drives the dot animation of a child PullDownAnimationView with id
 * loading_anim_view. It finds that child when attached and starts it, stops it before detaching,
 * and starts or stops it when its own visibility switches to VISIBLE or INVISIBLE.
 */
package com.meituan.grocery.gh.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.android.paladin.b;
import com.meituan.grocery.gh.R;
import com.meituan.grocery.gh.utils.AppLogger;

public class LoadingRelativeLayout extends RelativeLayout {
    private PullDownAnimationView animView;

    static {
        b.a("5ac45de70abba68dc700d5335d7b1651");
    }

    public LoadingRelativeLayout(Context context) {
        this(context, null);
    }

    public LoadingRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppLogger.logFormat("LoadingRelativeLayout", "LoadingRelativeLayout init", new Object[0]);
    }

    @Override
    protected void onAttachedToWindow() {
        AppLogger.logFormat("LoadingRelativeLayout", "onAttachedToWindow", new Object[0]);
        super.onAttachedToWindow();
        // Looked up on attach, when inflated children are present; it stays null if no such child
        // exists.
        animView = findViewById(R.id.loading_anim_view);
        if (animView != null) {
            animView.playDots();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animView != null) {
            // Stopped before super detaches, while the child is still attached.
            animView.stopDots();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        int currVisibility = getVisibility();
        // Acts only on a real change, so a repeated setVisibility does not restart the dots.
        if (visibility != currVisibility) {
            if (animView == null) {
                // Covers setVisibility being called before onAttachedToWindow has done the lookup.
                animView = findViewById(R.id.loading_anim_view);
            }
            // GONE is not handled, so hiding with GONE leaves the animation state unchanged.
            switch (visibility) {
                case VISIBLE:
                    animView.playDots();
                    break;
                case INVISIBLE:
                    animView.stopDots();
                    break;
            }
        }
        super.setVisibility(visibility);
    }
}
