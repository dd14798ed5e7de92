/*
 * Wires CommunityFragment's two bound fields. The constructor looks up each view by id and type,
 * failing with the quoted field name if it is missing. unbind nulls both fields and drops the
 * target.
 */
package com.soltebex.wxgeriatric_doctor.video.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class CommunityFragment_ViewBinding implements Unbinder {
    private CommunityFragment target;

    public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
        this.target = target;

        target.rcvFmCommunity = Utils.findRequiredViewAsType(source, R.id.rcv_fm_community, "field 'rcvFmCommunity'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CommunityFragment target = this.target;
        // A second unbind throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvFmCommunity = null;
        target.srl = null;
    }
}
