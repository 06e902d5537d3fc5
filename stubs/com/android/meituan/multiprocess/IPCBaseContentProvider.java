/*
 * Stand-in for the multi-process IPC provider base (outside code). Other processes ask it by
 * call("getProcessName") for the process it serves; it holds no rows of its own.
 */
package com.android.meituan.multiprocess;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public abstract class IPCBaseContentProvider extends ContentProvider {
    public static final String METHOD_GET_PROCESS_NAME = "getProcessName";
    public static final String KEY_PROCESS_NAME = "processName";

    public abstract String getProcessName();

    /** Whether the provider's work waits until the app has finished its own start. */
    public abstract boolean startAfterInit();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_GET_PROCESS_NAME.equals(method)) {
            Bundle result = new Bundle();
            result.putString(KEY_PROCESS_NAME, getProcessName());
            return result;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
