/*
 * Holds one shared Gson that writes null fields and puts a non-executable guard before its output.
 */
package cn.ke51.manager.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private static final Gson GSON =  new GsonBuilder().serializeNulls()
            .generateNonExecutableJson().create();

    private GsonHelper() {
    }

    public static Gson get() {
        return GSON;
    }
}
