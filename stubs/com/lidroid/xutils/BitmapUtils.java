// A stand-in for xUtils' BitmapUtils, written for this project from its callers.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a file path, an "assets/" path or an http(s) url off the main thread, scaled down to the
 * max size, and shows it on the main looper. Downloaded images are kept in the cache dir (while
 * not expired), decoded ones in memory.
 */
public class BitmapUtils {
    /** Sets the bitmap on the ImageView, or the failed image. */
    private static final BitmapLoadCallBack<ImageView> DEFAULT_CALLBACK = new BitmapLoadCallBack<ImageView>() {
        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
            container.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            container.setImageDrawable(drawable);
        }
    };

    private final Context context;
    private int maxWidth;
    private int maxHeight;
    private long cacheExpiry = 30L * 24 * 3600 * 1000;
    private int connectTimeout = 15000;
    private int threadPoolSize = 3;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private int loadingImage;
    private int loadFailedImage;

    private ExecutorService executor;
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The uri each ImageView was last asked to show (main thread only), so stale loads are dropped. */
    private final WeakHashMap<ImageView, String> shownUris = new WeakHashMap<ImageView, String>();
    private final Object pauseLock = new Object();
    private boolean paused;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxWidth = metrics.widthPixels;
        maxHeight = metrics.heightPixels;
    }

    public void configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void configDefaultCacheExpiry(long cacheExpiry) {
        this.cacheExpiry = cacheExpiry;
    }

    public void configDefaultConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** Takes effect if called before the first display. */
    public void configThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
    }

    public void configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
    }

    /** New loads wait until resumeTasks. */
    public void pauseTasks() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeTasks() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public void display(ImageView container, String uri) {
        display(container, uri, DEFAULT_CALLBACK);
    }

    /** Call on the main thread; the callback is called on it too. */
    public void display(final ImageView container, final String uri, final BitmapLoadCallBack<ImageView> callBack) {
        // Unlike xUtils, which cancels an ImageView's earlier load, this stub lets that load
        // finish and only drops its result when the view now wants another uri.
        shownUris.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            callBack.onLoadFailed(container, uri, failedDrawable());
            return;
        }
        Bitmap cached = memoryCacheEnabled ? memoryCache.get(uri) : null;
        if (cached != null) {
            callBack.onLoadCompleted(container, uri, cached);
            return;
        }
        if (loadingImage != 0) {
            container.setImageResource(loadingImage);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        executor().execute(() -> {
            Bitmap bitmap = null;
            try {
                synchronized (pauseLock) {
                    while (paused) {
                        pauseLock.wait();
                    }
                }
                bitmap = decode(read(uri));
            } catch (Exception e) {
                // 加载失败，显示失败图片
            }
            if (bitmap != null && memoryCacheEnabled) {
                memoryCache.put(uri, bitmap);
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (!uri.equals(shownUris.get(container))) {
                    return;
                }
                if (result != null) {
                    callBack.onLoadCompleted(container, uri, result);
                } else {
                    callBack.onLoadFailed(container, uri, failedDrawable());
                }
            });
        });
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }
        return executor;
    }

    private Drawable failedDrawable() {
        return loadFailedImage != 0 ? context.getResources().getDrawable(loadFailedImage) : null;
    }

    private byte[] read(String uri) throws Exception {
        if (uri.startsWith("assets/")) {
            return readAll(context.getAssets().open(uri.substring("assets/".length())));
        }
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return readAll(new FileInputStream(uri));
        }
        File cacheFile = new File(context.getCacheDir(), "xBitmapCache/"
                + new BigInteger(1, MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))).toString(16));
        if (diskCacheEnabled && cacheFile.exists() && System.currentTimeMillis() - cacheFile.lastModified() < cacheExpiry) {
            return readAll(new FileInputStream(cacheFile));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(connectTimeout);
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
            }
            byte[] data = readAll(conn.getInputStream());
            if (diskCacheEnabled) {
                cacheFile.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(cacheFile);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            return data;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes with the smallest power-of-two inSampleSize that fits the max size. */
    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
