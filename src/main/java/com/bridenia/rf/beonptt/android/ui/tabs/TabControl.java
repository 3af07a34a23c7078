/*
 * Hosts the app's main tabs as a TabActivity whose content is up to five separate tab activities,
 * and hands broadcast receivers, menus, the PTT bar and activity results to a lazily built
 * TabControlCommon helper. onCreate takes one of three paths: it finishes on a sign-out intent,
 * hands off to a fresh MainActivity when the system recreates it from saved state, or builds the
 * tabs and then either reselects the persisted last tab or runs the first-create setup and
 * tutorial. onSaveInstanceState stores the current tab tag in LastSelectedTab, which
 * restoreAfterDestroy maps back to an index. The lifecycle callbacks keep the AppInBackground
 * property in step, and the back key sends the task to the background instead of finishing the
 * activity.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.ActionBarHelper;
import com.bridenia.rf.beonptt.android.ui.subforms.DeviceUsageTutorial;
import com.bridenia.rf.beonptt.android.ui.subforms.EmergencyStatus;
import com.bridenia.rf.beonptt.android.ui.subforms.MapDisplay;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

public class TabControl extends TabActivity
{
    private static final Logger logger = Logger.getLogger("TabControl");

     /**
      * Set once the layout and tabs are built, so this instance never adds its tabs twice.
      */
     private boolean tcCreated = false;

    /**
     * Created on demand by getTabControlCommon and set back to null in onDestroy, so a call after
     * destruction builds a new helper instead of reusing the old one.
     */
    private TabControlCommon tabControlCommon = null;

    private String tabSelected;

    private TabControlCommon getTabControlCommon() {
        if(tabControlCommon == null) tabControlCommon = new TabControlCommon(this);
        return tabControlCommon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // Read before any branch is taken, so the restore flag decides whether the tabs end up on
        // the persisted last tab or on the first-create setup.
        boolean restoredFromDb = Property.AttemptRestoreTabControl.value.getBoolean();

        try
        {
            // A sign-out intent closes the activity before anything is built; the return also
            // skips the contact map setup after the try block.
            boolean isSignOut = getIntent().getBooleanExtra("signOut", false);
            if (isSignOut) {
                finish();
                return;
            }

            // A non-null bundle means the system is recreating this activity, and the bundle
            // always exists when onSaveInstanceState ran. Instead of rebuilding the tabs in place,
            // the activity finishes and MainActivity is started with restoreState; NEW_TASK is
            // needed because the start goes through the application context, and CLEAR_TASK drops
            // the old task stack.
            if (savedInstanceState != null) {
                Intent intentMain = new Intent(this, MainActivity.class);
                intentMain.putExtra("restoreState",true);
                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                requestWindowFeature(Window.FEATURE_NO_TITLE);
                finish();
                getApplicationContext().startActivity(intentMain);
                return;
            }

            if(!tcCreated)
            {
                // Window features must be requested before setContentView, or the framework
                // throws; the inflated layout must also contain the TabHost that getTabHost looks
                // up.
                requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
                // request the action bar
                requestWindowFeature(Window.FEATURE_ACTION_BAR);
                setContentView(R.layout.tabsmain);

                tcCreated = true;

                // always and only run this once!
                initializeOnCreate();

                // The stored group and app state are reset and saved before the last tab is
                // reselected, so this path does not restore them a second time.
                if (restoredFromDb) {
                    // clear any group and app state that would otherwise be restored
                    Property.GroupId.value = new Value(0);
                    Property.ShouldRestoreGroup.value = new Value(false);
                    Property.ShouldRestoreAppState.value = new Value(false);
                    AppProperties.save(this.getApplicationContext());
                    restoreAfterDestroy();
                } else {
                    // Only the non-restore path installs the tab-change listener, inside
                    // initializeOnFirstCreate; the tutorial is shown only once.
                    openDeviceUsageTutorial();
                }
            }
        }
        catch (Exception e)
        {
            // Receivers that initializeOnCreate may already have registered are unregistered here
            // so they do not outlive the finished activity.
            logger.error("Error onCreate Tab Control:{}", e);
            getTabControlCommon().unregisterUIBrReceivers();
            getTabControlCommon().unregisterBluetoothBrReceivers();
            finish();
        }

        // Add Contact Map
        BeOnPersonality.getInstance().setUpContactMap();
    }

    /**
     * Runs the first-create setup and shows the tutorial at most once. The flag is saved straight
     * away so later starts skip the tutorial.
     */
    private void openDeviceUsageTutorial() {
        // The setup runs whether or not the tutorial is shown; only the tutorial depends on the
        // DeviceTutorial flag.
        initializeOnFirstCreate();
        if(!Property.DeviceTutorial.value.getBoolean()) {

            Intent intentDeviceUsageTutorial = new Intent(TabControl.this, DeviceUsageTutorial.class);
            startActivity(intentDeviceUsageTutorial);

            // The flag is set and saved right after the start request, so even if the user leaves
            // the tutorial early it is not shown again.
            Property.DeviceTutorial.value = new Value(true);
            AppProperties.save(this.getApplicationContext());
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering happens before the helper is dropped; after the null assignment the
        // receivers it registered can no longer be reached.
        getTabControlCommon().unregisterBluetoothBrReceivers();
        getTabControlCommon().unregisterUIBrReceivers();

        tabControlCommon = null;

        super.onDestroy();

        logger.debug("TabControl: onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Set to true here and back to false in onResume, so other code can tell whether this
        // screen is in the foreground.
        Property.AppInBackground.value = new Value(true);

        getTabControlCommon().processOnPause();

        logger.debug("TabControl: onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Property.AppInBackground.value = new Value(false);

        getTabControlCommon().onResume(this);

        // apply the call recording setting to the event manager
        if (!Core.instance().isCallRecordingAllowed())
            Core.eventManager().setRecordOnCall(false);
        else
            Core.eventManager().setRecordOnCall(!Property.DisableCallRecording.value.getBoolean());

        logger.debug("TabControl: onResume");
    }

    private void processActionBarDestroy() {
        // Removes the presence-icon receiver held by the ActionBarHelper singleton from the local
        // broadcast manager it was registered with.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(ActionBarHelper.getInstance().updatePresIcon);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        logger.debug("onSaveInstanceBundle called in TabControl");
        // The non-null bundle this produces is what sends the next onCreate down the MainActivity
        // redirect path.
        savedInstanceState.putBoolean("recoverFromDestroy", true);
        savedInstanceState.putBoolean("tcCreated", false);    // indicates if the tab control needs to recreate the tabs

        // The current tab tag is persisted and saved before the state is handed to the framework,
        // so restoreAfterDestroy can read it back from properties.
        Property.ShouldRestoreAppState.value = new Value(true);
        Property.LastSelectedTab.value = new Value(getTabHost().getCurrentTabTag());
        AppProperties.save(this.getApplicationContext());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logger.debug("onRestoreInstanceState called in TabControl");
    }

    private void initializeOnCreate() {
        getTabControlCommon().initialize();

        // The action bar is configured only when the window provides one.
        final ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            logger.info("Tab Control: getActionBar returned null");
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
        }

        // Tabs are added in a fixed order: Home (only with MAPPING enabled), Groups, Contacts,
        // History, Profiles. Without Home every index moves down by one, which restoreAfterDestroy
        // relies on. Each tag is the localized tab string that TabTypePhone compares against.
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Initialize Home tab when feature is enabled
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING))
        {
            // Create an Intent to launch an HomeTab
            intent = new Intent().setClass(this, HomeTab.class);

            // Initialize a TabSpec for each tab and add it to the TabHost
            spec = tabHost.newTabSpec((String) getText(R.string.Home_Tab)).setIndicator("", res.getDrawable(R.drawable.house)).setContent(intent);

            tabHost.addTab(spec);
        }

        // Create an Intent to launch an GroupsTab
        intent = new Intent().setClass(this, GroupsTab.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec((String) getText(R.string.Groups_Tab)).setIndicator("", res.getDrawable(R.drawable.groups)).setContent(intent);
        tabHost.addTab(spec);

        // Create an Intent to launch an ContactsTab
        intent = new Intent().setClass(this, ContactsTab.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec((String) getText(R.string.Contacts_Tab)).setIndicator("", res.getDrawable(R.drawable.contacts)).setContent(intent);
        tabHost.addTab(spec);

        // Create an Intent to launch an EventsTab
        intent = new Intent().setClass(this, EventsTab.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec((String) getText(R.string.History_Tab)).setIndicator("", res.getDrawable(R.drawable.eventlist)).setContent(intent);
        tabHost.addTab(spec);

        // Create an Intent to launch an ProfilesTab
        intent = new Intent().setClass(this, ProfilesTab.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec((String) getText(R.string.Profiles_Tab)).setIndicator("", res.getDrawable(R.drawable.profile)).setContent(intent);
        tabHost.addTab(spec);

        logger.error("Initialized the tab controls");

        // The emergency area opens EmergencyStatus on a tap; it has to exist in the tabsmain
        // layout, or the cast and listener call fail inside onCreate's try block.
        RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.emergLayout);
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.error(">>> choice 1 emergency");
                Intent intent = new Intent(v.getContext(), EmergencyStatus.class);
                startActivity(intent);
            }
        });

        // Paired with the unregister calls in onDestroy and in onCreate's catch block.
        getTabControlCommon().registerBrReceivers();
    }

    private void initializeOnFirstCreate() {
        // Index 0 is Home when mapping is enabled and Groups otherwise.
        getTabHost().setCurrentTab(0);

        getTabControlCommon().initializeOnFirstCreate(getIntent());

        final TabHost tabhost = getTabHost();
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Tags that match no tab string fall back to HOME_TAB, so such tabs also get the
                // keyboard hidden.
                TabTypePhone tabTypePhone = TabTypePhone.getTabTypeByTag(getBaseContext(), getTabHost().getCurrentTabTag());
                // hide the soft keyboard unless the new tab is one that takes text input
                if (!tabTypePhone.equals(TabTypePhone.CONTACTS_TAB) && !tabTypePhone.equals(TabTypePhone.EVENTS_TAB)) {
                    if (getCurrentFocus() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        });

        HomeTab.reloadMap();
    }

    private void restoreAfterDestroy() {
        // Maps the saved tag back to an index. For example, with mapping disabled off is 1, so a
        // saved Contacts tag selects index 2 - 1 = 1. A saved Home tag always selects 0, which is
        // Groups when Home is absent, and a tag matching none of the strings leaves the current
        // tab as it is.
        tabSelected=Property.LastSelectedTab.value.getString();
        logger.debug("TabControl restoreAfterDestroy called");
        logger.debug("TabControl restoreAfterDestroy tab selected {}", tabSelected);

        // if Home is disabled then all the other tabs are "behind Home's tab"
        int off = 0;
        if (!EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) {
            off = 1;
        }

        if (tabSelected.equals(getText(R.string.Home_Tab))) {
            getTabHost().setCurrentTab(0);
        } else if (tabSelected.equals(getText(R.string.Groups_Tab))) {
            getTabHost().setCurrentTab(1-off);
        } else if (tabSelected.equals(getText(R.string.Contacts_Tab))) {
            getTabHost().setCurrentTab(2-off);
        } else if (tabSelected.equals(getText(R.string.History_Tab))) {
            getTabHost().setCurrentTab(3-off);
        } else if (tabSelected.equals(getText(R.string.Profiles_Tab))) {
            getTabHost().setCurrentTab(4-off);
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();

        // render the PTT bar for the next PTT target
        getTabControlCommon().pttBarRenderNextPttTarget();

        logger.debug("TabControl: onStart");
    }

    @Override
    public void onStop() {
       super.onStop();
       logger.debug("TabControl: onStop");
    }

    /**
     * Called on a configuration change; dismisses any progress dialog that is showing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logger.debug("onConfigurationChanged called");
        super.onConfigurationChanged(newConfig);
        // The helper's static progress dialog is dismissed so it is not left tied to the old
        // configuration.
        TabControlCommon.dismissProgressDialog();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Every result goes to the helper; the superclass is not called.
       getTabControlCommon().onActivityResult(this, requestCode, resultCode, data);
    }

    /** Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return getTabControlCommon().onCreateOptionsMenu(menu);
    }

    /**********************************************
     * Overridden Methods
     **********************************************/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no current tab, false is returned so the framework does not show the menu; the
        // helper only ever receives a resolved tab type.
        String currentTab = getTabHost().getCurrentTabTag();
        if(currentTab != null) {
            TabTypePhone tabTypePhone = TabTypePhone.getTabTypeByTag(getBaseContext(), currentTab);
            getTabControlCommon().onPrepareOptionsMenu(menu, tabTypePhone);
            return true;
        } else
            return false;
    }

    /**
     * A utility to be used to control disabling and enabling features
     */
    public void onPrepareOptionsMenuCustom()
    {
        // Unlike onPrepareOptionsMenu, this passes the raw tag to the helper and does nothing when
        // there is no current tab.
        String currentTab = getTabHost().getCurrentTabTag();
        if(currentTab != null)
            getTabControlCommon().onPrepareOptionsMenuCustom(currentTab);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // The helper gets the first chance at each item; the framework handles the item only when
        // the helper returns false.
        boolean result = getTabControlCommon().onMenuItemSelected(featureId, item);

        if (!result) {
            result = super.onMenuItemSelected(featureId, item);
        }

        return result;
    }

    /* Creates and shows a dialog with the local location layout */
    private Dialog createLocationInfoDialog()
    {
        // Builds a dialog that cannot be cancelled by back or outside taps, so it closes only
        // through its OK button, whose listener does nothing further. The dialog is already
        // showing when it is returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View myLayout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.locallocation,null);

        final TextView tvLongitude = (TextView) myLayout.findViewById(R.id.Longitude);
        final TextView tvLatitude = (TextView) myLayout.findViewById(R.id.Latitude);

        builder.setTitle(R.string.Location_Title);

        builder.setCancelable(false).setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.Location_Title);
        alertDialog.show();
        return alertDialog;
    }

    /* Opens the map for the next call's contacts */
    private void displayNextCallMap()
    {
        // The event is serialized under "EventObject" inside a nested Bundle stored as
        // "EventBundle", so MapDisplay has to unpack both levels to read it.
        MapEvent myEvent = new MapEvent(MapEvent.MapContentType.CONTACTS_NEXT_CALL);

        final Intent intent = new Intent(getBaseContext(), MapDisplay.class);
        final Bundle extras = new Bundle();

        extras.putSerializable("EventObject", myEvent);
        intent.putExtra("EventBundle", extras);
        startActivity(intent);
    }

    /**
     * Converts between TabHost tags, which are localized resource strings, and tab types. In both
     * directions, anything that matches none of the other four falls back to Home.
     */
    public enum TabTypePhone
    {
        HOME_TAB, GROUPS_TAB, CONTACTS_TAB, EVENTS_TAB, PROFILES_TAB;

        /**
         * The Home string is never compared; it reaches HOME_TAB through the final else. A null
         * tag throws, which is why onPrepareOptionsMenu checks for null first.
         */
        public static TabTypePhone getTabTypeByTag(Context context, String tag)
        {
            if(tag.equals(context.getResources().getText(R.string.Groups_Tab)))
                return GROUPS_TAB;
            else if (tag.equals(context.getResources().getText(R.string.Contacts_Tab)))
                return CONTACTS_TAB;
            else if (tag.equals(context.getResources().getText(R.string.History_Tab)))
                return EVENTS_TAB;
            else if (tag.equals(context.getResources().getText(R.string.Profiles_Tab)))
                return PROFILES_TAB;
            else
                return HOME_TAB;
        }

        /**
         * Returns the same resource strings that were used as tab tags in initializeOnCreate, so
         * the result can be passed to TabHost lookups.
         */
        public static String getTagByTabType(Context context, TabTypePhone tabTypePhone) {
            if (tabTypePhone.equals(TabTypePhone.GROUPS_TAB))
                return (String) context.getResources().getText(R.string.Groups_Tab);
            else if (tabTypePhone.equals(TabTypePhone.CONTACTS_TAB))
                return (String) context.getResources().getText(R.string.Contacts_Tab);
            else if (tabTypePhone.equals(TabTypePhone.EVENTS_TAB))
                return (String) context.getResources().getText(R.string.History_Tab);
            else if (tabTypePhone.equals(TabTypePhone.PROFILES_TAB))
                return (String) context.getResources().getText(R.string.Profiles_Tab);
            else
                return (String) context.getResources().getText(R.string.Home_Tab);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The shared device-key handler held by MainActivity sees every key event first. Only
        // events it does not handle reach the back-key check or the default dispatch.
        boolean deviceKeyActionTaken=MainActivity.deviceKeyTrigger.dispatchKeyEvent(event);
        if(!deviceKeyActionTaken) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back moves the whole task to the background, so this activity and its tabs stay
                // alive instead of being finished.
                moveTaskToBack(true);
            } else {
                deviceKeyActionTaken = super.dispatchKeyEvent(event);
            }
        }
        return deviceKeyActionTaken;
    }

}
