/*
 * Supplies a lazily created, process-wide BitmapUtils tuned from XutilsConfig, and a way to get an
 * extra instance. The first getSingleInstence call builds and configures the shared object, and
 * later calls return it unchanged whatever context they pass.
 */
package com.framework.general.plugin.xutils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * @Description: Bitmap模块客户端
 */
public class XutilsBitmapClient {
    /**
     * Shared by every caller of getSingleInstence; it stays null until the first call.
     */
    private static BitmapUtils bitmapUtils;

    /**
     * It is synchronized so that two first callers cannot both build an instance; the context of
     * the first call is the one kept.
     */
    public static synchronized BitmapUtils getSingleInstence(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
            // 加载时使用的缩放大小
            bitmapUtils.configDefaultBitmapMaxSize(XutilsConfig.Bitmap_Max_Width, XutilsConfig.Bitmap_Max_Height);
            // Bitmap缓存时间
            bitmapUtils.configDefaultCacheExpiry(XutilsConfig.Bitmap_Default_Expiry);
            // 连接超时时间
            bitmapUtils.configDefaultConnectTimeout(XutilsConfig.Bitmap_Connect_Timeout);
            // 线程池大小
            bitmapUtils.configThreadPoolSize(XutilsConfig.Bitmap_ThreadPool_Size);
            // 启用内存缓存
            bitmapUtils.configMemoryCacheEnabled(true);
            // 启用磁盘缓存
            bitmapUtils.configDiskCacheEnabled(true);
        }
        return bitmapUtils;
    }

    /**
     * Unlike the static getter, this is an instance method, and it returns a new BitmapUtils on
     * every call without any of the configuration calls made above.
     */
    public BitmapUtils getMultiInstence(Context context) {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        return bitmapUtils;
    }
}
