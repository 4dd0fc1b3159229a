/*
 * Lets the banner library load its images through Glide, center-cropped, with a gray color shown
 * while loading and on failure.
 */
package com.dramelin.free.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dramelin.free.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // path is passed through unchanged, so any model Glide accepts works.
        Glide.with(context).load(path)
                .apply(new RequestOptions().placeholder(R.color.grayword).error(R.color.grayword)).into(imageView);
    }
}
