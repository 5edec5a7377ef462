/*
 * Loads a remote image into an ImageView through Glide.
 */
package cn.rongcloud.im.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageLoaderUtils {

    public static void displayNewsImage(String url, ImageView imageView) {
        // Passing the view to Glide.with ties the request to the lifecycle of the screen that
        // holds that view.
        Glide.with(imageView).load(url).into(imageView);
    }
}
