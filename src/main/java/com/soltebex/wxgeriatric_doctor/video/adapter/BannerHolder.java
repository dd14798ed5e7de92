/*
 * Renders one banner page for a news item. createView inflates the banner_preach layout and caches
 * its image, title and play views in a BannerViews instance, and UpdateUI later fills those cached
 * views from the item's thumbnail and title. Because the views are held in a field, UpdateUI
 * depends on createView having run first on the same holder.
 */
package com.soltebex.wxgeriatric_doctor.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.video.model.Preach;

public class BannerHolder implements Holder<Preach.NewsBean>{

    private BannerViews views;

    @Override
    public View createView(Context context) {
        views = new BannerViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View bannerView = inflater.inflate(R.layout.banner_preach, null);
        views.icon = (ImageView) bannerView.findViewById(R.id.iv_image);
        views.title = (TextView) bannerView.findViewById(R.id.tv_title);
        views.play = (ImageView) bannerView.findViewById(R.id.iv_play);
        return bannerView;

    }

    @Override
    public void UpdateUI(Context context, int position, Preach.NewsBean data) {
        ImageLoader.getInstance().loadImage(context, views.icon, data.getJson().getThumb());
        views.title.setText(data.getTitle());
        // The play icon is shown on every page.
        views.play.setVisibility(View.VISIBLE);

    }

    class BannerViews {
        ImageView icon;
        TextView title;
        ImageView play;
    }
}
