/*
 * Shows the groups list tab and forwards row clicks and long clicks to a shared helper object that
 * builds the adapter, selects groups and shows the group menu. A static flag makes sure only one
 * instance at a time sets up the adapter and registers broadcast receivers. The instance that did
 * the setup undoes it in onDestroy.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.os.Bundle;
import android.widget.TextView;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;

public class GroupsTab extends BaseTab implements ListClickListener {
	private static final Logger logger = Logger.getLogger("GroupsTab");

	public static final String GROUP_SEND_TEXT_MSG = "GroupSendTextMsg";

	public static final String PUT_EXTRA_GROUP_NAME = "groupName";
	public static final String PUT_EXTRA_GROUP_REGION_ID = "groupRegionId";
	public static final String PUT_EXTRA_GROUP_WACN = "groupWacn";
	public static final String PUT_EXTRA_VOICE_GROUP_ID = "voiceGroupId";

	public static final String GROUP_MEMBERS_RECEIVED = "GroupMembersReceived";
	public static final String GROUP_MEMBER_REMOVED = "GroupMemberRemoved";
	public static final String GET_GROUP_MEMBERS_FAILED = "GetGroupMembersFailed";

	/**
	 * Static, so it is shared by every instance of the tab. While it is true, a newly created
	 * instance skips the adapter and receiver setup.
	 */
	private static boolean gtCreated = false;

	public static boolean isGTCreated() {
		return gtCreated;
	}

	public static void setGTCreated(boolean created) {
		gtCreated = created;
	}

	private GroupsTabCommon tabCommon = null;

	/**
	 * Created on first use. onDestroy only tears down when this is non-null.
	 */
	private GroupsTabCommon getTabCommon() {
		if (tabCommon == null)
			tabCommon = new GroupsTabCommon(this);
		return tabCommon;
	}

	private int clickedPosition = -1;

	private int profileId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		TextView listEmptyTextView = (TextView) findViewById(android.R.id.empty);
		listEmptyTextView.setText(R.string.No_Groups);

		// The adapter is created and its click listener attached before the receivers are
		// registered and the flag is set.
		if (!gtCreated) {
			setListAdapter(getTabCommon().initTabData());
			getTabCommon().getGAdapter().setClickListener(this);

			getListView().setTextFilterEnabled(false);

			getTabCommon().registerBrReceivers();
			gtCreated = true;
		}

	}

	@Override
	protected void onDestroy() {
		// onDestroy only tears down when this instance did the setup and so created tabCommon.
		// Resetting the flag lets the next instance set up again.
		if (tabCommon != null) {
			tabCommon.unregisterBrReceivers();
			tabCommon = null;
			gtCreated = false;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(int position) {
		// A repeated click on the same position under the same profile does nothing. After the
		// profile changes, any click selects and records the new profile.
		if (getTabCommon().profileId == profileId && clickedPosition != position) {
			clickedPosition = position;
			getTabCommon().selectListItem(position);
		} else if(getTabCommon().profileId != profileId) {
			clickedPosition = position;
			profileId = getTabCommon().profileId;
			getTabCommon().selectListItem(position);
		}
	}

	@Override
	public void onLongClick(int position) {
		getTabCommon().showGroupMenuDialog(position);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cast assumes the parent activity is a TabControl. Any failure is logged instead of
		// stopping the resume.
		try {
			((TabControl) getParent()).onPrepareOptionsMenuCustom();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error (e.toString ());
		}
	}

}
