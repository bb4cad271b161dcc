/*
 * Wraps one private SharedPreferences file, reading and writing string values by key.
 */
package com.zentevia.prizle.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's SharedPreferences file Config.APP_PREFERENCES.
 */
public class AppPreferences {
	SharedPreferences prefs;

	public AppPreferences(Context context) {
		prefs = context.getSharedPreferences(Config.APP_PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * "" for a key never saved.
	 */
	public String getPref(String key) {
		return prefs.getString(key, "");
	}

	public void savePref(String key, String value) {
		// commit writes synchronously, so the value is stored when this returns, and the calling
		// thread blocks until then.
		prefs.edit().putString(key, value).commit();
	}
}
