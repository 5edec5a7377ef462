// Stand-in for the IM kit's ImageLoader: loads through Glide.
package io.rong.imageloader.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) {
        Glide.with(imageView).load(uri).into(imageView);
    }

    /** Drops any pending load into this view. */
    public void cancelDisplayTask(ImageView imageView) {
        Glide.with(imageView).clear(imageView);
    }
}
