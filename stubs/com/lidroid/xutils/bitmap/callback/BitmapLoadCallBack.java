// A stand-in for xUtils' BitmapLoadCallBack, written for this project from its callers.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Receives the result of BitmapUtils.display on the main looper instead of the default setting
 * of the bitmap on the container.
 */
public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

    /**
     * drawable is the configured load-failed image, or null when none is configured.
     */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
