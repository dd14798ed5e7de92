package com.soltebex.wxgeriatric_doctor.question.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class FileUtils {
    /**
     * Folder named after the package under the public Pictures directory; null if mkdirs fails.
     */
    public static File getPictureDir(Context context) {
        File file = null;
        try {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
            if (!file.exists()) {
                if (!file.mkdirs()) return null;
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
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }
}
