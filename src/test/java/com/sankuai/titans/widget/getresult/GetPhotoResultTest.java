/*
 * Checks the photo-picking path. GetPhotoResult attaches a GetResultFragment to the activity under
 * its own class name and starts the pick intent for a result. When the result arrives, its extras
 * reach MediaWidget's picker callback as a Bundle, and the fragment removes itself.
 */
package com.sankuai.titans.widget.getresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sankuai.titans.widget.MediaWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GetPhotoResultTest {
    @Test
    public void pickedPhotoReachesThePickerCallbackAndTheFragmentLeaves() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Bundle> picked = new AtomicReference<>();
        // The callback captures whatever Bundle the result hands to MediaWidget.
        MediaWidget.getInstance().setPickerCallback(picked::set);
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");

        GetPhotoResult photoResult = new GetPhotoResult(activity);
        // The intent and request code 7 are passed to the fragment that starts the activity.
        photoResult.getPhoto(pick, 7);
        GetResultFragment fragment = (GetResultFragment) activity.getSupportFragmentManager().findFragmentByTag(GetPhotoResult.class.getName());
        assertNotNull(fragment);
        // The fragment found by tag is the same object the helper returns, so there is only one.
        assertSame(fragment, photoResult.getFragment());
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());

        // The result is matched to the started pick intent, and its extras then become the Bundle
        // handed to the callback.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo", "content://media/1"));
        assertEquals("content://media/1", picked.get().getString("photo"));
        // The fragment is gone after delivering the result, so a later pick starts with a fresh
        // one.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(GetPhotoResult.class.getName()));
    }
}
