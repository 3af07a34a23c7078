/*
 * Array adapter for group members. Each row shows the member's names, user id, a supervisor label,
 * and a presence icon and text, and the selected row is tinted. The selected position is kept in
 * the adapter, and setting it makes the list redraw. getContacts copies the current items out as a
 * list of Objects.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.PresenceDisplayHelper;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroupMember;

import java.util.ArrayList;

public class GroupMemberAdapter extends ArrayAdapter<BeOnGroupMember> {
	
	/**
	 * -1 matches no position, so no row is tinted at first.
	 */
	private int selectedPos = -1;		// no selected record
	
	public GroupMemberAdapter(Context context, int layoutId, int resourceId) {
		super(context, layoutId, resourceId);

	}
	
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// Update display to show newly selected item
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates a new row or reuses an old one; each field below is rewritten,
		// so a reused row keeps nothing from its previous member.
		View view = super.getView(position, convertView, parent);

		if (view != null) {
			BeOnGroupMember gmem = getItem(position);
			TextView firstName = (TextView) view.findViewById(R.id.groupMemberFName);
			TextView lastName = (TextView) view.findViewById(R.id.groupMemberLName);
			TextView nickName = (TextView) view.findViewById(R.id.groupMemberNickname);
			TextView supervisor = (TextView) view.findViewById(R.id.groupMemberSupervisor);
			TextView userId = (TextView) view.findViewById(R.id.groupMemberUserId);
			TextView presence = (TextView) view.findViewById(R.id.groupMemberPresence);
			ImageView displayImage = (ImageView)view.findViewById(R.id.groupMemberImageID);   	

			firstName.setText(gmem.getFirstName());
			lastName.setText(gmem.getLastName());
			nickName.setText(gmem.getNickName());
			userId.setText(gmem.getStrUserId());
			// Non-supervisors get an empty string rather than a hidden view, which clears any
			// label left on a reused row.
			supervisor.setText((gmem.isSupervisor() ? "Supervisor" : ""));
			
			// The icon depends on both presence and UE type; the presence text depends on presence
			// alone.
			displayImage.setImageResource(PresenceDisplayHelper.getInstance().getDisplayIconResourceId(gmem.getPresence(),gmem.getUeType()));
			presence.setText(PresenceDisplayHelper.getInstance().getDisplayPresString(gmem.getPresence()));
	
			// Example: with selectedPos 0, row 0 is painted (85,146,204) and all other rows black.
			if(selectedPos == position) { 
				view.setBackgroundColor(Color.rgb(85,146,204));
			} else { 
				view.setBackgroundColor(Color.BLACK);
			}
		}
		return view;
	}
	
	public ArrayList<Object> getContacts() {
		// Builds a new list on every call, in adapter order; an empty adapter gives an empty list.
		ArrayList<Object> objContacts = new ArrayList<Object>();  
		for (int ndx = 0; ndx < getCount(); ndx++)
			objContacts.add(getItem(ndx));
		return objContacts;
	}
	
}
