/*
 * An xUtils bitmap callback that sets the loaded bitmap on the ImageView and fades it from fully
 * transparent to opaque over 300 ms. On failure, it shows the drawable passed in by the loader,
 * with no animation.
 */
package com.framework.general.plugin.xutils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * @Description: 图片加载完成后渐显的回调
 */
public class GradualBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {
    private static final int Fade_Duration = 300;//渐显时长(毫秒)

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
        container.setImageBitmap(bitmap);
        // The animation changes only the drawn alpha and ends at 1.0, so the image stays fully
        // visible afterwards.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(Fade_Duration);
        container.startAnimation(fadeIn);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        // 显示加载失败图片
        container.setImageDrawable(drawable);
    }
}
