package com.qiniu.android.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程
 */
public class MainThread {
    /**
     * Posts r to the main looper's queue, so it runs later even when the caller is already on the
     * main thread.
     */
    public static void runOnMainThread ( Runnable r ) {
        new Handler( Looper.getMainLooper() ).post( r );
    }


}
