/*
 * Shows the pictures chosen so far, each with a delete icon that removes that picture from the
 * list and refreshes the grid.
 */
package com.soltebex.wxgeriatric_doctor.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.question.other.ViewHolder;
import com.soltebex.wxgeriatric_doctor.question.other.ViewHolderAdapter;

import java.util.List;

public class SelectedPictureAdapter extends ViewHolderAdapter<String> implements View.OnClickListener {
    public SelectedPictureAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grid_item_picture;
    }

    @Override
    public void bindView(ViewHolder holder, String path, int position) {
        // set item content
        Glide.with(context).load(path).centerCrop().into(holder.ivFirst);
        holder.ivSecond.setVisibility(View.VISIBLE);
        // The tag is the current index; every removal calls notifyDataSetChanged, so rows rebind
        // and tags renumber, e.g. after deleting index 1 of three, the old index 2 is tagged 1.
        holder.ivSecond.setTag(position);
        holder.ivSecond.setOnClickListener(this);
    }

    @Override
    protected void initHolder(ViewHolder holder, View v) {
        holder.ivFirst = (ImageView) v.findViewById(R.id.iv_picture);
        holder.ivSecond = (ImageView) v.findViewById(R.id.iv_delete);
    }

    @Override
    public void onClick(View v) {
        // Unboxing to int makes items.remove pick the by-index overload rather than
        // remove(Object).
        int tag = (int) (v.getTag());
        // 从列表移除一项
        items.remove(tag);
        notifyDataSetChanged();
    }
}
