/*
 * Lays out a page with a toolbar title and registers the activity with the application object
 * under a name built from its class name. onCreate runs these steps in order: the parent setup,
 * registration, the wrapped layout, the title view inflated into the toolbar, then the initTitle,
 * initViews and initData hooks. onDestroy removes the entry under the same name.
 */
package com.soltebex.txutils.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.soltebex.txutils.R;
import com.soltebex.txutils.activity.contract.ContentPage;
import com.soltebex.txutils.app.TxApp;

/**
 * 可以自动注册activity到全局
 */
public abstract class BaseTitleActivity extends ToolBarActivity implements ContentPage {
    private TextView titleView;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContext();
        setContentView(getLayoutId());
        // This must follow setContentView, which is where toolbar is assigned. Inflating with
        // toolbar as root attaches the title layout and returns the toolbar, so the title is
        // looked up inside it.
        titleView = (TextView) getLayoutInflater().inflate(R.layout.gofast_title, toolbar).findViewById(R.id.title_name);
        initTitle(titleView);
        initViews();
        initData();
    }

    protected abstract void initTitle(TextView titleView);
    //标题设置

    protected void setupContext(){
        registerActivity();
        context = this;
    }

    protected void registerActivity(){
        TxApp app = (TxApp)getApplication();
        app.addActivity(getActivityName(),this);
    }

    protected String getActivityName(){
        String contextName = this.toString();
        // Relies on the default toString form, so "com.app.MainActivity@1a2b" gives
        // "MainActivity"; every instance of one class yields the same key.
        String name = contextName.substring(contextName.lastIndexOf(".")+1,contextName.indexOf("@"));
        return name;
    }

    @Override
    protected void  onDestroy(){
        super.onDestroy();
        TxApp app = (TxApp)(getApplication());
        app.removeActivity(getActivityName());
    }

    @Override
    public abstract void initViews();

    @Override
    public abstract void initData();
}
