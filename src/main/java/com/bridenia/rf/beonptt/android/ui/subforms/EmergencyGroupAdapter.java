/*
 * Array adapter for emergency groups. It fills each row with a name, an icon and a clear button,
 * and tints the selected row. The selected position is kept in the adapter: setting it makes the
 * list redraw, and getView compares each row's position with it. The group whose name equals the
 * localized Self string gets an individual-emergency icon; every other group gets a group icon.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;

public class EmergencyGroupAdapter extends ArrayAdapter<BeOnGroup> {

	private static final Logger				logger	= Logger.getLogger("EmergencyGroupAdapter");

	/**
	 * -1 matches no row, so no row is tinted until a position is set.
	 */
	private int								selectedPos = -1;		// no selected record
	
	public EmergencyGroupAdapter(Context context, int layoutId, int resourceId) 
	{
		// The superclass inflates layoutId and binds the text view resourceId by default; getView
		// then fills in the other views.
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
		// Lets ArrayAdapter inflate a new row or reuse an old one; the views below are then
		// rewritten for this position.
		View view = super.getView(position, convertView, parent);
		// Loaded for each row and compared with the group name to find the Self entry.
		String selfName = parent.getResources().getText(R.string.Self).toString();
		if (view != null) {

            BeOnGroup egroup = getItem(position);

            TextView emName = (TextView) view.findViewById(R.id.emName);
            Button emButton = (Button) view.findViewById(R.id.emButton);
            ImageView emIcon = (ImageView) view.findViewById(R.id.emIcon);

            String nameStr = egroup.getName();
            // Patch groups show their patch name instead of the group name.
            if (egroup.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_PATCH) {
                nameStr = egroup.getPatchSSName();
            }
            emName.setText(nameStr);
            // The null check keeps equals from being called on a missing name; such groups get the
            // group icon.
            if (egroup.getName() != null && egroup.getName().equals(selfName)) {
                emIcon.setImageResource(R.drawable.individual_emergency);
            } else {
                emIcon.setImageResource(R.drawable.emergency_grp);
            }

			logger.debug("EmGroup {}, canClear={}",egroup.getName(), Boolean.valueOf(egroup.isSupervisor()));
			// Only supervisor entries show the button; INVISIBLE keeps its space, so every row
			// keeps the same layout.
			if (!egroup.isSupervisor()) {
                emButton.setVisibility(View.INVISIBLE);
			} else {
                emButton.setVisibility(View.VISIBLE);
				if (egroup.getName() != null && egroup.getName().equals(selfName)) {
					// The Self entry gets no tag and other entries carry their group, so a click
					// on the Self row reads null.
					emButton.setTag(null);
				} else {
                    emButton.setTag(egroup);
				}
                // Attaches a new listener each time the row is bound; it reads the group back from
                // the button's tag.
                emButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        BeOnGroup item = (BeOnGroup) ((Button) v).getTag();
					}
				});
			}
			
			// Example: after setSelectedPosition(2), row 2 gets color (85,146,204) and every other
			// row gets black, and reused rows are reset each time they are bound.
			if(selectedPos == position) { 
				view.setBackgroundColor(Color.rgb(85,146,204));
			} else {
				view.setBackgroundColor(Color.BLACK);
			}			
		}
		return view;
	}
	
}
