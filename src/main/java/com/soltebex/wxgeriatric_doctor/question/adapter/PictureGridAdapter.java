/*
 * Binds each image path of a question to a grid cell that shows a server-side thumbnail rather
 * than the full picture.
 */
package com.soltebex.wxgeriatric_doctor.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.question.other.ViewHolder;
import com.soltebex.wxgeriatric_doctor.question.other.ViewHolderAdapter;

import java.util.List;

/**
 * For question detail pictures display.
 */
public class PictureGridAdapter extends ViewHolderAdapter<String> {

    public PictureGridAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grid_item_picture;
    }

    @Override
    public void bindView(ViewHolder holder, String path, int position) {
        // Only the last path segment is sent as the thumbnail name, e.g. "x/y/p.png" becomes
        // "p.png"; the URL goes to ImageLoader together with the tx_loading drawable.
        String imgName = path.substring(path.lastIndexOf("/") + 1);
        String url = "http://images.example/pu/thumb.php?name=" + imgName;
        ImageLoader.getInstance().display(context, holder.ivFirst, url, R.drawable.tx_loading);
    }

    @Override
    protected void initHolder(ViewHolder holder, View v) {
        // ivFirst is the only holder slot this layout uses.
        holder.ivFirst = (ImageView) v.findViewById(R.id.iv_picture);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
