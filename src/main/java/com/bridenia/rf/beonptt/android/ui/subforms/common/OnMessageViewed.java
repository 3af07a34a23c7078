/*
 * Declares a single no-argument callback, onMessageViewed, for implementing classes to provide.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

public interface OnMessageViewed {
	public void onMessageViewed();
}
