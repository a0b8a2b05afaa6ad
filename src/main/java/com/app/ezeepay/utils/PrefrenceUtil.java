package com.app.ezeepay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app preferences live in one SharedPreferences file. The instance is shared and follows the
 * application context it was made for.
 */
public class PrefrenceUtil {
    private static final String PREF_FILE_NAME = "com.app.ezeepay.preferences";
    private static PrefrenceUtil mInstance;
    private final Context mAppContext;
    private final SharedPreferences mPreferences;

    private PrefrenceUtil(Context appContext) {
        mAppContext = appContext;
        mPreferences = appContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefrenceUtil getInstance(Context context) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Another application context replaces the instance. Both read the same file, so no values
        // are lost.
        if (mInstance == null || mInstance.mAppContext != appContext) {
            mInstance = new PrefrenceUtil(appContext);
        }
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void writeString(String key, String value) {
        // apply() makes the value readable at once and writes to disk in the background. A crash
        // right after may lose the write.
        mPreferences.edit().putString(key, value).apply();
    }

    public void writeInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void writeBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void clearAllPref() {
        // Removes every key, including the encryption keys, the user id and the device id.
        mPreferences.edit().clear().apply();
    }
}
