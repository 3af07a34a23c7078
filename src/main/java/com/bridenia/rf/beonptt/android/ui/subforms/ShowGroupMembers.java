/*
 * Lists the members of a group through a lazily created ShowGroupMembersCommon. The helper builds
 * the adapter, reloads members on every resume and fills the long-press context menu. The screen
 * listens on the local broadcast manager for next-call contact selection, call start and end, and
 * contact presence. It registers in onStart and onResume and unregisters in onPause, onStop and
 * onDestroy. A per-instance flag turns the repeated calls into no-ops, so receivers are active
 * from onStart or onResume until the next onPause.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.BeOnProgressDialog;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.ShowGroupMembersCommon;

import java.util.ArrayList;

public class ShowGroupMembers extends BaseSubformListActivity {

	private static final Logger logger = Logger.getLogger("ShowGroupMembers");

    /**
     * Per instance, so each instance of this screen tracks only its own receivers.
     */
    private boolean brGrpMembersReceiversRegistered = false;
    /**
     * Not read or assigned anywhere in this class.
     */
    private BeOnProgressDialog display;
	
	private ShowGroupMembersCommon subCommon = null;
	
	private ShowGroupMembersCommon getSubCommon() {
		if (subCommon == null){
			subCommon = new ShowGroupMembersCommon(this);
		}
		return subCommon;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.subformdetailslist);
        // The layout's empty view shows a no-members message whenever the adapter holds no rows.
        TextView tv = (TextView) findViewById(android.R.id.empty);
        tv.setText(R.string.No_Group_Members);

        getSubCommon().initializeView();
		setListAdapter(getSubCommon().initSubData());
		getListView().setTextFilterEnabled(true);
		// Long presses on list rows open the context menu that onCreateContextMenu builds below.
		registerForContextMenu(getListView());
	}

    /**
     * Supplies the adapter's contacts as the items the base class asks for.
     */
    protected ArrayList<Object> getItemsForMap() {
        return this.getSubCommon().getGAdapter().getContacts();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!brGrpMembersReceiversRegistered){
            registerForEvents();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (brGrpMembersReceiversRegistered){
            unregisterBrReceivers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (brGrpMembersReceiversRegistered){
            unregisterBrReceivers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (brGrpMembersReceiversRegistered){
            // Unregistering here means the later onStop and onDestroy calls find the flag false
            // and do nothing.
            unregisterBrReceivers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!brGrpMembersReceiversRegistered){
            registerForEvents();
        }
		// Members reload on every resume, including the first one after onCreate, so the list is
		// refreshed after any time away.
		getSubCommon().loadGroupMembers();
    }

    private void registerForEvents() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
        lbm.registerReceiver(this.brNextCallContactSelected, new IntentFilter("ContactSelectedSelected"));
        lbm.registerReceiver(this.brCallStarted, new IntentFilter("CallStartEvent"));
        lbm.registerReceiver(this.brCallEnded, new IntentFilter("CallEndEvent"));
        lbm.registerReceiver(this.brContactPresenceReceived, new IntentFilter("ContactPresReceived"));
        brGrpMembersReceiversRegistered = true;
    }

    /**
     * The flag is cleared even after a caught IllegalArgumentException, so the next onStart or
     * onResume registers again.
     */
    private void unregisterBrReceivers(){
        try {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
            lbm.unregisterReceiver(brNextCallContactSelected);
            lbm.unregisterReceiver(brCallStarted);
            lbm.unregisterReceiver(brCallEnded);
            lbm.unregisterReceiver(brContactPresenceReceived);
        } catch (IllegalArgumentException e){
            logger.debug(e.toString());
        }
        brGrpMembersReceiversRegistered = false;
    }

    //LocalBroadcastReceivers

    protected BroadcastReceiver brContactPresenceReceived = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent intent) {
            getSubCommon().processContactPresence(intent);
        }
    };


    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The helper fills the menu from menuInfo, which identifies the pressed row.
		getSubCommon().onCreateContextMenu(menu, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The helper's handling result is not used; the return value always comes from the base
		// class.
		getSubCommon().onContextItemSelected(item);
	    return super.onContextItemSelected(item);
	}
}
