/*
 * Shows a swipeable set of full-size images for BrowseImgActivity, one page per URL in the list.
 * instantiateItem inflates a page, adds it to the container and returns the page view itself as
 * the page key; isViewFromObject matches that key by identity and destroyItem removes it. Each
 * page first loads a cropped thumbnail, then swaps in the full image when it arrives, and tapping
 * the image closes the activity.
 */
package com.soltebex.wxgeriatric_doctor.question.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.question.activity.BrowseImgActivity;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Image pager adapter
 */
public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Page count and page order follow this list, which is kept by reference rather than copied.
     */
    private final ArrayList<String> imageUrls;
    private final BrowseImgActivity activity;

    public ImagePagerAdapter(BrowseImgActivity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = activity.getLayoutInflater().inflate(R.layout.pager_image, container,
                false);
        container.addView(imageLayout);
        final ImageView ivThumb = (ImageView) imageLayout.findViewById(R.id.iv_thumb);
        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.progressBar);
        final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.pv_image);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Any tap on the photo ends the viewer.
                activity.finish();
            }
        });
        String imgUrl = imageUrls.get(position);
        // Takes the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no slash
        // lastIndexOf is -1, so the whole URL is used as the name.
        String imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        String imgThumbUrl = "http://images.example/pu/thumb.php?name=" + imgName;
        // show thumb first
        Glide.with(activity).load(imgThumbUrl).centerCrop().into(ivThumb);
        // then replace the ivThumb
        Glide.with(activity).load(imageUrls.get(position)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Runs only once the full image is ready: it hides the thumbnail and spinner and
                // hands the drawable to the zoomable PhotoView; only success is handled on this
                // target.
                ivThumb.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                photoView.setImageDrawable(resource);
            }
        });
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
