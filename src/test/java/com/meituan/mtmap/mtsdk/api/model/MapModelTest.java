/*
 * Checks that the map model animations and value types work against small fakes that record what
 * they receive. Animations are built by AnimationFactory against a recording Marker or a fake
 * polyline and started. The main looper is then advanced by a fixed span, and the tests assert on
 * the recorded calls. Text is checked against a proxy renderer text that stores every setter
 * argument and hands it back to the matching getter. The value types VisibleRegion and
 * WeightedLatLng are written to a Parcel and read back.
 */
package com.meituan.mtmap.mtsdk.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.animation.AccelerateInterpolator;

import com.meituan.mtmap.mtsdk.api.model.animation.AlphaAnimation;
import com.meituan.mtmap.mtsdk.api.model.animation.Animation;
import com.meituan.mtmap.mtsdk.api.model.animation.AnimationFactory;
import com.meituan.mtmap.mtsdk.api.model.animation.AnimationSet;
import com.meituan.mtmap.mtsdk.api.model.animation.EmergeAnimation;
import com.meituan.mtmap.mtsdk.api.model.animation.FrameAnimator;
import com.meituan.mtmap.mtsdk.api.model.animation.RotateAnimation;
import com.meituan.mtmap.mtsdk.api.model.animation.ScaleAnimation;
import com.meituan.mtmap.mtsdk.api.model.animation.TranslateAnimation;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolyline;
import com.meituan.mtmap.mtsdk.core.interfaces.IText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapModelTest {
    /** The renderer's part: a marker that records what the animations set. */
    static class Marker implements IMarker {
        /**
         * Each setter appends its argument to the list under its own name, so a test can read the
         * final value through last and also count how many intermediate values were set.
         */
        final Map<String, List<Object>> calls = new HashMap<>();
        /**
         * Returned by getPosition; setPosition records the call but never assigns this field, so
         * it stays fixed for the marker's life.
         */
        LatLng position = new LatLng(30, 120);
        /**
         * The frame animator test sets this after restarting, which makes isRemoved report true
         * while frames are still due.
         */
        boolean removed;

        void record(String name, Object value) {
            calls.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        /**
         * Throws NullPointerException for a name that was never recorded, because calls.get
         * returns null, so callers only ask for names the animation must have set.
         */
        Object last(String name) {
            List<Object> values = calls.get(name);
            return values.get(values.size() - 1);
        }

        public void setOpacity(float opacity) { record("opacity", opacity); }
        public void setScale(float scale) { record("scale", scale); }
        public LatLng getPosition() { return position; }
        public void setPosition(LatLng p) { record("position", p); }
        /**
         * Both floats are recorded as one "x,y" string, so a pivot of 0.5f and 1f reads back as
         * "0.5,1.0".
         */
        public void setAnchor(float x, float y) { record("anchor", x + "," + y); }
        public void setRotateAngle(float angle) { record("angle", angle); }
        public void setIcon(BitmapDescriptor icon) { record("icon", icon); }
        public int getPeriod() { return 3; }
        public boolean isRemoved() { return removed; }
    }

    /**
     * Advances the main looper's clock by millis, running every posted task and animation frame
     * due in that span; started animators make no progress until this is called.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void markerAnimationsDriveTheMarker() {
        Marker marker = new Marker();
        List<String> heard = new ArrayList<>();
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new ScaleAnimation(1f, 2f));
        set.addAnimation(new TranslateAnimation(new LatLng(31, 121)));
        set.addAnimation(new RotateAnimation(0f, 90f, 0.5f, 1f));
        // The set's 200 ms is well inside the 1000 ms run below, so every child has reached its
        // end value before the assertions.
        set.setDuration(200);
        set.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart() { heard.add("start"); }
            public void onAnimationEnd() { heard.add("end"); }
        });
        // The factory pairs the model animation with the marker and returns a plain Android
        // Animator; nothing reaches the marker until it is started and the looper runs.
        Animator animator = AnimationFactory.getAnimation(marker, set);
        animator.start();
        run(1000);
        // Start and end are each heard exactly once, in that order, for the whole set rather than
        // once per child.
        assertEquals(Arrays.asList("start", "end"), heard);
        assertEquals(1f, (Float) marker.last("opacity"), 0.001f);
        assertEquals(2f, (Float) marker.last("scale"), 0.001f);
        assertEquals(new LatLng(31, 121), marker.last("position"));
        assertEquals(90f, (Float) marker.last("angle"), 0.001f);
        // The rotate animation's pivot reaches the marker as its anchor.
        assertEquals("0.5,1.0", marker.last("anchor"));
        // More than two position records show that the translation passes through intermediate
        // frames instead of jumping straight to the target.
        assertTrue(marker.calls.get("position").size() > 2);

        Marker reversed = new Marker();
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(100);
        // With one repeat in REVERSE mode, the fade runs from 1 to 0 and then back from 0 to 1.
        // The last opacity is therefore 1, while the lowest recorded value dips below 0.1.
        fade.setRepeatCount(1);
        fade.setRepeatMode(Animation.RepeatMode.REVERSE);
        fade.setInterpolator(new AccelerateInterpolator());
        Animator fadeAnimator = AnimationFactory.getAnimation(reversed, fade);
        // The duration and the interpolator set on the model animation are carried over to the
        // Animator unchanged.
        assertEquals(100, fadeAnimator.getDuration());
        assertTrue(fadeAnimator.getInterpolator() instanceof AccelerateInterpolator);
        fadeAnimator.start();
        run(1000);
        assertEquals(1f, (Float) reversed.last("opacity"), 0.001f);
        assertTrue(reversed.calls.get("opacity").stream().mapToDouble(v -> (Float) v).min().getAsDouble() < 0.1);
    }

    /**
     * The fake polyline returns the given points and appends every display-part value it receives
     * to parts.
     */
    private static IPolyline polyline(List<LatLng> points, List<Float> parts) {
        return new IPolyline() {
            public List<LatLng> getPoints() { return points; }
            public void setDisplayPart(float part) { parts.add(part); }
        };
    }

    @Test
    public void polylineEmergesFromTheTargetEnd() {
        LatLng first = new LatLng(1, 1);
        LatLng last = new LatLng(2, 2);
        List<Float> forward = new ArrayList<>();
        // Three emerge animations run on the same two-point line, with the target at the first
        // point, at the last point, and at a point on neither end.
        AnimationFactory.getAnimation(polyline(Arrays.asList(first, last), forward), new EmergeAnimation(first)).start();
        List<Float> backward = new ArrayList<>();
        AnimationFactory.getAnimation(polyline(Arrays.asList(first, last), backward), new EmergeAnimation(last)).start();
        List<Float> neither = new ArrayList<>();
        AnimationFactory.getAnimation(polyline(Arrays.asList(first, last), neither), new EmergeAnimation(new LatLng(5, 5))).start();
        run(2000);
        // Targeting the first point ends with a display part of 1, and targeting the last point
        // ends with -1. A target at neither end never sets a part at all.
        assertEquals(1f, forward.get(forward.size() - 1), 0.001f);
        assertEquals(-1f, backward.get(backward.size() - 1), 0.001f);
        assertTrue(neither.isEmpty());
    }

    @Test
    public void frameAnimatorCyclesIconsUntilCancelled() {
        Marker marker = new Marker();
        BitmapDescriptor a = new BitmapDescriptor(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        BitmapDescriptor b = new BitmapDescriptor(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        FrameAnimator frames = new FrameAnimator(marker, Arrays.asList(a, b));
        frames.start();
        // After 250 ms the animator has set a, b and then a again, so the two icons alternate and
        // wrap around.
        run(250);
        assertEquals(Arrays.asList(a, b, a), marker.calls.get("icon"));
        // After cancel, a further second of looper time adds no icon.
        frames.cancel();
        run(1000);
        assertEquals(3, marker.calls.get("icon").size());
        // The marker reports itself removed before the looper runs again, and the count stays at
        // 3. A removed marker therefore stops the restarted cycle before its next frame.
        frames.start();
        marker.removed = true;
        run(1000);
        assertEquals(3, marker.calls.get("icon").size());
    }

    @Test
    public void textHandsEveryPropertyToTheRendererText() {
        Map<String, Object> state = new HashMap<>();
        TextOptions options = new TextOptions().text("Shop").position(new LatLng(3, 4)).typeface(Typeface.DEFAULT_BOLD);
        // A setter stores its argument under the method name minus "set", with two arguments kept
        // as a list. A getter reads the key after "get" or "is". An unset primitive getter returns
        // 0.
        IText rendered = (IText) Proxy.newProxyInstance(IText.class.getClassLoader(), new Class[]{IText.class},
                (InvocationHandler) (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("set")) {
                        state.put(name.substring(3), args.length == 1 ? args[0] : Arrays.asList(args));
                        return null;
                    }
                    String key = name.startsWith("is") ? name.substring(2) : name.substring(3);
                    Object value = state.get(key);
                    return value == null && method.getReturnType().isPrimitive() ? 0 : value;
                });
        Text text = new Text(rendered);
        // Each value is copied from the options into Text; the getter assertions below show Text
        // passes every setter through to the renderer text and reads it back from there.
        text.setText(options.getText());
        text.setPosition(options.getPosition());
        text.setFontColor(options.getFontColor());
        text.setFontSize(options.getFontSize());
        text.setZIndex(options.getzIndex());
        text.setTypeface(options.getTypeface());
        text.setRotate(45f);
        text.setAlign(1, 2);
        assertEquals("Shop", text.getText());
        assertEquals(new LatLng(3, 4), text.getPosition());
        // The colour and size come from the TextOptions defaults, since the options set neither.
        assertEquals(0xFF000000, text.getFontColor());
        assertEquals(16, text.getFontSize());
        assertEquals(Typeface.DEFAULT_BOLD, text.getTypeface());
        assertEquals(45f, text.getRotate(), 0f);
        // setAlign's two ints reach the renderer text as a single list, because the proxy stores
        // multi-argument setters that way.
        assertEquals(Arrays.asList(1, 2), state.get("Align"));
        assertTrue(options.isVisible());
        // Options that were never set for visibility or horizontal alignment report true and 0.5.
        assertEquals(0.5f, options.getAlignX(), 0f);
    }

    /**
     * Writes the value, rewinds the parcel to position 0 so the creator reads from the start, and
     * then recycles the parcel once the copy is built.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    @Test
    public void valueTypesCrossAParcel() {
        LatLngBounds bounds = new LatLngBounds(new LatLng(1, 2), new LatLng(3, 4));
        VisibleRegion region = new VisibleRegion(new LatLng(3, 2), new LatLng(3, 4), new LatLng(1, 2), new LatLng(1, 4), bounds);
        VisibleRegion back = roundTrip(region, VisibleRegion.CREATOR);
        assertEquals(region, back);
        // Equal copies must also hash the same, so the round trip keeps every field that hashCode
        // uses.
        assertEquals(region.hashCode(), back.hashCode());
        // Only the fourth corner's longitude differs, which shows that equals compares every
        // corner and not just the bounds.
        assertNotEquals(region, new VisibleRegion(new LatLng(3, 2), new LatLng(3, 4), new LatLng(1, 2), new LatLng(1, 5), bounds));

        WeightedLatLng weighted = roundTrip(new WeightedLatLng(new LatLng(5, 6), 0.7f, 20f), WeightedLatLng.CREATOR);
        assertEquals(new LatLng(5, 6), weighted.getLatLng());
        assertEquals(0.7f, weighted.getWeight(), 0f);
        assertEquals(20f, weighted.getRadius(), 0f);
        // Equality depends on order: swapping latitude and longitude gives an unequal point.
        assertFalse(new LatLng(5, 6).equals(new LatLng(6, 5)));
    }
}
