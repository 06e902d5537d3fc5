/*
 * Stand-in for the web container's media widget (outside code): raisePickerCallback hands the
 * picker's result extras to the callback of the page that asked for a picture.
 */
package com.sankuai.titans.widget;

import android.os.Bundle;

public class MediaWidget {
    public interface PickerCallback {
        void onPicked(Bundle extras);
    }

    private static final MediaWidget INSTANCE = new MediaWidget();
    private PickerCallback pickerCallback;

    public static MediaWidget getInstance() {
        return INSTANCE;
    }

    public synchronized void setPickerCallback(PickerCallback callback) {
        pickerCallback = callback;
    }

    public void raisePickerCallback(Bundle extras) {
        PickerCallback callback;
        synchronized (this) {
            callback = pickerCallback;
            pickerCallback = null;
        }
        if (callback != null) {
            callback.onPicked(extras);
        }
    }
}
