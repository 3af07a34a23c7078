/*
 * Binds group entries to list rows and draws each row's name, highlight, icons, scan-priority
 * text, encryption state and an optional scan-list checkbox. For every row, getView looks up the
 * currently selected group and the shared scan state, then passes them to helpers that choose the
 * icon and the status text. Several helpers write the same icon and text views, so the order of
 * calls in getView and addGroupIcon decides what is finally shown. Clicks and long clicks are
 * forwarded by position to the listener given to setClickListener. Checkbox states are kept in a
 * position-keyed map, and clear() empties it along with the items.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.lib.converters.GroupConverter;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.widget.CheckableRelativeLayout;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import java.util.HashMap;
import java.util.List;

public class GroupAdapter extends ArrayAdapter<BeOnGroup> {
	private boolean isProfileView = false;
	private boolean isCheckBoxView = false;

	private boolean isSelGroup;
	private int profileDbId = -1;
	/**
	 * Starts at -1, meaning no row. getView also overwrites it with the position of the row that
	 * matches the selected group whenever that row is drawn.
	 */
	private int selectedPos = -1;
	private boolean selGroupEmDeclarable;
	private boolean selGrpPatch;
	private boolean iconNextToSelGroup;
	private boolean iconNextToDefGroup;

	private static final Logger logger = Logger.getLogger("GroupAdapter");

	private LayoutInflater li;
	/**
	 * Maps a list position to a checkbox state. Each entry is filled from the scan-list settings
	 * the first time its row is drawn and is then updated by checkbox clicks. It therefore tracks
	 * positions rather than groups.
	 */
	private HashMap<Integer, Boolean> checkedGroups = new HashMap<Integer, Boolean>();
	/**
	 * When this is set, addGroupIcon reads the selected group's scan priority from the entry at
	 * the same position as the adapter item, so this list is expected to line up with the
	 * adapter's items.
	 */
	private List<BeOnGroup> groupsListScanningEnabled;
	private ListClickListener onClickListener;

	public GroupAdapter(Context context, int resource, int textViewResourceId, boolean isProfileView, boolean isCheckBoxView) {
		super(context, resource, textViewResourceId);
		this.isProfileView = isProfileView;
		this.isCheckBoxView = isCheckBoxView;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setClickListener(ListClickListener onClickListener){
		this.onClickListener = onClickListener;
	}

	@Override
	public void clear() {
		super.clear();
		checkedGroups.clear();
	}

	public void setProfileDbId(int dbId) {
		profileDbId = dbId;
	}

	/**
	 * Stores the position and redraws the rows. Drawing the selected group's row replaces the
	 * value with that row's position.
	 */
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	public void setGroupsListScanningEnabled(List<BeOnGroup> groupsListScanningEnabled) {
		this.groupsListScanningEnabled = groupsListScanningEnabled;
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	/**
	 * Returns the live map itself, so callers see later checkbox clicks, and anything they change
	 * shows on the next redraw.
	 */
	public HashMap<Integer, Boolean> getCheckedGroups() {
		return checkedGroups;
	}

	@Override
	public View getView(final int listPosition, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A recycled row keeps its holder in the view tag, so the child views are looked up only
		// once per inflated row.
		if (convertView == null) {
			convertView = li.inflate(R.layout.groupitem, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		// Listeners are set again on every bind so that a recycled view reports its current
		// position. Returning false leaves the long press unconsumed.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (onClickListener != null) {
					onClickListener.onLongClick(listPosition);
				}
				return false;
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					onClickListener.onClick(listPosition);
				}
			}
		});


		final BeOnGroup group = getItem(listPosition);
		BeOnGroup beOnSelGroup;

		// The GroupId property wins only when it holds an integer that the personality knows as a
		// group. Otherwise the personality's own selected group is used, which may be null.
		if(Property.GroupId.value != null && Property.GroupId.value.getInteger() != null && BeOnPersonality.getInstance().getGroupById(Property.GroupId.value.getInteger()) != null) {
			beOnSelGroup = GroupConverter.convert(new BeOnGroupId(Property.GroupId.value.getInteger()));
		} else {
			beOnSelGroup = BeOnPersonality.getInstance().getSelectedGroup();
		}


		holder.groupName.setText(group.getName());
		holder.patchSSName.setText(group.getPatchSSName());

		boolean isScanLocked = Core.instance().isScanningLocked();
		// When no selected group is found, this step leaves the background, ellipsize mode and
		// checkmark as they already were.
		if (beOnSelGroup != null) {
			if (beOnSelGroup.getGroupId().getVoiceGroupId() == group.getGroupId().getVoiceGroupId()) { //== instead of equals. //is better to compare by value than ref
				convertView.setBackgroundColor(Color.rgb(0x55, 0x92, 0xCC));
				holder.groupName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				holder.groupName.setMarqueeRepeatLimit(2);
				// The selected position follows whichever row matches the selected group, so a
				// selection change elsewhere shows up once the rows are redrawn.
				selectedPos = listPosition;
				addCheckmark(holder);
			} else {
				convertView.setBackgroundColor(Color.BLACK);
				holder.groupName.setEllipsize(TextUtils.TruncateAt.END);
				hideCheckmark(holder);
			}
		}

		// The profile view skips the emergency and patch logic. It shows the plain priority text,
		// and the default emergency group gets the emergency icon in place of a priority icon.
		if (isProfileView) {
			addScanPriorityString(holder, group, false, false);
			if (group.isDefaultEmergency()) {
				holder.groupIcon.setImageResource(R.drawable.emergency_grp);
			} else {
				addScanPriorityIcon(holder, group, false, false);
			}
		} else {
			addGroupIcon(holder, group, isScanLocked, beOnSelGroup, listPosition);
		}

		addVideoIcon(holder, group);
		// The encryption icon is looked up directly on the row instead of through the holder.
		ImageView encryptionStatus = (ImageView) convertView.findViewById(R.id.groupEncryptionStatusIcon);
		int visibility = View.INVISIBLE;
		if (group.isEncrypted()) {
			visibility = View.VISIBLE;
			// The enabled icon needs both loaded keys and the AES feature. An encrypted group
			// missing either one gets the disabled icon.
			encryptionStatus.setImageResource(group.isEncryptionKeysLoaded() && EndUserSession.isFeatureEnabled(FeatureEnabled.AES_ENCRYPTION) ? R.drawable.encryption_enabled : R.drawable.encryption_disabled);
		}
		
		encryptionStatus.setVisibility(visibility);
		encryptionStatus.setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.AES_ENCRYPTION));
		holder.checkBox.setVisibility(isCheckBoxView ? View.VISIBLE : View.INVISIBLE);
		
		if (isCheckBoxView) { //fill the list for Checkbox view
			boolean isChecked = false;
			// The first draw of a position seeds its state from the scan-list settings. Later
			// draws reuse the stored value, so user toggles survive scrolling.
			if (!checkedGroups.containsKey(listPosition)) {
				isChecked = ScanListSettings.isGroupInScanListEnabled((int) group.getGroupId().getVoiceGroupId());
				checkedGroups.put(listPosition, isChecked);
			} else {
				isChecked = checkedGroups.get(listPosition);
			}
			holder.checkBox.setChecked(isChecked);
			boolean groupIsDefaultEmergency = group.isDefaultEmergency();
			boolean isSelectedGroupEmergency = group.equals(BeOnPersonality.getInstance().getSelectedGroup());
			holder.checkBox.setEnabled(!(groupIsDefaultEmergency || isSelectedGroupEmergency)); // default emergency or selected group cannot be toggled
	
			// The click writes the checkbox's new state into the map under the position captured
			// at bind time.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					checkedGroups.put(listPosition, cb.isChecked());
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that rebinding a recycled row avoids repeated lookups.
	 */
	private static class GroupViewHolder {
		public TextView groupName;
		public TextView scanState;
		public TextView patchSSName;
		public ImageView groupIcon;
		public ImageView videoIcon;
		public ImageView tickIcon;
		public CheckBox checkBox;
		public CheckableRelativeLayout layout;

		public GroupViewHolder(View convertView) {
			groupName = ((TextView) convertView.findViewById(R.id.groupName));
			// A TextView scrolls in marquee mode only while it is selected, so each scrolling
			// label is marked selected once here.
			groupName.setSelected(true);
			scanState = ((TextView) convertView.findViewById(R.id.groupScanState));
			scanState.setSelected(true);
			patchSSName = ((TextView) convertView.findViewById(R.id.groupPatchSSName));
			patchSSName.setSelected(true);
			groupIcon = ((ImageView) convertView.findViewById(R.id.groupIcon));
			videoIcon = ((ImageView) convertView.findViewById(R.id.videoImage));
			tickIcon = ((ImageView) convertView.findViewById(R.id.checkMarkImage));
			checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			layout = (CheckableRelativeLayout) convertView.findViewById(R.id.checkedlayout);

		}
	}


	/**
	 * Sets the normal-view icon and scan text in layers. First comes a base priority string, then
	 * an emergency icon or else a priority or patch icon. Last, one of two overrides runs: one for
	 * the selected group's row when a scan list is set, and one for the other rows when scanning
	 * is off.
	 */
	private void addGroupIcon(GroupViewHolder holder, BeOnGroup group, boolean isScanLocked, BeOnGroup beonselectedgroup, int listPosition) {

		// True when scanning is locked, or when scanning is off and the group is not the selected
		// one. Example: scan unlocked, scanning off, selected voice id 7. The row with id 7 gets
		// false and shows its priority, while the row with id 9 gets true and shows the plain icon
		// and the "None" text.
		boolean showEmergencyIcon =
			(!isScanLocked && (BeOnPersonality.getInstance().isScanningEnabled() || (BeOnPersonality.getInstance().getSelectedGroup() != null && group.getGroupId().getVoiceGroupId() == BeOnPersonality.getInstance().getSelectedGroup().getGroupId().getVoiceGroupId()))) ?
			false : true;

		addScanPriorityString(holder, group, showEmergencyIcon, false);

		// The emergency icon takes priority. Only when no emergency case applies does the icon
		// depend on the patch type.
		if (!addEmergencyGroupIcon(holder, group, isScanLocked)) {
			if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_NONE) {
				addScanPriorityIcon(holder, group, showEmergencyIcon, false);
			} else {
				addPatchSSIcon(holder, group);
			}
		}

		// The priority is copied onto the group, so the icon and text drawn after it use the value
		// from the scan list. Passing true as the last argument bypasses the plain-icon case.
		if (groupsListScanningEnabled != null && beonselectedgroup != null && beonselectedgroup.getGroupId().getVoiceGroupId() == group.getGroupId().getVoiceGroupId()) { // check whether the group list is initialized from scan list or not for member event
			group.setScanPriority(groupsListScanningEnabled.get(listPosition).getScanPriority());
			addScanPriorityIcon(holder, group, false, true); // set the corresponding priority icon
			addScanPriorityString(holder, group, showEmergencyIcon, true); // set the corresponding priority string
		} else if (!BeOnPersonality.getInstance().isScanningEnabled() && (beonselectedgroup == null || beonselectedgroup.getGroupId().getVoiceGroupId() != group.getGroupId().getVoiceGroupId())) { // scanning is not enabled. Set corresponding icon
			addScanPriorityString(holder, group, showEmergencyIcon, false); // set the corresponding priority string
			addScanPriorityIcon(holder, group, true, false); // set the corresponding priority icon
		}

	}

	private void addVideoIcon(GroupViewHolder holder, BeOnGroup group) {
		// The video icon is hidden on every row, whatever the group.
		holder.videoIcon.setVisibility(View.INVISIBLE);
	}

	private void addCheckmark(GroupViewHolder holder) {
		holder.tickIcon.setVisibility(View.VISIBLE);
	}

	private void hideCheckmark(GroupViewHolder holder) {
		holder.tickIcon.setVisibility(View.GONE);
	}

	/**
	 * Besides setting the name, this changes the icon only for the patch and simulselect types.
	 * Any other type keeps the icon the row already had.
	 */
	private void addPatchSSIcon(GroupViewHolder holder, BeOnGroup group) {
		holder.patchSSName.setText(group.getPatchSSName());
		if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_PATCH) {
			holder.groupIcon.setImageResource(R.drawable.patch_call);
		} else if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_GROUP_SIMULSELECT) {
			holder.groupIcon.setImageResource(R.drawable.simulselect_group);
		}
	}

	/**
	 * With memberScanUpdate false and showEmergencyIcon true, the plain groups icon is shown.
	 * Otherwise the icon follows the scan priority, and supervisor groups get their own set of
	 * icons.
	 */
	private void addScanPriorityIcon(GroupViewHolder holder, BeOnGroup group, boolean showEmergencyIcon, boolean memberScanUpdate) {
		if (!memberScanUpdate && showEmergencyIcon) {
			holder.groupIcon.setImageResource(R.drawable.groups);
		} else if (group.isSupervisor()) {
			switch (group.getScanPriority()) {
			case SCAN_PRIORITY_NONE:
				holder.groupIcon.setImageResource(R.drawable.groups);
				break;
			case SCAN_PRIORITY_ONE:
				holder.groupIcon.setImageResource(R.drawable.groupscan_p1_supervisor);
				break;
			case SCAN_PRIORITY_TWO:
				holder.groupIcon.setImageResource(R.drawable.groupscan_p2_supervisor);
				break;
			case SCAN_PRIORITY_THREE:
				holder.groupIcon.setImageResource(R.drawable.groupscan_p3_supervisor);
				break;
			}
		} else {
			switch (group.getScanPriority()) {
			case SCAN_PRIORITY_NONE:
				holder.groupIcon.setImageResource(R.drawable.groups);
				break;
			case SCAN_PRIORITY_ONE:
				holder.groupIcon.setImageResource(R.drawable.groupscan_p1);
				break;
			case SCAN_PRIORITY_TWO:
				holder.groupIcon.setImageResource(R.drawable.groupscan_p2);
				break;
			case SCAN_PRIORITY_THREE:
				holder.groupIcon.setImageResource(R.drawable.groupscan_p3);
				break;
			}
		}
	}

	private void addScanPriorityString(GroupViewHolder holder, BeOnGroup group, boolean showEmergencyIcon, boolean memberScanUpdate) {
		if (!memberScanUpdate && showEmergencyIcon) {
			holder.scanState.setText(R.string.Scan_Prio_None);
		} else if (!isCheckBoxView && !ScanListSettings.isGroupInScanListEnabled((int) group.getGroupId().getVoiceGroupId())) {
			holder.scanState.setText(R.string.Scan_Not_In_Scan_List);
		} else {
			switch (group.getScanPriority()) {
			case SCAN_PRIORITY_NONE:
				holder.scanState.setText(R.string.Scan_Prio_None);
				break;
			case SCAN_PRIORITY_ONE:
				holder.scanState.setText(R.string.Scan_Prio_One);
				break;
			case SCAN_PRIORITY_TWO:
				holder.scanState.setText(R.string.Scan_Prio_Two);
				break;
			case SCAN_PRIORITY_THREE:
				holder.scanState.setText(R.string.Scan_Prio_Three);
				break;
			}
		}
	}

	/**
	 * Returns true only when it set an emergency icon. The cases are: a scan-locked emergency on
	 * the selected group; or, with no emergency active, either a default emergency group that has
	 * a priority while scanning is on, or the selected group when it has no priority. Any other
	 * active emergency returns false.
	 */
	private boolean addEmergencyGroupIcon(GroupViewHolder holder, BeOnGroup group, boolean isScanLocked) {
		if (isScanLocked && EndUserSession.isEmergency() && group.getGroupId().getVoiceGroupId() == BeOnPersonality.getInstance().getSelectedGroup().getGroupId().getVoiceGroupId()) {
			simpleAddEmergencyGroupIcon(holder, group, isScanLocked);
			return true;
		} else if (EndUserSession.isEmergency()) {
			return false;
		} else {
			boolean hasScanPriority = (group.getScanPriority() != BeOnGroup.GroupScanPriority.SCAN_PRIORITY_NONE);
			if (group.isDefaultEmergency() && hasScanPriority && BeOnPersonality.getInstance().isScanningEnabled()) {
				simpleAddEmergencyGroupIcon(holder, group, isScanLocked);
				return true;
			} else if (!hasScanPriority && group.getGroupId().getVoiceGroupId() == BeOnPersonality.getInstance().getSelectedGroup().getGroupId().getVoiceGroupId()) {
				simpleAddEmergencyGroupIcon(holder, group, isScanLocked);
				return true;
			}
		}
		return false;
	}

	private boolean isSelEmergencyShouldShowEmergencyIcon(BeOnGroup group, BeOnGroup beOnSelGroup) {
		selGrpPatch = group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_PATCH ? true : false;
		isSelGroup = beOnSelGroup.getGroupId().equals(group.getGroupId()) ? true : false;

		selGroupEmDeclarable = group.isEmergencyDeclarable() || selGrpPatch;
		iconNextToSelGroup = (selGroupEmDeclarable && isSelGroup);
		iconNextToDefGroup = (!selGroupEmDeclarable && beOnSelGroup.isDefaultEmergency());
		return iconNextToDefGroup || iconNextToSelGroup ? true : false;
	}

	private boolean isfixEmergencyShouldShowEmergencyIcon(BeOnGroup group, BeOnGroup beOnSelGroup) {
		isSelGroup = beOnSelGroup.getGroupId() == group.getGroupId() ? true : false;
		selGroupEmDeclarable = group.isEmergencyDeclarable();
		iconNextToSelGroup = (selGroupEmDeclarable && isSelGroup);
		iconNextToDefGroup = (!selGroupEmDeclarable && beOnSelGroup.isDefaultEmergency());
		return iconNextToDefGroup || iconNextToSelGroup ? true : false;
	}

	/**
	 * Patch and simulselect groups get their own emergency icons along with their name. Other
	 * groups get the supervisor or regular emergency icon.
	 */
	private void simpleAddEmergencyGroupIcon(GroupViewHolder holder, BeOnGroup group, boolean isScanLocked) {
		if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_PATCH) {
			holder.groupIcon.setImageResource(R.drawable.patch_call_emergency);
			holder.patchSSName.setText(group.getPatchSSName());
		} else if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_GROUP_SIMULSELECT) {
			holder.groupIcon.setImageResource(R.drawable.simulselect_group_emergency);
			holder.patchSSName.setText(group.getPatchSSName());
		} else if (group.isSupervisor()) {
			holder.groupIcon.setImageResource(R.drawable.emergency_grp_supervisor);
		} else {
			holder.groupIcon.setImageResource(R.drawable.emergency_grp);
		}
		// The emergency-lock label is set only while scanning is locked. Otherwise the scan text
		// from earlier steps stays.
		if (isScanLocked) {
			holder.scanState.setText(R.string.Scan_Prio_Emergency_Lock);
		}
	}
}
