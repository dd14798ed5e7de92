/*
 * Registers the activity with the application object after setting its layout, and removes it on
 * destroy. Both steps use a key parsed from the class name.
 */
package com.soltebex.txutils.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soltebex.txutils.activity.contract.ContentPage;
import com.soltebex.txutils.app.TxApp;

/**
 * 可以自动注册activity到全局
 */
@Deprecated
public abstract class NormalAcitivity extends AppCompatActivity implements ContentPage{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after setContentView, so the activity is registered only once its layout has
        // inflated.
        registerActivity();
        initViews();
        initData();
    }

    @Override
    protected void  onDestroy(){
        super.onDestroy();
        TxApp app = (TxApp)(getApplication());
        app.removeActivity(getActivityName());
    }

    protected String getActivityName(){
        String contextName = this.toString();
        // Expects the default toString form "package.ClassName@hash" and returns the part between
        // the last dot and the '@'.
        String name = contextName.substring(contextName.lastIndexOf(".")+1,contextName.indexOf("@"));
        return name;
    }

    protected void registerActivity(){
        TxApp app = (TxApp)getApplication();
        app.addActivity(getActivityName(),this);
    }
}
