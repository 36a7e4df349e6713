/*
 * Keeps one process-wide map from image URLs to bitmaps held by SoftReference, so the garbage
 * collector can reclaim them when memory runs low. HtmlImageGetter checks the map, reads with get
 * and stores downloaded images with put. Only getInstance is synchronized.
 */
package com.framework.general.control.textview.withimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache
{
    private static ImageCache imageCache; 
    
    private ImageCache(Context context) {}
    
    /**
     * The first call creates the instance; later calls return it and do not use their context.
     */
    public static synchronized ImageCache getInstance(Context context)
    {
        if (imageCache == null)
        {
            imageCache = new ImageCache(context);
        }
        return imageCache;
    }
    
    /**
     * Public so callers can test containsKey directly.
     */
    public final HashMap<String, SoftReference<Bitmap>> mSoftCache = new HashMap<String, SoftReference<Bitmap>>();
	

    /**
     * get bitmap from memory cache
     * 
     * 
     * @param url
     * @return Bitmap
     */
    public Bitmap get(String url)
    {
        SoftReference<Bitmap> reference = mSoftCache.get(url);
        Bitmap bitmap = reference == null ? null : reference.get();
        // An entry whose bitmap was reclaimed is dropped, so the caller gets null and later
        // containsKey checks return false.
        if (reference != null && bitmap == null)
        {
            mSoftCache.remove(url);
        }
        return bitmap;
    }

    /**
     * put bitmap to cache for key value
     * 
     * 
     * @param key
     * @param bitmap
     */
    public void put(String key, Bitmap bitmap)
    {
        // Replaces any earlier entry under the same key.
        mSoftCache.put(key, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * Clear the hashMap
     * 
     * 
     */
    public void flush()
    {
        mSoftCache.clear();
    }
}
