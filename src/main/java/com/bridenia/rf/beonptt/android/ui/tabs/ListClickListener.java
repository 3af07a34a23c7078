/*
 * Callback for short and long clicks on a list item id.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

public interface ListClickListener {
	//call on click
	public void onClick(int id);
	public void onLongClick(int id);
}
