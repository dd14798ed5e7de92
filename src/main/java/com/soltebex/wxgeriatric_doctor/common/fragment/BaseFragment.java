/*
 * Wraps each subclass's own layout inside a shared root layout that carries a title bar, then runs
 * the subclass setup hooks in a fixed order. onCreateView inflates the shared layout and adds the
 * layout from getLayoutId() into ll_root. It binds ButterKnife against the whole root, looks up
 * the title bar views, pads the bar for the status bar, and then calls initData, initView and
 * initListeners in that order. The title bar fields are set before any hook runs, so every hook
 * may use them. onDestroyView releases the ButterKnife binding made in onCreateView.
 */
package com.soltebex.wxgeriatric_doctor.common.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_doctor.main.activity.LoginActivity;

public abstract class BaseFragment extends Fragment {

    /**
     * The subclass layout from getLayoutId(), added as a child of ll_root; the same view is handed
     * to initView.
     */
    protected View contentView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * 初始化控件
     *
     * @param view 控件布局view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 控件事件响应设置
     */
    protected abstract void initListeners();

    protected LinearLayout titleLayout;
    protected ImageView leftImage;
    protected TextView leftText;
    protected ImageView rightImage;
    protected TextView rightText;
    protected TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 填充公共布局
        View mView = inflater.inflate(R.layout.activity_root, container, false);
        // 获取公共布局
        LinearLayout ll_root = (LinearLayout) mView.findViewById(R.id.ll_root);
        // 填充内容布局
        contentView = View.inflate(getActivity(), getLayoutId(), null);
        // 填充内容布局控件的布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ll_root.getLayoutParams().width, ll_root.getLayoutParams().height);
        ll_root.addView(contentView, layoutParams);
        // 绑定ButterKnife
        unbinder = ButterKnife.bind(this, mView);
        // 标题栏初始化
        initTitleBar(mView);
        // 适应Android 4.4 标题栏机型
        adjustTitlePadding(mView);
        // 初始化数据
        initData();
        // 初始化内容布局
        initView(contentView);
        // 内容布局事件响应设置
        initListeners();
        return mView;
    }

    // 标题栏初始化
    private void initTitleBar(View mView) {
        titleLayout = (LinearLayout) mView.findViewById(R.id.rl_title);
        leftImage = (ImageView) mView.findViewById(R.id.iv_left);
        leftText = (TextView) mView.findViewById(R.id.tv_left);
        rightImage = (ImageView) mView.findViewById(R.id.iv_right);
        rightText = (TextView) mView.findViewById(R.id.tv_right);
        titleText = (TextView) mView.findViewById(R.id.tv_title);
        // The left arrow finishes the hosting activity as a whole; it does not pop this fragment
        // off a back stack.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void adjustTitlePadding(View mView) {
        //Android 4.4 需要给标题栏留出状态栏的空间
        if (Build.VERSION.SDK_INT >= 19) {
            final ViewGroup title = (ViewGroup) mView.findViewById(R.id.rl_title);
            // Read from BaseActivity's static field at call time, so it must already hold the
            // status bar height when this fragment's view is created.
            final int padding = BaseActivity.statusBarHeight;
            // Posted so the padding is applied once the title view is attached; it sets only the
            // top padding and resets left, right and bottom to 0.
            title.post(new Runnable() {
                @Override
                public void run() {
                    title.setPadding(0, padding, 0, 0);
                }
            });
        }
    }

    public void startActivityIfLoggedIn(Intent intent) {
        // When no user is logged in, the login screen opens instead and the given intent is
        // dropped, not resumed after login.
        if (!UserManager.isLoggedIn()) {
            super.startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            super.startActivity(intent);
        }
    }

    protected void setTitleHidden(boolean hidden) {
        // titleLayout is null until onCreateView has run, so calls made earlier are ignored.
        if (titleLayout == null) return;
        if (hidden) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, which always runs before this callback for the
        // same view.
        unbinder.unbind();
    }
}
