/*
 * Builds a FileProvider authority by appending ".provider" to the app's package name, so "a.b"
 * becomes "a.b.provider".
 */
package cn.ke51.manager.component.multiImageSelector.utils;

import android.content.Context;

/**
 * 获取当前包名和provider名称
 */
public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
