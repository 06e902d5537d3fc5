/*
 * Queries the GPU renderer, vendor and version once and caches them as a JSON string. getsEglData
 * returns null until initEGL has run.
 */
package com.meituan.android.common.mtguard.collect;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;

import com.meituan.android.common.dfingerprint.v3.EglCore;

import org.json.JSONObject;

public class EglCollector {
    private static String sEglData;

    public static String getsEglData() {
        return sEglData;
    }

    public static void initEGL() {
        if (sEglData == null) {
            sEglData = getEGLInfo();
        }
    }

    private static String getEGLInfo() {
        JSONObject eglInfo = new JSONObject();
        try {
            // Below API 22, or if EGL setup throws, "{}" is cached and is not retried because it
            // is non-null.
            if (Build.VERSION.SDK_INT >= 22) {
                new EglCore(null, 2).makeCurrent(EGL14.EGL_NO_SURFACE);
                eglInfo.put("renderer", GLES20.glGetString(GLES20.GL_RENDERER));
                eglInfo.put("vendor", GLES20.glGetString(GLES20.GL_VENDOR));
                eglInfo.put("version", GLES20.glGetString(GLES20.GL_VERSION));
            }
        } catch (Exception e) {
        }
        return eglInfo.toString();
    }
}
