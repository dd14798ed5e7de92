package com.soltebex.wxgeriatric_doctor.common.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.txutils.activity.base.BaseTxTitleActivity;
import com.soltebex.txutils.network.exception.TxException;

import butterknife.ButterKnife;

/**
 * The app's page with a title bar. Its pages name the same hooks in several ways; each name is
 * called here: the layout (getLayoutId or getLayoutResId), the title (getTitleText,
 * getActivityTitle or getTitleString), the views (initViews or initView), then initData, and after
 * them initFragment, initListener, loadData, loadGroups and loadSurvey.
 */
public abstract class mBaseTxTitleActivity extends BaseTxTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These hooks run only after super.onCreate has returned, and in this order, so loadData
        // can rely on what initFragment and initListener set up.
        initFragment();
        initListener();
        loadData();
        loadGroups();
        loadSurvey();
    }

    @Override
    protected void bindViews() {
        // Binds this page's ButterKnife-annotated fields and listeners; pages that use them depend
        // on this call.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        // Gives 0 when a page overrides neither getLayoutId nor getLayoutResId.
        return 0;
    }

    @Override
    protected String getTitleText() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        return getTitleString();
    }

    protected String getTitleString() {
        // The title is empty when a page overrides none of the three title hooks.
        return "";
    }

    @Override
    public void initViews() {
        initView();
    }

    protected void initView() {
    }

    @Override
    public void initData() {
    }

    protected void initFragment() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    protected void loadGroups() {
    }

    protected void loadSurvey() {
    }

    /**
     * Each of these names returns the same view of the bar as the one it calls.
     */
    protected TextView getTitleRightText() {
        return getRightTextView();
    }

    protected TextView getRightMenuView() {
        return getRightTextView();
    }

    protected ImageView getRightImageView() {
        return getRightImageOne();
    }

    protected ImageView getRightIcon() {
        return getRightImageOne();
    }

    protected ImageView getTitleRightImage() {
        return getRightImageOne();
    }

    protected ImageView getSecondRightImageView() {
        return getRightImageTwo();
    }

    protected ImageView getSecondRightIcon() {
        return getRightImageTwo();
    }

    public void handleError(TxException e) {
        showError(e);
    }
}
