/*
 * Drives one signed-in session through a group's event history and the detail screens opened from
 * it, in a single test method whose steps build on each other. Calls, texts and an emergency from
 * bob on Dispatch fill the history, and the call and settle helpers wait for the engine to go idle
 * and pump the UI so each assertion sees the new events. Later steps reuse earlier state: the
 * events tab, the groups tab and bob's call taken from the first history screen. The two indexOf
 * helpers find a spinner label or the first list row of an event class, and fail the test when
 * nothing matches.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import static com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessageTest.text;
import static com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessageTest.view;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.EventsTab;
import com.bridenia.rf.beonptt.android.ui.tabs.GroupsTab;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.EmergencyEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.LocationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A group's history with filter and search, and the event details opened from a history
 * list: call, conversation, emergency; location and map with the intents
 * their callers build. One sign-in a process, one test.
 */
@RunWith(RobolectricTestRunner.class)
public class EventHistoryTest {
    /**
     * Set at the start of the test and used by the call and settle helpers as well.
     */
    private AppDriver driver;

    @Test
    public void historyAndDetails() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        // Kept so its list can be tapped later, after the second call and the emergency, without
        // showing the tab again.
        EventsTab events = (EventsTab) driver.showTab(tabs, tabs.getString(R.string.History_Tab));
        BeOnUserId bob = BbPttCore.Remote.userId("bob");
        BeOnGroupId dispatch = new BeOnGroupId(1001);

        // a call and a text from bob on Dispatch
        call(bob, dispatch);
        assertTrue(BbPttCore.Remote.text(bob, dispatch, "Copy that", false));
        settle();

