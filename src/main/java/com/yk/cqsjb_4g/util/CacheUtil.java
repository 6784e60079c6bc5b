/*
 * Stores string entries in the app data path through FileUtil, each as a file named after its
 * cache id plus .txt, and rebuilds Gson entities or lists from them. It also clears and measures
 * the app's cache directory, which is separate from those files. A write is skipped when the
 * stored text already matches.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheUtil {

    public static String getCacheString(String id,Context context) {
        return FileUtil.readFileInDataPath(context, id + ".txt");
    }

    public static void saveCacheString(Context context,String id, String result) {
        // result must be non-null because equals is called on it; when the stored value is
        // identical, nothing is written.
        if(!result.equals(CacheUtil.getCacheString(id,context)))
            FileUtil.writeFileInDataPath(context, id + ".txt", result);
    }

    public static boolean deleteCacheString(Context context,String id){
        return FileUtil.deleteFileInDataPath(context,id+".txt");
    }

    public static void deleteAllCacheInDataPath(Context context){
        // Clears the application cache directory, not the data-path files that the id-based
        // methods use.
        deleteFiles(context.getApplicationContext().getCacheDir().listFiles());    // 读取缓存目录
    }

    private static void deleteFiles(File[] files) {
        // Depth-first: a directory's children are deleted before the directory, because deleting a
        // non-empty directory fails. A failure is printed and the loop goes on.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file.listFiles());
            }
            boolean deleted = file.delete();
            if (!deleted) {
                System.out.println("File : " + file + " delete failed");
            } else {
                System.out.println("File : " + file + " delete succeed");
            }
        }
    }

    /**
     * 记算缓存的大小
     */
    public static long countCacheSize(Context context){
        File file = context.getApplicationContext().getCacheDir();
        // Sums the cache directory through FileUtil, passing 1 as the size-type argument, then
        // truncates the result to long.
        return (long) FileUtil.getFileOrFilesSize(file.getPath(), 1);
    }

    public static <T> T getCachedEntity(Context context, Class<T> clazz, String cacheId) {

        String cachedJson = CacheUtil.getCacheString(cacheId, context);

        if (!StringUtil.isEmpty(cachedJson)) {
            // Returns null when nothing is cached. Malformed JSON makes Gson throw here, since
            // nothing catches it.
            return new Gson().fromJson(cachedJson, clazz);
        }
        return null;
    }

    public static <T> List<T> getCachedList(Context context, Class<T> dataClass, String cacheId) {
        String cachedJson = CacheUtil.getCacheString(cacheId, context);

        JsonArray jsonArray;
        try {
            // A missing or empty cache string makes Gson return null, which leads to an empty list
            // below. Malformed JSON returns null instead.
            jsonArray = new Gson().fromJson(cachedJson, JsonArray.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }

        List<T> list = new ArrayList<>();

        if (jsonArray != null) {
            Iterator iterator = jsonArray.iterator();
            while (iterator != null && iterator.hasNext()) {
                JsonElement itemJson = (JsonElement) iterator.next();
                // Each element is converted into dataClass separately.
                T item = new Gson().fromJson(itemJson, dataClass);
                list.add(item);
            }
        }

        return list;
    }
}
