/*
 * Lists saved search history entries, each with a delete button that removes the entry, saves the
 * remaining list through CacheManager and refreshes.
 */
package com.soltebex.wxgeriatric_doctor.question.adapter;

import android.view.View;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.CacheManager;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.HeaderFooterAdapter;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.holder.RecyclerViewHolder;
import com.soltebex.wxgeriatric_doctor.question.activity.SearchQuesActivity;
import com.soltebex.wxgeriatric_doctor.question.model.QuesHistory;

import java.util.List;

/**
 * Search history adapter.
 */
public class SearchHistoryAdapter extends HeaderFooterAdapter<QuesHistory> {
    public SearchHistoryAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, QuesHistory item, int position) {
        // The passed item is replaced with data.get(position), so the row always shows the entry
        // at its adapter position.
        item = data.get(position);
        holder.setText(R.id.tv_history, item.getContent());
        final QuesHistory finalItem = item;
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete item
                data.remove(finalItem);
                // The whole remaining list is written back so the cache matches the list, after
                // remove(Object) dropped the first equal entry; context must be a
                // SearchQuesActivity for the reload that follows deleting the last entry.
                CacheManager.getInstance(context).saveQuesHistory(data);
                notifyDataSetChanged();
                // deal with the situation of deleting last item
                if (data.size() == 0) {
                    ((SearchQuesActivity) context).loadHistory();
                }
            }
        });
    }
}
