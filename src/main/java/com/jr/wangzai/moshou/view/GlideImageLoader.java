/*
 * Lets the image picker library show local images through the shared Universal Image Loader
 * instance, which must already be initialized.
 */
package com.jr.wangzai.moshou.view;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 交给图片选择器的图片加载器，本地图片用Universal Image Loader显示
 */
public class GlideImageLoader implements com.pbq.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }

    @Override
    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }
}
