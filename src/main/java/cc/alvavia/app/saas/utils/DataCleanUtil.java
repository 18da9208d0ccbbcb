/*
 * Empties the app's external cache directory and measures and formats the total size of a folder
 * tree. Both walk the tree recursively: getFolderSize sums file lengths below a directory, and
 * deleteFilesByDirectory empties each child before deleting it while keeping the top directory.
 */
package cc.alvavia.app.saas.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理和缓存大小
 */
public class DataCleanUtil {

    /**
     * 清除外部cache下的内容(/mnt/sdcard/android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        // Skips cleaning when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 文件夹大小，格式化为 B、KB、MB、GB
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles gives null for plain files and for paths that can't be listed; a plain
            // file then counts its length and anything else counts 0.
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024d;
        int i = 0;
        // Divides by 1024 until below 1024 or at the last unit: 5,242,880 bytes gives 5120 KB,
        // then 5.00MB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Rounds half up to two places, so 1536 bytes becomes 1.50KB.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }

    /**
     * 删除目录下的文件和子目录，目录本身保留
     */
    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are emptied first because File.delete removes a directory only when it is
            // empty.
            deleteFilesByDirectory(f);
            f.delete();
        }
    }
}
