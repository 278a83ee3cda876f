/*
 * Stores feature configs from a JSON object as strings in one preferences file, and reads them
 * back by key through an eagerly created singleton.
 */
package com.galvonex.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.context.AppContextProvider;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 企业下发的功能配置，保存在 "feature_configs" 中，按 key 读取
 */
public class FeatureConfigsManager {

    private static final FeatureConfigsManager instance = new FeatureConfigsManager();

    public static FeatureConfigsManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences("feature_configs", Context.MODE_PRIVATE);
    }

    /**
     * 企业下发的配置逐个 key 以字符串保存
     */
    public void save(JSONObject configs) {
        SharedPreferences.Editor editor = prefs().edit();
        Iterator<String> keys = configs.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString stores every value as text, so 1 becomes "1" and true becomes "true"; keys
            // absent from this JSON keep their earlier values.
            editor.putString(key, configs.optString(key));
        }
        // apply writes to disk asynchronously, while reads through the same preferences see the
        // new values at once.
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * 配置以字符串保存，"true"/"1" 为真；没有配置时返回 defValue
     */
    public boolean getBoolean(String key, boolean defValue) {
        String value = prefs().getString(key, null);
        if (value == null) {
            return defValue;
        }
        // A stored value that is neither "true" nor "1", such as "yes" or "0", gives false, not
        // defValue.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public boolean getBooleanConfig(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }
}
