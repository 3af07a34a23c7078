/*
 * Raises a local emergency through the menu and its confirmation dialog, then adds two remote
 * emergencies from the engine's Remote hooks. It opens the emergency list from the bar on the main
 * screen and checks which rows offer a clear button. Every engine action is followed by settle,
 * which waits for the engine and then pumps the UI, so that list counts are read after both sides
 * have caught up. The rows are read through the list adapter and their views are rebuilt with
 * getView, so the checks do not depend on on-screen layout.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import static com.bridenia.rf.beonptt.android.ui.subforms.GroupMembersTest.menuItem;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.lib.emergency.BeOnDistress;
import app.lib.requests.RequestProxy;
import app.lib.user.EndUserSession;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.EmergencyAlertConfirmationDialog;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Raising an emergency from the main menu through its confirmation dialog; the list of
 * active emergencies and clearing them, where one may not be cleared. One sign-in, one test.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyStatusTest {
    /**
     * Kept in a field so that settle can pump the same driver.
     */
    private AppDriver driver;

    @Test
    public void raiseSeeAndClear() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");

        // menu "Emergency", the dialog names the emergency group; Yes raises it there
        tabs.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(tabs, R.id.menuEmergency));
        driver.pump(100);
        assertTrue(driver.dialog() instanceof EmergencyAlertConfirmationDialog);
        // The positive button of the confirmation dialog raises the emergency.
        driver.press(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(EndUserSession.isLocalEmergency());
        // Raising the emergency also switches the next call to the emergency group.
        assertEquals("Emergency", BeOnPersonality.getInstance().getCurrentNextCall().getTargetName());

        // others' emergencies: bob's on Emergency, carol's on Dispatch
        assertTrue(BbPttCore.Remote.emergency(BbPttCore.Remote.userId("bob"), new BeOnGroupId(1009), true));
        assertTrue(BbPttCore.Remote.emergency(BbPttCore.Remote.userId("carol"), new BeOnGroupId(1001), true));
        settle();

        // the emergency bar opens the list: Self, then the two groups
        AppDriver.click(tabs.getWindow().getDecorView(), R.id.emergLayout);
        driver.pump(200);
        EmergencyStatus status = (EmergencyStatus) driver.top();
        // Three rows: the local "Self" entry at position 0, and one row per group with a remote
        // emergency.
        assertEquals(3, status.getListAdapter().getCount());
        assertEquals("Self", distress(status, 0).getDistressTitle());
        // a group's emergency may be cleared only by a supervisor of the group in the active
        // profile's scanned groups: neither offers a clear button
        int dispatch = position(status, "Dispatch");
        assertFalse(distress(status, dispatch).canClearDistress());
        // INVISIBLE rather than GONE: the button keeps its place in the row but cannot be seen or
        // pressed.
        assertEquals(View.INVISIBLE, clearButton(status, dispatch).getVisibility());
        assertEquals(View.INVISIBLE, clearButton(status, position(status, "Emergency")).getVisibility());
        // and the engine refuses to clear Dispatch's for her
        assertFalse(RequestProxy.clearEmergency(distress(status, dispatch).getEntity()));
        settle();
        assertEquals(3, status.getListAdapter().getCount());

        // clearing Self ends her own emergency
        assertEquals(View.VISIBLE, clearButton(status, 0).getVisibility());
        // Self's button is visible, and clicking it ends the local emergency and removes its row.
        clearButton(status, 0).performClick();
        settle();
        assertFalse(EndUserSession.isLocalEmergency());
        assertEquals(2, status.getListAdapter().getCount());

        // when the others end theirs, the list empties and the screen closes
        assertTrue(BbPttCore.Remote.emergency(BbPttCore.Remote.userId("bob"), new BeOnGroupId(1009), false));
        settle();
        // Each remote end removes one row; the screen finishes only once the last row is gone.
        assertEquals(1, status.getListAdapter().getCount());
        assertTrue(BbPttCore.Remote.emergency(BbPttCore.Remote.userId("carol"), new BeOnGroupId(1001), false));
        settle();
        assertTrue(status.isFinishing());
    }

    private void settle() throws Exception {
        // The engine is awaited first so that its callbacks are queued before the pump delivers
        // them to the UI.
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
    }

    private static BeOnDistress distress(EmergencyStatus status, int position) {
        // The adapter's items are BeOnDistress objects; the cast fails if the list holds anything
        // else.
        return (BeOnDistress) status.getListAdapter().getItem(position);
    }

    private static int position(EmergencyStatus status, String title) {
        for (int i = 0; i < status.getListAdapter().getCount(); i++) {
            if (title.equals(distress(status, i).getDistressTitle())) {
                // The first row with an equal title is returned.
                return i;
            }
        }
        // A missing title fails here by name instead of giving a bad position.
        throw new AssertionError("no " + title);
    }

    private static Button clearButton(EmergencyStatus status, int position) {
        // A fresh row view is built with no convertView, so the button's visibility is the
        // adapter's binding for that position and not that of a recycled row.
        return status.getListAdapter().getView(position, null, status.getListView()).findViewById(R.id.emButton);
    }
}
