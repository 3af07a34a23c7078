/*
 * Exercises the Contacts tab in one signed-in session. It covers the tab set, presence display,
 * search, sorting, next-call selection, the long-press contact menu, editing, deletion and the
 * main menu's delete-all. Helpers read the list only after pumping and forcing a layout at a fixed
 * size, so row views exist. getChildAt positions match adapter positions only while every row fits
 * on screen. The steps run as one sequence because each depends on the state left by the one
 * before: sort order, the chosen next call and which contacts remain.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.AddContact;
import com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessage;
import com.bridenia.rf.beonptt.android.ui.subforms.ShowEventHistory;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The Contacts tab of a user without the map feature, signed in from the start, with sort and search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private AppDriver driver;
    private ContactsTab contacts;

    /**
     * Pumps first so pending adapter changes apply, then lays the list out at 480x800 so
     * getChildAt returns real row views.
     */
    private ListView list() throws Exception {
        driver.pump(50);
        return AppDriver.laidOut(contacts.getListView(), 480, 800);
    }

    /** The shown contacts' display names, in list order. */
    private List<String> names() throws Exception {
        List<String> names = new ArrayList<>();
        ContactAdapter adapter = (ContactAdapter) list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getNickName());
        }
        return names;
    }

    /**
     * Wraps checked exceptions in IllegalStateException so it can be used inside the lambdas given
     * to pumpUntil.
     */
    private String presence(int position) {
        try {
            return ((TextView) list().getChildAt(position).findViewById(R.id.contactPresence)).getText().toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Always returns true, so it can be chained with && at the head of a pumpUntil condition,
     * moving time forward on every poll.
     */
    private boolean later(long millis) {
        try {
            driver.later(millis);
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * position is the spinner index. Android's setSelection does not notify the listener when the
     * index is already selected, so that case calls the listener directly. This is how the second
     * sortBy(2) reaches the tab and reverses the order.
     */
    private void sortBy(int position) throws Exception {
        Spinner spinner = contacts.findViewById(R.id.spinnerWidget);
        if (spinner.getSelectedItemPosition() == position) {
            // choosing the shown sort again: the spinner tells its listener as a device's does
            spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
        } else {
            spinner.setSelection(position);
        }
        driver.pump(50);
    }

    /**
     * Long-presses the row and returns the decor view of the dialog that opens, so menu entries
     * can be clicked by id.
     */
    private View menuOf(int position) throws Exception {
        list().getChildAt(position).performLongClick();
        driver.pump(100);
        return driver.dialog().getWindow().getDecorView();
    }

    /**
     * Finishes whatever activity is on top and pumps, so the tab is in front again before the next
     * long-press.
     */
    private void back() throws Exception {
        driver.top().finish();
        driver.pump(100);
    }

    @Test
    public void selectMenuSortSearchAndDeleteAll() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:103", "charlie3");
        // without the MAPPING feature there is no Home tab
        List<String> tags = new ArrayList<>();
        // TabHost offers no list of its tabs, so the private tabSpecs field of Robolectric's
        // shadow is read by reflection. The field name must match the shadow's field.
        for (Object spec : (List<?>) ReflectionHelpers.getField(shadowOf(tabs.getTabHost()), "tabSpecs")) {
            tags.add(((android.widget.TabHost.TabSpec) spec).getTag());
        }
        assertEquals(List.of("Groups", "Contacts", "History", "Profiles"), tags);
        // The PTT target label is captured before any contact is tapped; the deletion step later
        // waits for the label to return to this text.
        String group = ((TextView) tabs.findViewById(R.id.pttTargetLabel)).getText().toString();

        contacts = (ContactsTab) driver.showTab(tabs, tabs.getString(R.string.Contacts_Tab));
        assertEquals(List.of("Alice Archer", "Bob Baker", "Dave Dorsey"), names());
        // presences as the system has them (Dave is not signed in), and as it changes them
        assertEquals(List.of("Available", "Available", "Unavailable"), List.of(presence(0), presence(1), presence(2)));
        // Alice's presence is set to 3 with a position; the row is expected to show Busy, proving
        // the tab follows presence changes live.
        assertTrue(BbPttCore.Remote.presenceLocation(BbPttCore.Remote.userId("alice"), 3, 45.42, -75.7));
        assertTrue(driver.pumpUntil(() -> presence(0).equals("Busy"), 10000));

        // search by first, last or nick name and by id; sort by last name, again for Z-A; by id
        AppDriver.type(contacts.getWindow().getDecorView(), R.id.searchWidget, "dor");
        assertEquals(List.of("Dave Dorsey"), names());
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.cancelSearch).getVisibility());
        AppDriver.type(contacts.getWindow().getDecorView(), R.id.searchWidget, "102");
        assertEquals(List.of("Bob Baker"), names());
        AppDriver.click(contacts.getWindow().getDecorView(), R.id.cancelSearch);
        assertEquals(3, names().size());
        // Index 2 is already in A-Z order here, so choosing it a second time is what reverses the
        // order and shows the down arrow.
        sortBy(2);
        assertEquals(List.of("Alice Archer", "Bob Baker", "Dave Dorsey"), names());
        sortBy(2);
        assertEquals(List.of("Dave Dorsey", "Bob Baker", "Alice Archer"), names());
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.searchDirectionDown).getVisibility());
        // Index 3 gives ascending order again after the reversal above.
        sortBy(3);
        assertEquals(List.of("Alice Archer", "Bob Baker", "Dave Dorsey"), names());

        // tap a contact: it becomes the next call
        list().getChildAt(1).performClick();
        driver.pump(100);
        // The tap is checked twice: in BeOnPersonality's current next call and in the PTT target
        // label shown by TabControl.
        assertEquals(BeOnNextCall.CallType.CT_Contact, BeOnPersonality.getInstance().getCurrentNextCall().getCallType());
        assertEquals("Bob Baker", ((TextView) tabs.findViewById(R.id.pttTargetLabel)).getText().toString());

        // the contact menu: get presence (the engine's answer updates the row), text, history, edit, delete
        View menu = menuOf(1);
        // The adapter item is captured before asking for presence. The poll below then requires a
        // different object at position 1, which shows the list was rebuilt from the engine's
        // answer and not just repainted.
        Object asked = ((ContactAdapter) list().getAdapter()).getItem(1);
        assertEquals("Next call: Bob Baker", ((TextView) menu.findViewById(R.id.talkToContactTextView)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.broadcastVideo).getVisibility());
        AppDriver.click(menu, R.id.getPresence);
        // While the request runs, a dialog titled with the contact's name is showing.
        assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).startsWith("DialogTitle \"Bob Baker\""));
        // later(100) moves time forward on each poll so timed work in the app can run before the
        // row is read.
        assertTrue(driver.pumpUntil(() -> later(100) && contacts.getListView().getAdapter().getItem(1) != asked && presence(1).equals("Available"), 10000));
        // The presence dialog is dismissed first, because menuOf takes whatever driver.dialog
        // returns.
        driver.dialog().dismiss();
        AppDriver.click(menuOf(0), R.id.textContact);
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof SendTextMessage, 10000));
        back();
        AppDriver.click(menuOf(0), R.id.showHistory);
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof ShowEventHistory, 10000));
        back();
        // editing and saving Dave keeps his presence index 0 (Unavailable)
        AppDriver.click(menuOf(2), R.id.editContact);
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof AddContact, 10000));
        AppDriver.click(driver.top().getWindow().getDecorView(), R.id.SaveButton);
        driver.pump(100);
        // Read from Core's contact manager rather than the row, so the check covers the stored
        // contact after saving.
        assertEquals(0, Core.contactManager().getContact(BbPttCore.Remote.userId("dave")).getPresenceIndex());
        AppDriver.click(menuOf(1), R.id.deleteContact);
        // Confirms the delete question; Bob is gone from the list afterwards.
        driver.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Alice Archer", "Dave Dorsey"), names());
        // the deleted contact was the next call: the selected group is again
        assertTrue(group, driver.pumpUntil(() -> group.equals(((TextView) tabs.findViewById(R.id.pttTargetLabel)).getText().toString()), 10000));

        // the main menu's "delete all contacts" on this tab
        Menu options = new RoboMenu(tabs);
        tabs.onCreateOptionsMenu(options);
        tabs.getTabHost().setCurrentTabByTag("Contacts");
        tabs.onPrepareOptionsMenu(options);
        assertTrue(options.findItem(R.id.menuDeleteAllContacts).isVisible());
        // The feature id 0 is passed as it stands. On this tab, sort/filter shows the sort layout.
        tabs.onMenuItemSelected(0, options.findItem(R.id.menuSortFilter));
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.sortFilterLayout).getVisibility());
        tabs.onMenuItemSelected(0, options.findItem(R.id.menuDeleteAllContacts));
        driver.pump(50);
        // Confirms delete-all. The list empties only after later updates, hence the poll.
        driver.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(driver.pumpUntil(() -> contacts.getListView().getAdapter().isEmpty(), 10000));
    }
}
