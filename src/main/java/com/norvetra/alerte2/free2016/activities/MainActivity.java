package com.norvetra.alerte2.free2016.activities;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Shared helpers of the application
 * Reads the options that the preference screen saves
 */
public class MainActivity {

	/**
	 * Read a boolean from the default shared preferences, where the preference screen saves
	 */
	@SuppressWarnings("deprecation")
	public static boolean ReadFromSharedPreferencesBoolean(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}
}
