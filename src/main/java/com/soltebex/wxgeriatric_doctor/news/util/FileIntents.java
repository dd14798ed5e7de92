/*
 * Builds ACTION_VIEW intents that open a local file. Each public method passes a fixed MIME type
 * to view. view wraps the file in a content URI from FileUtils.getUriForFile, using the
 * application instance as the context.
 */
package com.soltebex.wxgeriatric_doctor.news.util;

import android.content.Intent;

import com.soltebex.wxgeriatric_doctor.CustomApplication;
import com.soltebex.wxgeriatric_doctor.common.util.FileUtils;

import java.io.File;

/**
 * The intents that open a file with a viewer for its kind.
 */
public class FileIntents {

    private static Intent view(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed to start an activity from a non-Activity context. Read permission
        // lets the chosen viewer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Data and type are set in one call because setData and setType on their own each clear
        // the other.
        intent.setDataAndType(FileUtils.getUriForFile(CustomApplication.getInstance(), file), type);
        return intent;
    }

    public static Intent getImageFileIntent(File file) {
        // A wildcard type lets any image viewer match, whatever the image's format.
        return view(file, "image/*");
    }

    public static Intent getHtmlFileIntent(File file) {
        return view(file, "text/html");
    }

    public static Intent getApkFileIntent(File file) {
        return view(file, "application/vnd.android.package-archive");
    }

    public static Intent getAudioFileIntent(File file) {
        return view(file, "audio/*");
    }

    public static Intent getVideoFileIntent(File file) {
        return view(file, "video/*");
    }

    public static Intent getTextFileIntent(File file) {
        return view(file, "text/plain");
    }

    public static Intent getPdfFileIntent(File file) {
        return view(file, "application/pdf");
    }

    public static Intent getWordFileIntent(File file) {
        return view(file, "application/msword");
    }

    public static Intent getExcelFileIntent(File file) {
        return view(file, "application/vnd.ms-excel");
    }

    public static Intent getPptFileIntent(File file) {
        return view(file, "application/vnd.ms-powerpoint");
    }
}
