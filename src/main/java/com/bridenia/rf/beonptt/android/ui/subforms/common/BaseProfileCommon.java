/*
 * Shows the groups of one profile in a list. initSubData picks the profile by position, points the
 * adapter at its database id and loads its groups in scan-priority order: priority one, then two,
 * then every priority-three group. The adapter is created lazily through getGAdapter, which
 * subclasses override to build it with different flags. processPersonalityEndUpdate reloads the
 * profile by name after a personality update and closes the Activity if it is gone.
 * processProvisioningEvent instead fills the list with every known group, and it uses gAdapter
 * directly, so the adapter must already exist.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.GroupAdapter;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.BeOnProfile;

import java.util.Collections;
import java.util.List;

public class BaseProfileCommon {

	protected Context context;
	/**
	 * Profile currently shown. It is null until initSubData finds one and is replaced on each
	 * personality update.
	 */
	private BeOnProfile profile = null;
	GroupAdapter gAdapter = null;

	private CheckBox scanb;

	public BaseProfileCommon(Context context) {
		this.context = context;
	}
	
	protected GroupAdapter getGAdapter() {
		if (gAdapter == null) {
			gAdapter = new GroupAdapter(context,
				R.layout.groupitem, R.id.groupName, true,false);
		}
		return gAdapter;
	}
	
	public BeOnProfile getProfile() {
		return profile;
	}

	/**
	 * Initialize the group view adapter.
	 * 
	 * @param position
	 */
	public ListAdapter initSubData(int position, TextView textView) {

		getGAdapter();
       
        // The position indexes the list of all profiles; the profile's db id is read only when a
        // profile is present.
        profile = (BeOnProfile)BeOnPersonality.getInstance().getAllProfiles().get(position);
        // A null entry leaves the adapter's db id and the title unchanged and loads an empty list.
        if (profile != null) {
            gAdapter.setProfileDbId((int) profile.getDbId());
        }

		if (profile != null && textView != null) {
			textView.setText(((Activity) context).getText(R.string.View_Profile)
					.toString() + ": " + profile.getName());
		}
		loadGroups();
		return gAdapter;
	}

	private void loadGroups() {
		getGAdapter();
        
        // removed all elements of the list
        gAdapter.clear();

		if (profile != null) {
			BeOnGroup group = profile.getP1Group();
			if (group != null) {
				// Each group is cloned and the clone, tagged with the scan priority of its slot,
				// is what the list shows.
				BeOnGroup scanGroup = group.clone();
				scanGroup
						.setScanPriority(BeOnGroup.GroupScanPriority.SCAN_PRIORITY_ONE);
				gAdapter.add(scanGroup);
			}
			group = profile.getP2Group();
			if (group != null) {
				BeOnGroup scanGroup = group.clone();
				scanGroup
						.setScanPriority(BeOnGroup.GroupScanPriority.SCAN_PRIORITY_TWO);
				gAdapter.add(scanGroup);
			}

			for (BeOnGroup groupe : profile.getP3Groups()) {
				BeOnGroup scanGroup = groupe.clone();
				scanGroup
						.setScanPriority(BeOnGroup.GroupScanPriority.SCAN_PRIORITY_THREE);
				gAdapter.add(scanGroup);
			}

		}

	}
	
	public void processProvisioningEvent() {
		gAdapter.clear();
		if (BeOnPersonality.getInstance().getAllGroups()!=null && BeOnPersonality.getInstance().getAllGroups().size() > 0) {
			List<BeOnGroup> groupsList = BeOnPersonality.getInstance().getAllGroups();
			// remove null elements
			groupsList.removeAll(Collections.singleton(null));
			gAdapter.addAll(groupsList);
		}
		gAdapter.notifyDataSetChanged();
	}
	
	public void processPersonalityEndUpdate() {
		if (profile != null) {
			String profileName = profile.getName();
			// A renamed or removed profile no longer matches the old name, and the screen is
			// closed.
			profile = BeOnPersonality.getInstance().findProfileByName(profileName);
			if (profile == null) {
				// profile does not exist
				((Activity)context).finish();
			} else {
				gAdapter.setProfileDbId((int) profile.getDbId());
				loadGroups();
			}
		}
	}

}
