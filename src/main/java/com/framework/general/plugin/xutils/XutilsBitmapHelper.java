/*
 * A thin wrapper that passes image loads and placeholder settings to the shared BitmapUtils from
 * XutilsBitmapClient. Every helper wraps that same instance, so loading and failure images set
 * through one helper also apply to loads started from any other helper.
 */
package com.framework.general.plugin.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

/**
 * @Description: Bitmap模块助手
 */
public class XutilsBitmapHelper {

    private BitmapUtils bitmapUtils;

    public XutilsBitmapHelper(Context c) {
        // Builds and configures the shared instance if no earlier call has done so.
        bitmapUtils = XutilsBitmapClient.getSingleInstence(c);
    }

    public void setDefaultLoadFailedImage(int resId) {
        bitmapUtils.configDefaultLoadFailedImage(resId);
    }

    public void setDefaultLoadingImage(int resId) {
        bitmapUtils.configDefaultLoadingImage(resId);
    }

    public void displayFromUrl(ImageView container, String imgUrl) {
        bitmapUtils.display(container, imgUrl);
    }

    public void displayFromUrlWithGradual(ImageView container, String imgUrl) {
        // This is the same load as displayFromUrl, but it passes a new GradualBitmapLoadCallBack
        // on each call.
        bitmapUtils.display(container, imgUrl, new GradualBitmapLoadCallBack());
    }

    public void displayFromLocal(ImageView container, String filePath) {
        // The body is identical to displayFromUrl and displayFromAsset, so the three differ only
        // in name and the string must be in a form that BitmapUtils resolves by itself.
        bitmapUtils.display(container, filePath);
    }

    public void displayFromAsset(ImageView container, String assetPath) {
        bitmapUtils.display(container, assetPath);
    }

    /**
     * @Description: 设置listview或gridview在滚动时候不去请求bitmap
     * @Param:pauseOnScroll: 是否在滑动的时候停止加载
     * @Param:pauseOnFling:是否在快速滑动的时候停止加载
     */
    public PauseOnScrollListener getPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        // The listener is given the shared BitmapUtils, so pausing here pauses that instance's
        // loads for every helper, not just this list.
        return new PauseOnScrollListener(bitmapUtils, pauseOnScroll, pauseOnFling);
    }
}
