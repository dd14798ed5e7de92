/*
 * Builds a full-screen FrameLayout that stacks the activity's layout and a toolbar. The
 * constructor's order matters: the container comes first, then the content is added, then the
 * toolbar is inflated into the same container. Because the toolbar is added last, it draws on top
 * of the content. The content is pushed down by the theme's action bar height unless the theme
 * enables action bar overlay.
 */
package com.soltebex.txutils.activity.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltebex.txutils.R;
import com.soltebex.txutils.log.Logger;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class ToolBarContainer {
    /**
     * Read by index in inflateContent: 0 is the overlay flag and 1 is the action bar height.
     */
    private static int[] THEME_ATTRS = new int[]{
            R.attr.windowActionBarOverlay, R.attr.actionBarSize
    };
    private Context context;
    private LayoutInflater inflater;
    private FrameLayout container;
    private Toolbar toolbar;
    private View contentView;

    public ToolBarContainer(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initContainer();
        inflateContent(layoutId);
        initToolbar();
    }

    private void initContainer() {
        container = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Lets the container take the system window insets so content does not sit under the
        // status bar.
        container.setFitsSystemWindows(true);
        container.setLayoutParams(params);
    }

    /**
     * inflate { the content of activity } to { container's view tree}
     */
    private void inflateContent(int layoutId) {
        // With a null parent, the layout root's own layout params are dropped and replaced by the
        // MATCH_PARENT params below.
        contentView = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        int marginTop;
        TypedArray a = context.getTheme().obtainStyledAttributes(THEME_ATTRS);
        boolean hasOverlay = a.getBoolean(0, false);
        // Uses the default action bar height when the theme does not define actionBarSize.
        int actionBarSize = (int) a.getDimension(1,
                context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        a.recycle();
        // For example, without overlay and with a bar height of 168 px, the content starts 168 px
        // down, just below the toolbar. With overlay, it starts at 0 and lies under the toolbar.
        if (!hasOverlay) {
            marginTop = actionBarSize;
        } else {
            marginTop = 0;
        }
        params.topMargin = marginTop;
        container.addView(contentView, params);
    }

    private void initToolbar() {
        // Inflating with container as root attaches the toolbar and returns container, so the
        // lookup searches the whole container.
        View toolbarContainer = inflater.inflate(R.layout.gofast_toolbar, container);
        toolbar = (Toolbar) toolbarContainer.findViewById(R.id.gofast_tool_bar);
        // A missing toolbar id is only logged, and getToolbar then returns null.
        if (toolbar == null) {
            Logger.log("mToolBar == null");
        }
    }

    public FrameLayout getContainer() {
        return container;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
