/*
 * A transparent activity without a layout asks for runtime permissions and closes as soon as the
 * system answers. Callers start it through launchForResult, which puts the permission names into
 * the "extra_permission" extra. onCreate makes the status bar see-through and then requests only
 * the permissions not yet granted, with request code 100. It finishes without setting a result, so
 * callers must re-check the permissions themselves, for example with PermissionHelper.
 */
package com.soltebex.wxgeriatric_doctor.common.permissions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 请求权限的Activity
 * 无布局文件，状态栏透明。
 */
public class PermissionsActivity extends Activity {

    /**
     * 权限请求静态方法，可以单个请求也可以多个同时请求
     * @param requestCode 请求码，回调中返回
     * @param permissions 需要请求的权限
     */
    public static void launchForResult(Activity activity, int requestCode, String... permissions) {
        // Below API 23 nothing is started and the caller gets no result, because permissions are
        // granted at install time there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(activity, PermissionsActivity.class);
            intent.putExtra("extra_permission", permissions);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
            // Passing 0,0 turns off the transition animation so the transparent screen does not
            // visibly slide in.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before any content is set; no content view is ever set here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        if(getIntent() != null && getIntent().hasExtra("extra_permission")){
            checkPermissions(getIntent().getStringArrayExtra("extra_permission"));
        }else{
            // Starting this activity without the extra crashes it on purpose, which enforces the
            // use of launchForResult.
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动");
        }
    }

    /**
     * 判断权限集合
     */
    private void checkPermissions(String[] permissions) {
        // A null or empty list closes the activity at once, with no animation.
        if (permissions == null || permissions.length < 1) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
            return;
        }
        // 获取没有被允许的权限
        PermissionHelper permissionHelper = new PermissionHelper();
        String[] deniedPermissions = permissionHelper.findDeniedPermissions(this, permissions);
        if (deniedPermissions.length > 0) {
            // Code 100 must match the check in onRequestPermissionsResult, or the activity would
            // never finish.
            ActivityCompat.requestPermissions(this, deniedPermissions, 100);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are ignored; the activity closes whether the user allowed or refused.
        if (requestCode == 100) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 捕获返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the user cannot leave the invisible screen while the system
        // prompt is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
