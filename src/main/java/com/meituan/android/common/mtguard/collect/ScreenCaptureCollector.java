/*
 * Keeps the times of the five most recent changes to the device's image media store. start
 * registers two observers, one for internal and one for external image URIs, with callbacks
 * delivered on the main looper. Both append to one static list, which getTimeList copies for
 * callers. Because the list is static, every instance shares it.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.LinkedList;
import java.util.List;

public class ScreenCaptureCollector {

    /**
     * 截屏数据
     */
    private static LinkedList<String> mLinkedList = new LinkedList<>();

    private CollectorManager mCollectorManager;

    public ScreenCaptureCollector(CollectorManager collectorManager) {
        mCollectorManager = collectorManager;
    }

    void start() {
        try {
            mContentResolver = mCollectorManager.mContext.getContentResolver();
            mHandler = new Handler(Looper.getMainLooper());
            mExternalObserver = new MediaContentObserver(mHandler, mLinkedList);
            mInternalObserver = new MediaContentObserver(mHandler, mLinkedList);
            // notifyForDescendants is true only on API 29 and above, so changes to child URIs are
            // reported there as well.
            mContentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= 29, mInternalObserver);
            mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= 29, mExternalObserver);
        } catch (Throwable e) {

        }
    }

    /**
     * 获取URI变化的时间戳集合
     */
    public static List<String> getTimeList() {
        // An empty list is handed back as the shared list itself, without copying or locking.
        if (mLinkedList.isEmpty()) {
            return mLinkedList;
        }
        List<String> list = new LinkedList<String>();
        synchronized (mLinkedList) {
            for (int i = 0; i < mLinkedList.size(); i++) {
                list.add(mLinkedList.get(i));
            }
        }
        return list;
    }

    private ContentObserver mExternalObserver;

    private ContentObserver mInternalObserver;

    private ContentResolver mContentResolver;

    /**
     * 时间戳队列的最大长度
     */

    private static final int MAX_QUEUE_SIZE = 5;

    Handler mHandler;

    class MediaContentObserver extends ContentObserver {

        private LinkedList<String> mLinkedList;

        public MediaContentObserver(Handler handler, LinkedList<String> linkedList) {
            super(handler);
            mLinkedList = linkedList;
        }

        /**
         * Testing for equality is enough because each add follows this check under the same lock,
         * so the size never passes five.
         */
        private void checkAndValidate() {
            //超过容量，移除第一个元素
            if (mLinkedList != null && mLinkedList.size() == MAX_QUEUE_SIZE) {
                mLinkedList.removeFirst();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The change time in milliseconds since the epoch, stored as a string. The URI itself
            // is not recorded. The list is locked against getTimeList's copy.
            synchronized (mLinkedList) {
                //超过容量，移除第一个元素
                checkAndValidate();
                mLinkedList.add(String.valueOf(System.currentTimeMillis()));
            }
        }
    }

}
