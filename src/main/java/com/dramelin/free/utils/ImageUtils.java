/*
 * Loads a URL into an ImageView with Glide, using the same gray color as placeholder and error
 * image; a null view is ignored.
 */
package com.dramelin.free.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dramelin.free.R;

public class ImageUtils {

    public static void loadImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.color.grayword).error(R.color.grayword)).into(imageView);
    }
}
