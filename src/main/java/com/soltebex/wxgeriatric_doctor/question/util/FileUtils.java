package com.soltebex.wxgeriatric_doctor.question.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class FileUtils {
    /**
     * Folder named after the package under the public Pictures directory; the app's own
     * pictures folder on external storage if that one cannot be made (no storage permission).
     */
    public static File getPictureDir(Context context) {
        File file = null;
        try {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
            if (!file.exists()) {
                if (!file.mkdirs()) return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File createImageFile(Context context) {
        File dir = FileUtils.getPictureDir(context);
        // A random UUID name keeps each capture from overwriting an earlier file.
        String file = UUID.randomUUID().toString();
        return new File(dir.getPath() + File.separator + file + ".jpg");
    }

    /**
     * Deletes the files directly inside the picture folder, one level deep.
     */
    public static void clearPictureDir(Context context) {
        File dir = FileUtils.getPictureDir(context);
        // A folder that is missing or cannot be read has nothing to clear
        if (dir == null || dir.listFiles() == null) return;
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }
}
