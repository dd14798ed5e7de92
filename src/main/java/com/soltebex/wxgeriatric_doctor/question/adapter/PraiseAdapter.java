/*
 * Lists the users who liked a question, each row with a round avatar and a name.
 */
package com.soltebex.wxgeriatric_doctor.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.util.image.CircleTransformation;
import com.soltebex.wxgeriatric_doctor.question.model.Praise;
import com.soltebex.wxgeriatric_doctor.question.other.ViewHolder;
import com.soltebex.wxgeriatric_doctor.question.other.ViewHolderAdapter;

import java.util.List;

/**
 * 问题点赞者adapter.
 */
public class PraiseAdapter extends ViewHolderAdapter<Praise.LoveBean> {
    public PraiseAdapter(Context context, List<Praise.LoveBean> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_praise;
    }

    @Override
    public void bindView(ViewHolder holder, Praise.LoveBean love, int position) {
        // CircleTransformation crops the avatar to a circle; loading_circle stands in both while
        // loading and if the load fails.
        Glide.with(context).load(love.getAvatar()).bitmapTransform(new CircleTransformation(context))
                .placeholder(R.mipmap.loading_circle)
                .error(R.mipmap.loading_circle)
                .into(holder.ivFirst);

        holder.tvFirst.setText(love.getName());
        // The name's size comes from the shared TextSizeManager rather than the layout.
        TextSizeManager.getInstance().shrinkText(holder.tvFirst);
    }

    @Override
    protected void initHolder(ViewHolder holder, View v) {
        // Binds ivFirst to the avatar and tvFirst to the name; bindView relies on both.
        holder.ivFirst = (ImageView) v.findViewById(R.id.iv_image);
        holder.tvFirst = (TextView) v.findViewById(R.id.tv_name);
    }
}
