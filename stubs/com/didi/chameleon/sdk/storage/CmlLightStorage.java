// Stand-in for Didi Chameleon's light storage (not served for the JVM): the small key/value
// store pages share with native code, kept in SharedPreferences.
package com.didi.chameleon.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class CmlLightStorage {
    private static final String PREFS_NAME = "cml_light_storage";

    private final SharedPreferences preferences;

    public CmlLightStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key was never set. */
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
