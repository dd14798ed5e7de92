/*
 * Binds each news item into a grid cell: convert loads the thumbnail into iv_image and writes the
 * item's time and title into their text views.
 */
package com.soltebex.wxgeriatric_doctor.video.adapter;

import android.widget.ImageView;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.video.model.Preach;

import java.util.List;

public class NewsAdapter extends BaseRecyclerAdapter<Preach.NewsBean> {

    public NewsAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Preach.NewsBean item) {
        // The context field comes from the base adapter, and the thumbnail is read from the item's
        // nested json object.
        ImageLoader.getInstance().loadImage(context,(ImageView) holder.getView(R.id.iv_image),item.getJson().getThumb());
        holder.setText(R.id.tv_time,item.getTime());
        holder.setText(R.id.tv_title,item.getTitle());
    }

}
