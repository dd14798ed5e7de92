/*
 * Locates the app folder wxgeriatric, on external storage when it is mounted and in internal files
 * otherwise. It also locates the Avatar, Download, Document and Question folders inside it,
 * creating each when absent. It converts files to content URIs: on API 24 and up through a
 * FileProvider whose authority is the package name, and below that as plain file URIs. It also
 * turns such URIs back into paths.
 */
package com.soltebex.wxgeriatric_doctor.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.soltebex.wxgeriatric_doctor.CustomApplication;

import java.io.File;

public class FileUtils {

    /**
     * Read when the class first loads, so CustomApplication.onCreate must have set the instance
     * before this class is used.
     */
    private static final String packageName = CustomApplication.getInstance().getPackageName();

    public static String getPathFromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 24) {
            if (isExternalStorageMounted()) {
                File file = new File(Environment.getExternalStorageDirectory().getPath());
                // Drops the leading "/wxgeriatric" from the URI path and puts the rest under the
                // external storage root, so "/wxgeriatric/Download/a.pdf" becomes the root path
                // plus "/Download/a.pdf". Returns null when storage is not mounted.
                return file.getPath() + uri.getPath().substring("wxgeriatric".length() + 1, uri.getPath().length());
            } else {
                return null;
            }
        } else {
            String path;
            File file = new File(uri.getPath());
            // When the URI's path names an existing file, that path is used as is. Otherwise the
            // path comes from the MediaStore DATA column of the first row.
            if (file.exists()) {
                path = uri.getPath();
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = context.getContentResolver().query(uri, proj, null, null, null);
                actualimagecursor.moveToFirst();
                path = actualimagecursor.getString(actualimagecursor
                        .getColumnIndex(proj[0]));
                actualimagecursor.close();
            }
            return path;
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            if (isExternalStorageMounted()) {
                // The package name serves as the provider authority. Returns null when storage is
                // not mounted.
                return FileProvider.getUriForFile(context, packageName, file);
            } else {
                return null;
            }
        } else {
            return Uri.fromFile(file);
        }
    }

    public static File getAppDir(Context context) {
        File appDir = null;
        try {
            if (isExternalStorageMounted()) {
                appDir = new File(Environment.getExternalStorageDirectory(), "wxgeriatric");
            } else {
                appDir = new File(context.getFilesDir(), "wxgeriatric");
            }

            if (!appDir.exists()) {
                if (!appDir.mkdirs()) {
                    // External storage refused the folder (no storage permission): the app's own
                    // storage holds it, as when no external storage is mounted
                    appDir = new File(context.getFilesDir(), "wxgeriatric");
                    appDir.mkdirs();
                }
            }
        } catch (Exception e) {
            // An exception is printed, and appDir is returned as it stood, which is null if it was
            // never assigned.
            e.printStackTrace();
        }
        return appDir;
    }

    public static String getAppDirPath(Context context) {
        return getAppDir(context).getPath();
    }

    public static File getAvatarDir(Context context) {
        // getAppDir has already created the parent, so mkdir of a single level is enough. The File
        // is returned even if creation fails.
        File avatarDir = new File(getAppDirPath(context), "Avatar");
        if (!avatarDir.exists()) {
            avatarDir.mkdir();
        }
        return avatarDir;
    }

    public static File getDownloadDir(Context context) {
        File downloadDir = new File(getAppDirPath(context), "Download");
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        return downloadDir;
    }

    public static File getDocumentDir(Context context) {
        File documentDir = new File(getAppDirPath(context), "Document");
        if (!documentDir.exists()) {
            documentDir.mkdir();
        }
        return documentDir;
    }

    public static File getQuestionDir(Context context) {
        File questionDir = new File(getAppDirPath(context), "Question");
        if (!questionDir.exists()) {
            questionDir.mkdir();
        }
        return questionDir;
    }

    public static boolean isStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) && Environment.getExternalStorageDirectory().exists()) {
            return true;
        } else if (Build.VERSION.SDK_INT < 24) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) && Environment.getExternalStorageDirectory().exists()) {
            return true;
        } else {
            return false;
        }
    }
}
