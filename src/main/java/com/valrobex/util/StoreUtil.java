package com.valrobex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's choices in the app's SharedPreferences. init must run before the first
 * selectFrom or saveTo; BaseActionBarActivity does it in onCreate.
 */
public class StoreUtil {

    private static final String PREFERENCES_NAME = "store";

    private static StoreUtil instance;

    private SharedPreferences preferences;

    public static synchronized StoreUtil getInstance() {
        if (instance == null) {
            instance = new StoreUtil();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the saved String or Boolean, or null when nothing was saved under key.
     */
    public Object selectFrom(String key) {
        return preferences.getAll().get(key);
    }

    public void saveTo(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
