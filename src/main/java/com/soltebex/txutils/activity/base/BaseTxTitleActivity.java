/*
 * Provides a toolbar page whose title bar holds a back button, a title and two right-side images
 * or text. Calling setContentView makes ToolBarActivity call the overridden setupToolbar, which
 * inflates the title bar into the toolbar, captures its views and wires the back button. After
 * that come bindViews, handleIntent, fillTitle, initViews and initData, in that order. The
 * activity is tracked in ActivityStack between create and destroy. It also offers toast helpers
 * for messages and TxException details.
 */
package com.soltebex.txutils.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.txutils.R;
import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.activity.contract.TxPage;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ActivityStack;
import com.soltebex.txutils.util.ToastUtil;

@Deprecated
public abstract class BaseTxTitleActivity extends ToolBarActivity implements TxPage {
    private ImageView backView;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightImageOne;
    private ImageView rightImageTwo;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        context = this;
        // Must come before fillTitle, because titleView is only assigned inside setupToolbar,
        // which this call triggers.
        setContentView(getLayoutId());
        bindViews();
        handleIntent(getIntent());
        fillTitle(titleView);
        initViews();
        initData();
    }

    protected void fillTitle(TextView titleView) {
        titleView.setText(getTitleText());
    }

    protected abstract void bindViews();

    protected abstract String getTitleText();

    /**
     * Empty hook that runs after bindViews and before the title is filled, so subclasses can read
     * extras the title depends on.
     */
    public void handleIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void setupToolbar(Toolbar mToolbar) {
        super.setupToolbar(mToolbar);
        getLayoutInflater().inflate(R.layout.gofast_title, mToolbar);
        titleView = (TextView) mToolbar.findViewById(R.id.title_name);
        // Found through the activity rather than the toolbar, which works because the container is
        // already set as content before setupToolbar runs.
        backView = (ImageView) findViewById(R.id.back);
        rightTextView = (TextView) mToolbar.findViewById(R.id.title_righttext);
        rightImageOne = (ImageView) mToolbar.findViewById(R.id.title_right_imageone);
        rightImageTwo = (ImageView) mToolbar.findViewById(R.id.title_right_imagetwo);
        backView.setOnClickListener(new BackClickListener());
        // The configured value is used as a color resource id, so overrides of getToolbarColor
        // must return a resource id, not an ARGB value.
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, getToolbarColor()));
    }

    protected int getToolbarColor() {
        return TxSdk.getInstance().getConfiguration().getToolbarColor();
    }

    protected TextView getTitleView() {
        return titleView;
    }

    protected TextView getRightTextView() {
        return rightTextView;
    }

    protected ImageView getRightImageOne() {
        return rightImageOne;
    }

    protected ImageView getRightImageTwo() {
        return rightImageTwo;
    }

    @Override
    public abstract void initViews();

    @Override
    public abstract void initData();

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            closePage();
        }
    }

    /**
     * The back button ends here, so subclasses can override this to confirm or clean up before
     * finishing.
     */
    protected void closePage() {
        finish();
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    public void showToast(int message) {
        ToastUtil.show(this, message);
    }

    /**
     * Shows the exception's detail message as a toast.
     */
    public void showError(TxException e) {
        showToast(e.getDetailMessage());
    }
}
