/*
 * Hosts the video list screen: it supplies the title string and layout, and initView adds a new
 * CommunityFragment into the fl_act_community container, which does all of the loading.
 */
package com.soltebex.wxgeriatric_doctor.video.activity;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.video.fragment.CommunityFragment;

/**
 * 视频
 */
public class CommunityActivity extends mBaseTxTitleActivity{
    @Override
    public void initData() {

    }

    @Override
    protected String getTitleString() {
        return getString(R.string.title_activity_community);
    }

    @Override
    public void initView() {
        CommunityFragment communityFragment = new CommunityFragment();
        // Each initView call adds another fragment instance with add, not replace.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_act_community,communityFragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community;
    }
}
