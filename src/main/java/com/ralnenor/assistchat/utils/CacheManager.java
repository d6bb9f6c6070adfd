package com.ralnenor.assistchat.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;

/**
 * Lists kept as JSON files, one per name, in the app's files folder.
 */
public class CacheManager {

    public static <T> void saveToJson(Context context, String name, List<T> list) {
        try (Writer writer = new FileWriter(new File(context.getFilesDir(), name))) {
            new Gson().toJson(list, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list saved under the name, with elements of the class, or null when nothing was saved,
     * the file cannot be read, or no element class is given.
     */
    public static <T> List<T> readListJson(Context context, String name, Class<T> clazz) {
        File file = new File(context.getFilesDir(), name);
        if (clazz == null || !file.exists()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
