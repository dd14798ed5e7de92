/*
 * Binds ChatsActivity's views from an inflated layout and routes their clicks to it. The
 * constructor looks up each required view by id, casts it, and stores it in the target's field.
 * The show-all, add-data and ble views each get a debounced listener that calls target.onClick.
 * unbind clears the fields and listeners, and calling it a second time throws.
 */
package com.soltebex.wxgeriatric_doctor.healthy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.view.SegmentControlView;

public class ChatsActivity_ViewBinding implements Unbinder {
    private ChatsActivity target;

    /**
     * Kept so unbind can remove the click listeners; the ble view has no field on the target, so
     * this is its only reference here.
     */
    private View showAllView;
    private View addDataView;
    private View bleView;

    public ChatsActivity_ViewBinding(final ChatsActivity target, View source) {
        this.target = target;

        View view;
        // The description names the field and method and is used in the error thrown when the id
        // is missing from the layout.
        view = Utils.findRequiredView(source, R.id.ll_chats_activity_showAll, "field 'llChatsActivityShowAll' and method 'onClick'");
        target.llChatsActivityShowAll = Utils.castView(view, R.id.ll_chats_activity_showAll, "field 'llChatsActivityShowAll'", LinearLayout.class);
        showAllView = view;
        // DebouncingOnClickListener drops a click that follows another within the same frame, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_chats_activity_addData, "field 'llChatsActivityAddData' and method 'onClick'");
        target.llChatsActivityAddData = Utils.castView(view, R.id.ll_chats_activity_addData, "field 'llChatsActivityAddData'", LinearLayout.class);
        addDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvChatsNocontent = Utils.findRequiredViewAsType(source, R.id.tv_chats_nocontent, "field 'tvChatsNocontent'", TextView.class);
        target.tvChatsUnit = Utils.findRequiredViewAsType(source, R.id.tv_chats_unit, "field 'tvChatsUnit'", TextView.class);
        target.sgmChats = Utils.findRequiredViewAsType(source, R.id.sgm_chats, "field 'sgmChats'", SegmentControlView.class);
        target.tvChatsActivityMaxdata = Utils.findRequiredViewAsType(source, R.id.tv_chats_activity_maxdata, "field 'tvChatsActivityMaxdata'", TextView.class);
        target.tvChatsActivityMindata = Utils.findRequiredViewAsType(source, R.id.tv_chats_activity_mindata, "field 'tvChatsActivityMindata'", TextView.class);
        target.tvChatsActivityAveragedata = Utils.findRequiredViewAsType(source, R.id.tv_chats_activity_averagedata, "field 'tvChatsActivityAveragedata'", TextView.class);
        target.llChatsValue = Utils.findRequiredViewAsType(source, R.id.ll_chats_value, "field 'llChatsValue'", LinearLayout.class);
        // Only a listener is attached here; the target has no field for this view.
        view = Utils.findRequiredView(source, R.id.ll_chats_activity_ble, "method 'onClick'");
        bleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChatsActivity target = this.target;
        // target is cleared right after this check, so a second unbind fails here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llChatsActivityShowAll = null;
        target.llChatsActivityAddData = null;
        target.tvChatsNocontent = null;
        target.tvChatsUnit = null;
        target.sgmChats = null;
        target.tvChatsActivityMaxdata = null;
        target.tvChatsActivityMindata = null;
        target.tvChatsActivityAveragedata = null;
        target.llChatsValue = null;

        // Removing the listeners drops the activity references held by the anonymous listener
        // classes.
        showAllView.setOnClickListener(null);
        showAllView = null;
        addDataView.setOnClickListener(null);
        addDataView = null;
        bleView.setOnClickListener(null);
        bleView = null;
    }
}
