/*
 * Puts pictures from URLs into ImageViews through one shared instance. Every public method ends in
 * one of two Glide chains. loadAvatar makes a round picture with the default avatar as placeholder
 * and error image, and loadCircleImage forwards to it. display(…, placeholderRes) makes a
 * centre-cropped picture, and load, loadImage and display(3 args) route to it with the loading
 * drawable.
 */
package com.soltebex.wxgeriatric_doctor.common.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soltebex.wxgeriatric_doctor.R;

/**
 * Loads pictures from their addresses into views, with Glide.
 */
public class ImageLoader {
    /**
     * Created eagerly when the class loads and holds no state, so the shared instance needs no
     * locking.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** A person's picture, round, with the default avatar until it arrives or when it fails. */
    public void loadAvatar(Context context, ImageView view, String url) {
        // A new CircleTransformation is built on every call. Because its id is the class name, the
        // cached round results still match across calls.
        Glide.with(context).load(url).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .bitmapTransform(new CircleTransformation(context)).into(view);
    }

    public void loadCircleImage(Context context, ImageView view, String url) {
        loadAvatar(context, view, url);
    }

    public void loadImage(Context context, ImageView view, String url) {
        display(context, view, url, R.drawable.tx_loading);
    }

    public void load(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    public void display(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    public void display(Context context, ImageView view, String url, int placeholderRes) {
        // The placeholder resource doubles as the error image, so a failed load looks the same as
        // one still in progress.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).centerCrop().into(view);
    }
}
