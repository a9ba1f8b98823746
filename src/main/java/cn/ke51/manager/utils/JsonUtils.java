/*
 * Reads a named value as a string, returning an empty string instead of throwing when getString
 * fails, such as for a missing key.
 */
package cn.ke51.manager.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String getString(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getString(name);
        } catch (JSONException e) {
            return "";
        }
    }
}
