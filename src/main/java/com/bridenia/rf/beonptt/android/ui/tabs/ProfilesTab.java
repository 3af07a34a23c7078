/*
 * Shows the profile list as a tab activity, handing list data, selection, context-menu building
 * and broadcast receivers to a ProfilesTabCommon created on first use. A static flag lets only one
 * instance do the setup at a time. A later onCreate while the flag is set only shows the empty
 * layout. onDestroy clears the flag only in the instance that holds the helper.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.ViewProfile;

public class ProfilesTab extends BaseTab {
	private static final Logger logger = Logger.getLogger("ProfilesTab");

	private static boolean ptCreated = false;
    public static boolean isPTCreated() {
         return ptCreated;
     }

    public static void setPTCreated(boolean created) {
         ptCreated = created;
     }
    
    private ProfilesTabCommon tabCommon = null;
    private ProfilesTabCommon getTabCommon() {
		if (tabCommon == null) {
			tabCommon = new ProfilesTabCommon(this);
		}
		
		return tabCommon;
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        ((TextView)this.findViewById(android.R.id.empty)).setText(R.string.No_Profiles);
        
        // Returning here leaves the list without an adapter, so the empty text set above is what
        // the list shows.
        if (ptCreated)
        	return;
        
        setListAdapter(getTabCommon().initTabData());
        
        getListView().setTextFilterEnabled(true);

        registerForContextMenu(getListView());        
        // Receivers are registered once per full setup and unregistered in onDestroy through the
        // same helper.
        getTabCommon().registerBrReceivers();

        ptCreated = true;
    }
    
    
    @Override
    protected void onDestroy()
    {
    	// Uses the field directly; it is null here if onCreate returned early or getTabCommon was
    	// never called, so cleanup is done only by the instance that did the setup.
    	if (tabCommon != null) {
    		tabCommon.unregisterBrReceivers();
    		tabCommon = null;
    		ptCreated = false;
    	}
    	
    	super.onDestroy();
    }
    
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		getTabCommon().selectListItem(position);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		getTabCommon().onCreateContextMenu(menu, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();

		if (aItem.getItemId() == R.id.viewProfile) {
			Intent myIntent = new Intent().setClass(this, ViewProfile.class);
			// Passes the clicked row's index, taken from the long-press menu info, as the
			// "position" extra.
			myIntent.putExtra("position", info.position);
			startActivity(myIntent);
		}

		return super.onContextItemSelected(aItem);
	}
	
	/** Called when the activity is resumed */
	@Override
	protected void onResume() {
		super.onResume();

		// The parent is cast to TabControl so the tab's options menu is refreshed on each resume;
		// a different parent type or any other failure is logged instead of breaking the resume.
		try {
			((TabControl)getParent()).onPrepareOptionsMenuCustom();
        } catch(Exception e) {
        	e.printStackTrace();
        	logger.error(e.toString());
        }
	}
}
