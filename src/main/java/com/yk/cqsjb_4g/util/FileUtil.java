/*
 * Wraps reading, writing and deleting text files in the app's private files directory, decoding
 * bitmaps from assets, and measuring disk use. I/O failures become a null, a false or a printed
 * stack trace instead of a thrown exception.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写工具，DataPath指应用私有的files目录
 */
public class FileUtil {

    /**
     * 读取files目录下的文本文件，文件不存在时返回null
     */
    public static String readFileInDataPath(Context context, String fileName) {
        try {
            FileInputStream inputStream = context.openFileInput(fileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at end of file, then decodes all bytes
            // at once as UTF-8, so multibyte characters split across chunks stay intact.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            return outputStream.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFileInDataPath(Context context, String fileName, String content) {
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes("UTF-8"));
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFileInDataPath(Context context, String fileName) {
        return context.deleteFile(fileName);
    }

    /**
     * 读取assets中的图片，读取失败时返回null
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            // decodeStream returns null for data it cannot decode, so a null result can mean
            // either a missing file or an unreadable image.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 获取文件或文件夹的大小
     *
     * @param sizeType 单位：1 B，2 KB，3 MB，4 GB
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // sizeType 3 divides by 1024 squared, so 3145728 bytes gives 3.0.
        return getSize(new File(filePath)) / Math.pow(1024, sizeType - 1);
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path, whose length is 0, so those
        // cases end the recursion.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
