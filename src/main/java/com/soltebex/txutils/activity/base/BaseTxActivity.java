/*
 * Defines a base activity lifecycle in which subclasses get hooks before and after the parent
 * onCreate, then layout, bindViews, initViews and initData in that order. The activity is pushed
 * onto the shared ActivityStack on create and removed on destroy. On destroy it also cancels any
 * Rx subscriptions that subclasses put in the list. Analytics are told of every resume and pause.
 */
package com.soltebex.txutils.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soltebex.txutils.activity.contract.TxPage;
import com.soltebex.txutils.util.ActivityStack;
import com.soltebex.txutils.util.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@Deprecated
public abstract class BaseTxActivity extends AppCompatActivity implements TxPage {
    protected List<Subscription> subscriptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the parent onCreate, so anything that must precede it, such as theme
        // changes, goes in beforeCreate.
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        afterCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // A layout id of 0 skips setContentView so subclasses can build views themselves.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        bindViews();
        initViews();
        initData();
    }

    protected void beforeCreate(Bundle savedInstanceState) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected abstract void bindViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclasses add their subscriptions here; each one still active is unsubscribed so no
        // callback reaches a destroyed activity.
        for (Subscription s : subscriptions) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onPause(this);
    }
}
