/*
 * Lazily created singleton that loads a URL into an ImageView through Glide.
 */
package com.velnetor.rylib.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Description:图片加载（Glide）
 */
public class ImageLoadUtil {

    private static ImageLoadUtil imageLoadUtil;

    private ImageLoadUtil() {

    }

    public static ImageLoadUtil getInstance() {
        synchronized (ImageLoadUtil.class) {
            if (imageLoadUtil == null) {
                imageLoadUtil = new ImageLoadUtil();
            }
        }
        return imageLoadUtil;
    }

    public void loadImage(ImageView imageView, String url) {
        // Using the view's Context ties the request to that Context's lifecycle.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
