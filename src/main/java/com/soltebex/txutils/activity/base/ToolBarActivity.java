/*
 * Redirects setContentView(int) so that every layout is wrapped in a ToolBarContainer whose
 * toolbar becomes the support action bar.
 */
package com.soltebex.txutils.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public abstract class ToolBarActivity extends AppCompatActivity {
    private ToolBarContainer container;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutId) {
        // The toolbar field is set before setupToolbar runs, so overrides can reach it.
        // setSupportActionBar runs last, after those overrides have customised the toolbar.
        container = new ToolBarContainer(this, layoutId);
        toolbar = container.getToolbar();
        // This calls the View overload, not this method, so there is no recursion.
        setContentView(container.getContainer());
        setupToolbar(toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Override point. Subclasses should call super to keep zero content insets.
     */
    public void setupToolbar(Toolbar mToolbar) {
        mToolbar.setContentInsetsRelative(0, 0);
    }
}
