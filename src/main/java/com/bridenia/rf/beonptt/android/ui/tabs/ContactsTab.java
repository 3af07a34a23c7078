/*
 * Shows the contacts list screen and hands its setup, data, search and sort widgets, broadcast
 * receivers and item actions to a ContactsTabCommon helper. A static flag, shared across
 * instances, records whether a contacts screen has been created: it becomes true once setup
 * finishes and false on destroy. Row taps come back from the adapter through ListClickListener and
 * go to the helper. Receivers registered in onCreate are unregistered in onDestroy.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.os.Bundle;
import android.widget.TextView;

import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;

import java.util.ArrayList;

public class ContactsTab extends BaseTab implements ListClickListener {

    private final static Logger logger = Logger.getLogger("ContactsTab");

    /** flag for detecting whether the view is already created **/
    private static boolean ctCreated = false;

    private ArrayList<BeOnUserId> users;

    private ContactsTabCommon tabCommon = null;

    public static boolean isCTCreated() {
        return ctCreated;
    }

    public static void setCTCreated(boolean isCreated) {
        ctCreated = isCreated;
    }

    /**
     * Creates the helper lazily on first use; after onDestroy clears the field, the next call
     * builds a new one.
     */
    private ContactsTabCommon getTabCommon() {
        if (this.tabCommon == null) {
            this.tabCommon = new ContactsTabCommon(this);
        }

        return this.tabCommon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list);

        TextView empty = (TextView) this.findViewById(android.R.id.empty);
        empty.setText(R.string.No_Contacts);

        // Setup runs for every new instance so each one gets its adapter, listener and
        // receivers.
        if (this.tabCommon == null) {
            getTabCommon().initSortSearchWidgets(R.id.sortFilterLayout, R.id.spinnerWidget,
                R.id.searchWidget, R.id.cancelSearch, R.id.searchDirectionUp,
                R.id.searchDirectionDown);

            setListAdapter(getTabCommon().initTabData());

            // This activity becomes the adapter's click target, so row taps arrive in onClick and
            // onLongClick below.
            getTabCommon().getCAdapter().setClickListener(this);
            getListView().setTextFilterEnabled(true);
            this.getTabCommon().registerBrReceivers();
            ctCreated = true;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The parent is assumed to be a TabControl; any exception from the cast or the menu
        // refresh is logged, so resuming goes on.
        try {
            ((TabControl) (this.getParent())).onPrepareOptionsMenuCustom();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // tabCommon is set up in onCreate for every instance, so its receivers are registered here.
        if (tabCommon != null) {
            tabCommon.unregisterBrReceivers();
        }

        // Clearing the helper after unregistering means a later getTabCommon call will not reuse
        // receivers that are already unregistered.
        this.tabCommon = null;
        ctCreated = false;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(int position) {
        // A tap selects that contact through the helper.
        getTabCommon().selectListItem(position);
    }

    @Override
    public void onLongClick(int position) {
        // A long press opens the contact's menu dialog for that position.
        getTabCommon().showContactMenuDialog(position);
    }

}
