/* Part of the flowlayout stand-in (see FlowLayout): the tags' data and their views. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private final Set<Integer> selected = new HashSet<>();
    private Runnable onChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The positions shown as selected. */
    public void setSelectedList(Set<Integer> positions) {
        selected.clear();
        if (positions != null) selected.addAll(positions);
        if (onChanged != null) onChanged.run();
    }

    Set<Integer> getPreCheckedList() {
        return selected;
    }

    void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