        // groups tab, long press on Dispatch, "Event history"
        GroupsTab groups = (GroupsTab) driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));
        groups.onLongClick(0);
        AppDriver.click(driver.dialog().getWindow().getDecorView(), R.id.showHistory);
        driver.pump(200);
        ShowEventHistory history = (ShowEventHistory) driver.top();
        assertTrue(text(history, R.id.Title).startsWith("Dispatch"));
        // Only the call and the text are in Dispatch's history at this point, so each filter below
        // leaves exactly one of them.
        assertEquals(2, history.getListAdapter().getCount());
        Spinner filter = history.findViewById(R.id.spinnerWidget);
        // The filter is picked by its label rather than by its position, so the order of the
        // spinner entries does not matter to the test.
        filter.setSelection(indexOf(filter, history.getString(R.string.Filter_Calls)));
        driver.pump(100);
        assertEquals(1, history.getListAdapter().getCount());
        assertTrue(history.getListAdapter().getItem(0) instanceof CallEvent);
        filter.setSelection(indexOf(filter, history.getString(R.string.Filter_Texts)));
        driver.pump(100);
        assertEquals(1, history.getListAdapter().getCount());
        assertTrue(history.getListAdapter().getItem(0) instanceof TextMsgEvent);
        filter.setSelection(indexOf(filter, history.getString(R.string.Filter_All)));
        driver.pump(100);
        // the search looks at the ids and the contact names of the events
        AppDriver.type(view(history), R.id.searchWidget, "1:2:3:102");
        assertEquals(2, history.getListAdapter().getCount());
        // No event involves this id, so the search empties the list; cancelling it brings both
        // rows back.
        AppDriver.type(view(history), R.id.searchWidget, "1:2:3:103");
        assertEquals(0, history.getListAdapter().getCount());
        AppDriver.click(view(history), R.id.cancelSearch);
        assertEquals(2, history.getListAdapter().getCount());

        // a tap on the call opens its details
        CallEvent bobsCall = (CallEvent) history.getListAdapter().getItem(indexOf(history.getListAdapter(), CallEvent.class));
        history.onClick(indexOf(history.getListAdapter(), CallEvent.class));
        driver.pump(200);
        CallDetails details = (CallDetails) driver.top();
        assertEquals("Bob Baker", text(details, R.id.callDetailSource));
        assertEquals("Dispatch", text(details, R.id.callDetailDest));
        assertEquals(details.getString(R.string.Call_Type_Group), text(details, R.id.callDetailType));
        // the call lasted about a tenth of a second
        assertTrue(text(details, R.id.callDetailCallDuration), text(details, R.id.callDetailCallDuration).startsWith("00:0"));
        details.finish();
        history.finish();
        driver.pump(100);

        // a second call makes a conversation in the history tab; a tap lists both calls
        call(bob, dispatch);
        settle();
        events.onClick(indexOf(events.getListAdapter(), ConversationEvent.class));
        driver.pump(200);
        ConversationDetails conversation = (ConversationDetails) driver.top();
        assertEquals(2, conversation.getListAdapter().getCount());
        conversation.finish();

        // bob's emergency on Dispatch, tapped in the history tab
        assertTrue(BbPttCore.Remote.emergency(bob, dispatch, true));
        settle();
        events.onClick(indexOf(events.getListAdapter(), EmergencyEvent.class));
        driver.pump(200);
        EmergencyEventDetails emergency = (EmergencyEventDetails) driver.top();
        assertEquals("Bob Baker", text(emergency, R.id.emergencyDetailSource));
        assertEquals("Dispatch", text(emergency, R.id.emergencyDetailDest));
        assertFalse(text(emergency, R.id.emergencyDetailStart).isEmpty());
        emergency.finish();
        // the group's history searched by a contact's name finds her emergency as well
        groups.onLongClick(0);
        AppDriver.click(driver.dialog().getWindow().getDecorView(), R.id.showHistory);
        driver.pump(200);
        history = (ShowEventHistory) driver.top();
        AppDriver.type(view(history), R.id.searchWidget, "Baker");
        // The returned index is not used; the call serves as the assertion, throwing if no
        // EmergencyEvent row is left after the search for "Baker".
        indexOf(history.getListAdapter(), EmergencyEvent.class);
        history.finish();

        // a location event, with the intent EventContextHelper builds for it
        LocationEvent located = new LocationEvent();
        // With coordinates and a start time set, the details screen is expected to show a place
        // and a time rather than the unavailable text.
        located.setLocation(new BeOnLocation((short) 1, 45.4250, -75.7000));
        located.setStartTimeMsec(System.currentTimeMillis());
        Bundle bundle = new Bundle();
        // Every screen started directly here gets its event under "EventObject" inside a bundle
        // stored as the "EventBundle" extra.
        bundle.putSerializable("EventObject", located);
        tabs.startActivity(new Intent(tabs, LocationDetails.class).putExtra("EventBundle", bundle));
        driver.pump(200);
        LocationDetails location = (LocationDetails) driver.top();
        assertNotEquals(location.getString(R.string.Call_Location_Unavailable), text(location, R.id.locationDetailTargetLocation));
        assertFalse(text(location, R.id.locationDetailTime).isEmpty());
        location.finish();

        // the next call's map, with the intent TabControl builds; the map fragment shows
        // that Google Play services are missing
        bundle = new Bundle();
        bundle.putSerializable("EventObject", new MapEvent(MapEvent.MapContentType.CONTACTS_NEXT_CALL));
        tabs.startActivity(new Intent(tabs, MapDisplay.class).putExtra("EventBundle", bundle));
        // The map screens get a longer pump than the other screens before their title is read.
        driver.pump(300);
        MapDisplay map = (MapDisplay) driver.top();
        assertEquals("Dispatch map", text(map, R.id.Title));
        map.finish();
        // a user's call history on the map, whatever mode the home map saved
        PreferenceManager.getDefaultSharedPreferences(tabs).edit().putString("mapListMode", "MAP_CONTACTS").commit();
        MapEvent userHistory = new MapEvent(MapEvent.MapContentType.CALLS_USER_HISTORY);
        // The call captured from the first history screen supplies the single event of this map.
        userHistory.addEvent(bobsCall);
        userHistory.setTitle("Bob Baker calls");
        bundle = new Bundle();
        bundle.putSerializable("EventObject", userHistory);
        tabs.startActivity(new Intent(tabs, MapDisplay.class).putExtra("EventBundle", bundle));
        driver.pump(300);
        assertEquals("Bob Baker calls", text((MapDisplay) driver.top(), R.id.Title));
        driver.top().finish();
        // the map of the group the home map saved
        PreferenceManager.getDefaultSharedPreferences(tabs).edit().putString("mapListMode", "MAP_ONE_OR_NO_GROUP")
                .putString("mapGroupsList", "[1002]").commit();
        bundle = new Bundle();
        bundle.putSerializable("EventObject", new MapEvent(MapEvent.MapContentType.CONTACTS_NEXT_CALL));
        tabs.startActivity(new Intent(tabs, MapDisplay.class).putExtra("EventBundle", bundle));
        driver.pump(300);
        assertEquals("Patrol North map", text((MapDisplay) driver.top(), R.id.Title));
    }

    /**
     * Asserts that the remote call was accepted, then settles on both sides of a half-second pump
     * so events raised later in the call are also handled before the test continues.
     */
    private void call(BeOnUserId from, BeOnGroupId to) throws Exception {
        assertTrue(BbPttCore.Remote.call(from, to, new short[800]));
        settle();
        driver.pump(500);
        settle();
    }

    /**
     * Waits until the engine is idle, then pumps the UI so what the engine produced reaches the
     * screens.
     */
    private void settle() throws Exception {
        BbPttCore.Remote.awaitIdle();
        driver.pump(200);
    }

    /**
     * Compares each entry with equals, so the item must be exactly the label string; the first
     * match wins.
     */
    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        // Failing here names the missing label instead of selecting a wrong position.
        throw new AssertionError("no " + item);
    }

    /**
     * isInstance also matches subclasses of the given type; the first matching row is returned.
     */
    private static int indexOf(ListAdapter list, Class<?> type) {
        for (int i = 0; i < list.getCount(); i++) {
            if (type.isInstance(list.getItem(i))) {
                return i;
            }
        }
        // The message carries the type and the row count to show what the list held when nothing
        // matched.
        throw new AssertionError("no " + type.getSimpleName() + " in " + list.getCount());
    }
}
