/*
 * Runs one profile session end to end. It picks a group under the first profile, then opens "View
 * profile" on the second through the context-menu handler and reads the listed groups. It then
 * selects the second profile and checks the engine, the saved properties, the personality and the
 * PTT bar all agree. Next it confirms the list refuses to leave a profile with locked scanning.
 * Finally it switches back through the engine and checks the first profile's group returns. The
 * finally block undoes the selection, because it outlives the test.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import static org.junit.Assert.*;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.services.ResponseBroadcaster;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.ViewProfile;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The Profiles tab of a user with two profiles ("Night Shift" has scanning locked), signed in from the start. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTabTest {
    /**
     * Kept in a field so tap can pump the same driver the test started.
     */
    private AppDriver driver;

    /**
     * Lays the list out at a fixed 480x800 size; without a layout pass getChildAt returns no rows.
     */
    private static ListView laidOut(ListView list) {
        return AppDriver.laidOut(list, 480, 800);
    }

    /**
     * Passes the position as both position and id, then pumps 100 ms so the click's work runs
     * before the caller checks.
     */
    private void tap(ListView list, int position) throws Exception {
        laidOut(list).performItemClick(list.getChildAt(position), position, position);
        driver.pump(100);
    }

    /**
     * Reads the PTT bar's target label from the tab host, which all tabs share.
     */
    private String nextCall(TabControl tabs) {
        return ((TextView) tabs.findViewById(R.id.pttTargetLabel)).getText().toString();
    }

    @Test
    public void selectAndViewProfiles() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        // the group chosen in "Day Shift", kept for that profile
        GroupsTab groups = (GroupsTab) driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));
        // Row 1 is picked while "Day Shift" (position 0) is active, so that profile remembers this
        // group.
        laidOut(groups.getListView()).getChildAt(1).performClick();
        assertTrue(driver.pumpUntil(() -> "Patrol North".equals(nextCall(tabs)), 10000));

        ProfilesTab profiles = (ProfilesTab) driver.showTab(tabs, tabs.getString(R.string.Profiles_Tab));
        ListView list = laidOut(profiles.getListView());
        // Before any switch, the adapter marks position 0 as selected.
        assertEquals(0, ((ProfileAdapter) list.getAdapter()).getSelectedPosition());

        // "View profile" lists the profile's groups with their scan priority
        View row = list.getChildAt(1);
        // No context menu is ever opened, so the menu item is subclassed to hand back menu info
        // for row 1, as a long press on that row would.
        profiles.onContextItemSelected(new RoboMenuItem(R.id.viewProfile) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 1, 1);
            }
        });
        // The sub-form opens asynchronously, so the test polls for it as the top activity.
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof ViewProfile, 10000));
        String view = AppDriver.texts(driver.top().getWindow().getDecorView());
        // startsWith checks only the header and the first two group/priority pairs in their order;
        // any further rows are not checked.
        assertTrue(view, view.startsWith("TextView \"View profile: Night Shift\"\nTextView \"Dispatch\"\nTextView \"Scan priority 1\"\n"
            + "TextView \"Patrol South\"\nTextView \"Scan priority 2\"\n"));
        driver.top().finish();
        driver.pump(100);

        try {
            // select "Night Shift": the engine switches, the tab keeps it and shows it selected
            tap(list, 1);
            // The engine switch and the adapter's redraw happen at different times, so each is
            // polled on its own.
            assertTrue(driver.pumpUntil(() -> Core.instance().getSelectedProfileIndex() == 1, 10000));
            assertTrue(driver.pumpUntil(() -> ((ProfileAdapter) list.getAdapter()).getSelectedPosition() == 1, 10000));
            // The chosen profile index is saved both as the ProfileId property and in the
            // personality's active profile id.
            assertEquals(Integer.valueOf(1), Property.ProfileId.value.getInteger());
            assertEquals(1, BeOnPersonality.getInstance().getActiveProfileId());
            // The next call follows the profile: "Night Shift" brings its own group onto the PTT
            // bar.
            assertEquals("Patrol South", nextCall(tabs));
            // its scanning is locked: the profile cannot be left from the list
            tap(list, 0);
            // The refusal is a dialog whose text is the Emergency_Cannot_Change_Profile string,
            // and the engine's index stays at 1.
            assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains(tabs.getString(R.string.Emergency_Cannot_Change_Profile)));
            assertEquals(1, Core.instance().getSelectedProfileIndex());
            driver.dialog().dismiss();

            // back to "Day Shift" (as the list asks the engine): its last group is restored
            ResponseBroadcaster.manualProfileSwitch = true;
            // The list refuses this switch, so the engine is asked directly. The flag set just
            // above makes the broadcaster treat the switch as a manual one.
            assertTrue(RequestProxy.setSelectedProfile(0));
            assertTrue(driver.pumpUntil(() -> "Patrol North".equals(nextCall(tabs)), 10000));
            // The saved group id goes back to the group "Day Shift" kept from the first pick.
            assertEquals(Integer.valueOf(1002), Property.GroupId.value.getInteger());
            assertEquals(0, ((ProfileAdapter) list.getAdapter()).getSelectedPosition());
        } finally {
            // the engine keeps the user's profile for the next sign-in: leave "Day Shift" selected
            if (Core.instance().getSelectedProfileIndex() != 0) {
                // awaitIdle lets the switch finish before the test ends, so the next sign-in
                // starts on "Day Shift".
                RequestProxy.setSelectedProfile(0);
                BbPttCore.Remote.awaitIdle();
            }
        }
    }
}
