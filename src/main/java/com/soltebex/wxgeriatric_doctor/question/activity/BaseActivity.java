/*
 * Wraps each subclass layout in a shared frame that may include a toolbar. onCreate first makes
 * sure the SDK configuration exists and sets window flags from isTitleBarShown and
 * isTransparentStatusBar. It then inflates the frame, inflates getLayoutId into it, and calls
 * initView and initData in that order. Taps on the left toolbar icon go to onBackClick, and taps
 * on either right view go to onSubmit, so subclasses override those hooks instead of attaching
 * listeners.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltebex.txutils.TxSdk;
import com.soltebex.wxgeriatric_doctor.CustomApplication;
import com.soltebex.wxgeriatric_doctor.R;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * The toolbar views are looked up only when the title bar is shown and the status bar is not
	 * transparent; otherwise these fields stay null.
	 */
	protected Toolbar toolbar;
	protected ImageView leftImageView;
	protected ImageView rightImageView;
	protected TextView titleView;
	protected TextView rightTextView;
	protected ProgressBar progressBar;

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs before any layout or subclass hook, so the SDK configuration is in place by the
		// time initView and initData run.
		initConfig();
		if (!isTitleBarShown() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Without a title bar the content is laid out behind the status bar; the top padding
			// added below moves it back down.
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		if (isTransparentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setStatusBarColor(android.R.color.transparent);
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}


		setContentView(R.layout.activity_base);

		// A transparent status bar hides the toolbar even when isTitleBarShown returns true.
		if (isTitleBarShown() && !isTransparentStatusBar()) {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			leftImageView = (ImageView) findViewById(R.id.iv_left);
			titleView = (TextView) findViewById(R.id.base_title);
			rightTextView = (TextView) findViewById(R.id.tv_right);
			rightImageView = (ImageView) findViewById(R.id.iv_right);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);

			setSupportActionBar(toolbar);

			leftImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackClick();
				}
			});
			RightClickListener rcListener = new RightClickListener();
			rightImageView.setOnClickListener(rcListener);
			rightTextView.setOnClickListener(rcListener);
		} else {
			AppBarLayout appBar = (AppBarLayout) findViewById(R.id.abl_app_bar);
			appBar.setVisibility(View.GONE);
		}

		LinearLayout parent = (LinearLayout) findViewById(R.id.ll_parent);
		// attachToRoot is false, so the parent's layout params are applied but the view is
		// attached only by the addView call below.
		View mainView = getLayoutInflater().inflate(getLayoutId(), parent, false);
		if (!isTitleBarShown() && !isTransparentStatusBar()) {
			parent.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		parent.addView(mainView);
		initView();
		initData();
		// This is assigned only after initView and initData return, so hideKeyboard works only
		// once onCreate has finished.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * Reads the platform's internal status_bar_height dimension id by reflection and converts it
	 * to pixels for this display. Any failure along the way, such as the class or field not being
	 * found, returns 38 instead; the initial -1 is always overwritten.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = -1;
		//获取status_bar_height资源的ID
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusBarHeight = getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
			statusBarHeight = 38;
		}
		return statusBarHeight;
	}

	protected abstract
	@LayoutRes
	int getLayoutId();

	protected void initView() {
	}

	protected void initData() {
	}

	protected void onBackClick() {
		finish();
	}

	protected void onSubmit() {
	}

	protected void hideKeyboard() {
		// Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN or
		// when no view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected String getInputText(TextView textView) {
		return textView.getText().toString().trim();
	}

	protected boolean isTitleBarShown() {
		return true;
	}

	protected boolean isTransparentStatusBar() {
		return false;
	}

	/**
	 * One instance serves both the right image and the right text, so a tap on either calls
	 * onSubmit.
	 */
	private class RightClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onSubmit();
		}
	}


	/**
	 * Takes a color resource id, not a color value. Below API 21 it does nothing; from API 21,
	 * clearing translucent status and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
	 * paint the status bar color itself.
	 */
	public void setStatusBarColor(@ColorRes int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(color));
		}
	}

	/**
	 * Calls the application's initApp only when TxSdk has no configuration yet, and always returns
	 * 0.
	 */
	protected int initConfig() {
		if (TxSdk.getInstance().getConfiguration() == null) {
			Log.e("www", "+++++config null ");
			((CustomApplication) getApplication()).initApp();
		}
		return 0;
	}
}
