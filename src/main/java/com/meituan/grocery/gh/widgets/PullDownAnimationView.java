/*
 * Horizontal two-dot loading indicator. The constructors build two same-sized dots with a fixed
 * gap. Each full cycle, playDots slides the first dot right by one dot pitch and back, and the
 * second dot left by the same amount and back, so the dots swap places at mid-cycle and return.
 * The cycle length comes from the maicai_controls_animDurationMills attribute, default 1000 ms.
 * The animations repeat until stopDots clears them, and detaching calls stopDots as well.
 */
package com.meituan.grocery.gh.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paladin.b;
import com.meituan.grocery.gh.R;

public class PullDownAnimationView extends LinearLayout {
    static {
        b.a("b891e4ab646e14818e92982dafd01b3c");
    }

    //相邻小点水平偏移量
    private int dotOffset;

    //动画时长
    private int animDuration = 1000;
    private View firstDot;
    private View secondDot;

    private DotTranslateAnimation rightAnimation;
    private DotTranslateAnimation leftAnimation;

    public PullDownAnimationView(Context context) {
        super(context);
        initViews(context, null);
    }

    public PullDownAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PullDownAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullDownAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            // Requests a single attribute, so index 0 below refers to animDurationMills.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.maicai_controls_animDurationMills});
            try {
                if (ta.hasValue(0)) {
                    animDuration = ta.getInteger(0, 1000);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading fails.
                ta.recycle();
            }
        }
        setOrientation(LinearLayout.HORIZONTAL);

        int dotSize = com.meituan.retail.common.utils.a.a(getContext(), 8.0F);
        int dotSpace = com.meituan.retail.common.utils.a.a(getContext(), 10.0F);
        // The distance between the two dots' left edges, so a dot moved by this amount lands
        // exactly on the other's spot.
        dotOffset = dotSize + dotSpace;
        //first dot
        firstDot = new TextView(getContext());
        LinearLayout.LayoutParams firstDotParams = new LayoutParams(dotSize, dotSize);
        firstDotParams.gravity = Gravity.CENTER;
        firstDot.setLayoutParams(firstDotParams);
        firstDot.setBackgroundResource(R.drawable.bg_pull_down_dot);
        firstDot.setSelected(false);
        //second dot
        secondDot = new TextView(getContext());
        LinearLayout.LayoutParams secondDotParams = new LayoutParams(dotSize, dotSize);
        // The gap is set as the second dot's left margin, which matches the dotSpace part of
        // dotOffset.
        secondDotParams.leftMargin = dotSpace;
        secondDotParams.gravity = Gravity.CENTER;
        secondDot.setLayoutParams(secondDotParams);
        secondDot.setBackgroundResource(R.drawable.bg_pull_down_dot);
        // Both dots share one background resource; only their selected state differs.
        secondDot.setSelected(true);

        addView(firstDot);
        addView(secondDot);
    }

    public void playDots() {
        // Both animations are built once on the first play and reused after that, so their
        // duration is fixed at that moment.
        if (rightAnimation == null) {
            rightAnimation = new DotTranslateAnimation(dotOffset);
            // The animation runs until stopDots clears it.
            rightAnimation.setRepeatCount(Animation.INFINITE);
            rightAnimation.setRepeatMode(Animation.RESTART);
            rightAnimation.setDuration(animDuration);
            // A mirrored offset sends the second dot left while the first goes right, so they
            // cross.
            leftAnimation = new DotTranslateAnimation(-dotOffset);
            leftAnimation.setRepeatCount(Animation.INFINITE);
            leftAnimation.setRepeatMode(Animation.RESTART);
            leftAnimation.setDuration(animDuration);
        }
        // Starting an animation on a view restarts it from the beginning, even if it is already
        // running.
        firstDot.startAnimation(rightAnimation);
        secondDot.startAnimation(leftAnimation);
    }

    public void stopDots() {
        // Clearing ends the endless repeat; the animation objects are kept for the next playDots.
        firstDot.clearAnimation();
        secondDot.clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopDots();
    }

    /**
     * Animation that moves only horizontally and returns to the start at the end of each cycle.
     */
    private static class DotTranslateAnimation extends Animation {
        private int translationOffset;

        private DotTranslateAnimation(int offset) {
            this.translationOffset = offset;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Only x is translated; y stays 0.
            float offset = computeOffset(translationOffset, interpolatedTime);
            transformation.getMatrix().setTranslate(offset, 0.0f);
        }

        /**
         * Triangular path: progress rises to the full offset at 0.5 and falls back to 0. For
         * offset 18: 0.25 gives 9, 0.5 gives 18 (else branch), 0.75 gives 9 and 1 gives 0, so a
         * RESTART repeat causes no jump.
         */
        private float computeOffset(int offset, float progress) {
            if (progress > 0.5) {
                return offset * (1 - progress) * 2;
            } else {
                return offset * progress * 2;
            }
        }
    }
}
