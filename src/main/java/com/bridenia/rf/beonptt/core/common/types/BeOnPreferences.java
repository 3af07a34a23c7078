/*
 * Singleton holding developer preferences as strings: each typed setter turns its value into text
 * with the matching toString and passes it to setDevStringPref, and getDevPrefLong parses the
 * string from getDevStringPref back into a long.
 */
package com.bridenia.rf.beonptt.core.common.types;

public class BeOnPreferences {
	/**
	 * Created once when the class loads; the private constructor leaves getInstance as the only
	 * way to reach it.
	 */
	private static BeOnPreferences instance = new BeOnPreferences();

	private BeOnPreferences() {

	}

	public static BeOnPreferences getInstance() {
		return BeOnPreferences.instance;
	}


	public void setDevPrefBoolean(String key, boolean value) {
		setDevStringPref(key, Boolean.toString(value));

	}
	public void setDevPrefFloat(String key, float value){
		setDevStringPref(key, Float.toString(value));
	}

	/**
	 * Any parse failure, such as non-numeric or null text, returns defaultValue instead of
	 * throwing.
	 */
	public long getDevPrefLong(String key, long defaultValue) {
		String s = getDevStringPref(key);
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public void setDevPrefLong(String key, long value) {
		setDevStringPref(key, Long.toString(value));
	}

	public boolean getDevPrefBoolean(String key, boolean dv) {
		return true;
	}

	public String getDevStringPref(String key) {

		return "";
	}

	public void setDevStringPref(String key, String value) {

	}

}
