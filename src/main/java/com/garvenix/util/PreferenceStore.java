/*
 * Wraps the default SharedPreferences and stores every value as a String, so getValue always
 * returns a String or null. Writes use commit, which blocks until the value is saved.
 */
package com.garvenix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
	SharedPreferences preferences;

	public PreferenceStore(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void putValue(String key, Object value) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			// Values are stored through toString, so non-String objects must already be
			// serialized, as fetchBalanceToken does with JSON. A null value is written as null.
			editor.putString(key, value != null ? value.toString() : null);
			editor.commit();
		}
	}

	public Object getValue(String key) {
		String value = null;
		if (preferences != null) {
			value = preferences.getString(key, null);
		}
		return value;
	}

	public void removeValue(String key) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(key);
			editor.commit();
		}
	}
}
