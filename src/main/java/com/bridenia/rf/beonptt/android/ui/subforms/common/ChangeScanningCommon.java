/*
 * Reuses the profile group list but builds its adapter with the two boolean flags swapped, false
 * then true instead of true then false.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.content.Context;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.GroupAdapter;

public class ChangeScanningCommon extends BaseProfileCommon {
	private final static Logger logger = Logger
			.getLogger("ChangeScanningCommon");

	public ChangeScanningCommon(Context context) {
		super(context);
	}

	@Override
	public GroupAdapter getGAdapter() {
		if (gAdapter == null) 
			gAdapter = new GroupAdapter(context, R.layout.groupitem, R.id.groupName, false,true);
		return gAdapter;
	}
}
