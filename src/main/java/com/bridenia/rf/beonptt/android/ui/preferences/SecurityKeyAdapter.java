/*
 * Shows each key-presence item as a list row. The row holds an "SLN/keyId" label, the bound
 * talkgroup ID or a system-key label, a checkbox for whether the key is loaded, and a highlight on
 * the row at selectedPos. setSelectedPosition moves the highlight and calls notifyDataSetChanged
 * so the visible rows are redrawn through getView.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnKeyPresence;
import com.bridenia.rf.beonptt.android.ui.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter for listing security keys.
 */
public class SecurityKeyAdapter extends ArrayAdapter<BeOnKeyPresence> {
	private static final Logger logger = LoggerFactory.getLogger(SecurityKeyAdapter.class.getSimpleName());

	private View curSelectedView = null;
	/**
	 * -1 means no row is highlighted, because positions start at 0.
	 */
	private int selectedPos = -1;

	public SecurityKeyAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public SecurityKeyAdapter(Context context, int resource, int textViewResourceId, boolean select) {
		super(context, resource, textViewResourceId);
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// inform the view of this change
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inherited getView inflates or reuses the row and puts the item's toString() into the
		// constructor's text view. For SecurityKeyDetails that view is the SLN label, which
		// slnView.setText below overwrites.
		curSelectedView = super.getView(position, convertView, parent);
		if (curSelectedView == null) {
			return curSelectedView;
		}
		BeOnKeyPresence keyPresence = getItem(position);

		TextView slnView = (TextView) curSelectedView
				.findViewById(R.id.slnBindingWithKeyId);

		TextView talkgroupView = (TextView) curSelectedView
				.findViewById(R.id.talkgroupIdToSlnBinding);
		
		CheckBox keyLoaded = (CheckBox) curSelectedView
				.findViewById(R.id.keyPresent);
		// Builds the left-hand label. SLN 5 with key 12 loaded gives "5/12", and SLN 5 without a
		// loaded key gives "5/-".
		StringBuilder sb = new StringBuilder();
		sb.append(keyPresence.getSln());
		sb.append("/");
		if (keyPresence.isKeyLoaded()) {
			sb.append(keyPresence.getKeyId());
		} else {
			sb.append("-");
		}

		 // The entity is cast to BeOnGroupId only after isGroupId() reports true. Any other entity
		 // is shown with the System_Key string.
		 if (keyPresence.getEntity().isGroupId())
			 talkgroupView.setText(Long.toString(((BeOnGroupId)keyPresence.getEntity()).getGroupId()));
		 else
			 talkgroupView.setText(R.string.System_Key);

		slnView.setText(sb.toString());
		
		keyLoaded.setChecked(keyPresence.isKeyLoaded());

		// Both branches set the background because a recycled view keeps the colour of the row it
		// last showed.
		if (selectedPos == position) {
			// paint the background to indicate this row is selected
			curSelectedView.setBackgroundColor(Color.rgb(85, 146, 204));
		} else {
			curSelectedView.setBackgroundColor(Color.BLACK);
		}
		return curSelectedView;
	}
}
