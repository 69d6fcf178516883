/*
 * Turns the JSON argument text of a job into a Bundle of strings, and reads it back with a default
 * for missing or empty values.
 */
package com.kx.androidsdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class CommonUtil {

    /**
     * JSON对象文本 -> Bundle（每个成员为字符串），空或错误文本得到空Bundle
     */
    public static Bundle strings2Bundle(String args) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(args);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString converts non-string members to text, e.g. 12 becomes "12".
                bundle.putString(key, json.getString(key));
            }
        } catch (JSONException e) {
            Log.w("CommonUtil", "strings2Bundle: " + e.getMessage());
        }
        return bundle;
    }

    public static String getValueWithDefaultValue(Bundle bundle, String key, String defaultValue) {
        String value = bundle.getString(key);
        // An empty string counts as missing: zoneId "" with default "0" gives "0".
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
