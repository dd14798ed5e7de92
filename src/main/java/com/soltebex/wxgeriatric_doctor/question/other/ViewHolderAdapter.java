/*
 * Base for ListView adapters that reuse row views. A subclass supplies a layout id, fills the
 * shared ViewHolder type from a new row, and binds one item. getView delegates to obtainView,
 * which builds a row and holder on first use and later rebinds a recycled row through its tag.
 * getCount and getItem treat a null list as empty.
 */
package com.soltebex.wxgeriatric_doctor.question.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<V> extends BaseAdapter {


    private LayoutInflater inflater;
    protected List<V> items;
    protected Context context;

    public ViewHolderAdapter(Context context, List<V> items) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    protected abstract int getLayoutId();

    protected abstract void initHolder(ViewHolder holder, View view);

    public abstract void bindView(ViewHolder holder, V item, int position);

    /**
     * Used instead of inflation when getLayoutId returns 0 or less. initHolder and setTag are then
     * applied to whatever this returns, and the default is null.
     */
    public View createEmptyView() {
        return null;
    }

    public View obtainView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            if (this.getLayoutId() > 0) {
                v = this.inflater.inflate(this.getLayoutId(), parent, false);
            } else {
                v = this.createEmptyView();
            }
            this.initHolder(holder, v);
            v.setTag(holder);
        } else {
            // A recycled row already carries the holder set on first creation, so no child lookup
            // is repeated.
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        this.bindView(holder, this.items.get(position), position);
        return v;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.obtainView(position, convertView, parent);
    }
}
