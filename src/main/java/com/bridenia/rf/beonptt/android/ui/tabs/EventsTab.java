/*
 * Activity tab that lists event history, handing data loading, sort and search widgets, broadcast
 * receivers, item selection and the long-press menu to an EventsTabCommon helper it creates on
 * demand. It registers itself as the adapter's click listener and forwards row clicks and long
 * clicks to the helper. onCreate sets the static etCreated flag; onDestroy unregisters the
 * receivers, drops the helper and clears the flag. Resume and pause are forwarded to the helper.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.os.Bundle;
import android.widget.TextView;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;

public class    EventsTab extends BaseTab implements ListClickListener{

	private static final Logger logger = Logger.getLogger("EventsTab");

	/**
	 * Static flag set when onCreate has set up the adapter and receivers; onDestroy
	 * clears it.
	 */
	private static boolean etCreated = false;
	
	private EventsTabCommon tabCommon = null;
	
	public static boolean isETCreated() {
		return etCreated;
	}

	public static void setETCreated(boolean event) {
		etCreated = event;
	}
	
	/**
	 * Creates the helper on first use, so calls made after onDestroy cleared it build a new one.
	 */
	private EventsTabCommon getTabCommon(){
		if (tabCommon==null){
			tabCommon = new EventsTabCommon(this);
		}
		return tabCommon;
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

	    setContentView(R.layout.list);
	    ((TextView) findViewById(android.R.id.empty)).setText(R.string.No_History);

	    // Each new instance sets up its own adapter and receivers here.
	    if (tabCommon == null)	{
			// Runs once per instance: tabCommon is still null at onCreate, and the first
			// getTabCommon call here creates it.
			getTabCommon().setReloadDatabase(true);

		    // Init sort and search widgets
			getTabCommon().initSortSearchWidgets(R.id.sortFilterLayout, 
					R.id.spinnerWidget, 
					R.id.searchWidget, 
					R.id.cancelSearch);

			setListAdapter(getTabCommon().initTabData());
	        // The click listener can only be set once initTabData has built the adapter that
	        // getEAdapter returns.
	        getTabCommon().getEAdapter().setClickListener(this);
			getListView().setTextFilterEnabled(true);
			getTabCommon().registerBrReceivers();

			etCreated = true;
	    }
	}
	
	@Override
	protected void onDestroy() {
		// Receivers registered in onCreate are released before the helper reference is dropped.
		tabCommon.unregisterBrReceivers();
		tabCommon = null;
		etCreated = false;
		super.onDestroy();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		getTabCommon().resume();						
		// A parent that is missing or is not a TabControl throws here; the exception is logged and
		// resume continues.
		try {
			((TabControl)getParent()).onPrepareOptionsMenuCustom();
		}
		catch (Exception e)  
		{
			e.printStackTrace();
			logger.error(e.toString());			
		}		
	}
	
	@Override
	protected void onPause()
	{		
		super.onPause();
		getTabCommon().pause();	
	}
	
	@Override
	public void onClick(int position) {
		// Row taps from the adapter are handed to the helper with the row's position.
		getTabCommon().selectListItem(position);

	}

	@Override
	public void onLongClick(int position)
	{
		getTabCommon().showEventMenuDialogExtended(position,this);		
	}
}
