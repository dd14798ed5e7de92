/*
 * Checks runtime permissions against a given context, and after a denial shows a dialog that leads
 * to this app's system settings page. findDeniedPermissions keeps the names whose check result is
 * PERMISSION_DENIED, and hasAllPermissions is true when that result is empty. The dialog helpers
 * are static, so they need no instance.
 */
package com.soltebex.wxgeriatric_doctor.common.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.soltebex.wxgeriatric_doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限判断工具类
 */
public class PermissionHelper {

    /**
     * 判断权限集合是否被允许
     */
    public boolean hasAllPermissions(Context context, String[] permissions) {
        // An empty input array gives true, because nothing in it can be denied.
        return findDeniedPermissions(context, permissions).length <= 0;
    }

    /**
     * 获取拒绝的权限集合
     */
    public String[] findDeniedPermissions(Context context, String... permissions) {
        List<String> denyPermissions = new ArrayList<>();
        // Keeps the input order, and a repeated denied name appears once per occurrence.
        for (int i = 0; i < permissions.length; i++) {
            if (isPermissionDenied(context, permissions[i])) {
                denyPermissions.add(permissions[i]);
            }
        }
        String[] array = new String[denyPermissions.size()];
        denyPermissions.toArray(array);
        return array;
    }

    /**
     * 判断当前权限是否被拒绝
     */
    private boolean isPermissionDenied(Context context, String permission) {
        int code = ContextCompat.checkSelfPermission(
                context, permission);
        // Only PERMISSION_DENIED counts as denied; any other code is treated as granted.
        return code == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 提示权限拒绝引导
     */
    public static void showHelpDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling ends the calling activity, so the dialog is meant for screens that
                // cannot work without the permission.
                activity.finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        });
        builder.show();
    }

    /**
     * 由 Uri 启动到应用设置页面
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package:" scheme with this app's package name points the details screen at this app
        // rather than a list of apps.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        // Request code 0 is returned to the activity's onActivityResult once the user leaves the
        // settings screen.
        activity.startActivityForResult(intent, 0);
    }

}
