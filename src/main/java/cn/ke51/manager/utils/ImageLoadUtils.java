package cn.ke51.manager.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.ke51.manager.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads images from URLs into image views through Glide.
 */
public class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    public static void loadImage(ImageView imageView, String url, Context context) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * As loadImage, and the listener hears whether the image came or failed.
     */
    public static void loadImage(ImageView imageView, String url,
                                 RequestListener<String, GlideDrawable> listener, Context context) {
        Glide.with(context)
                .load(url)
                .listener(listener)
                .into(imageView);
    }

    /**
     * As loadImage, with the default image shown while the image loads and when it fails.
     */
    public static void loadDefaultImage(ImageView imageView, String url, Context context) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.image_default)
                .error(R.drawable.image_default)
                .into(imageView);
    }
}
