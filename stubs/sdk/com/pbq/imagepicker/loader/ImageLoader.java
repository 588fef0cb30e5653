/*
 * Stand-in for the com.pbq image picker library's image loader: what the app hands the picker to
 * show images with (the app's view.GlideImageLoader implements it).
 */
package com.pbq.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
