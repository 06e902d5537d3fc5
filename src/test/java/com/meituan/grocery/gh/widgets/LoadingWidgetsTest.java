/*
 * Checks the lifecycle of the dot loading animation. A PullDownAnimationView inside a
 * LoadingRelativeLayout starts its dot animations only once the layout is shown in a window, drops
 * them when the container turns invisible, and restarts them when it is visible again. The
 * duration comes from an XML attribute and has a default when the attribute is absent.
 */
package com.meituan.grocery.gh.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meituan.grocery.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingWidgetsTest {
    @Test
    public void dotsPlayWhileAttachedAndVisibleAndStopWhenHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullDownAnimationView dots = new PullDownAnimationView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maicai_controls_animDurationMills, "250").build());
        dots.setId(R.id.loading_anim_view);
        LoadingRelativeLayout loading = new LoadingRelativeLayout(activity);
        loading.addView(dots);
        View first = dots.getChildAt(0);
        View second = dots.getChildAt(1);
        // Before any animation runs, the second dot already starts out selected.
        assertTrue(second.isSelected());

        activity.setContentView(loading);
        assertNotNull(first.getAnimation());
        assertEquals(250, first.getAnimation().getDuration());
        assertNotNull(second.getAnimation());

        loading.setVisibility(View.INVISIBLE);
        assertNull(first.getAnimation());
        assertNull(second.getAnimation());
        loading.setVisibility(View.VISIBLE);
        assertNotNull(first.getAnimation());

        // This view has no duration attribute. An anonymous subclass in the same package can call
        // playDots directly without attaching the view, which shows the default of 1000 ms against
        // the 250 set above.
        assertEquals(1000, new PullDownAnimationView(activity, Robolectric.buildAttributeSet().build()) {
            long duration() {
                playDots();
                return getChildAt(0).getAnimation().getDuration();
            }
        }.duration());
    }
}
