/*
 * Checks the History tab in one signed-in session as calls, texts and an emergency from remote
 * users arrive through BbPttCore.Remote. Rows are read as text after laying the list out at
 * 480x1600. The filter spinner, search box, playback icons, tap and long-press menus are driven in
 * turn. Each step depends on the events added before it: two rows, then three, with positions
 * found by which row starts with Dispatch. Playback is observed through Robolectric's audio track
 * and toast shadows.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.CallDetails;
import com.bridenia.rf.beonptt.android.ui.subforms.ViewTextMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The History tab of a user signed in from the start, fed by what other users do. */
@RunWith(RobolectricTestRunner.class)
public class EventsTabTest {
    private AppDriver driver;
    private EventsTab events;

    /**
     * The 1600 height is there so every row this test creates is laid out as a child view.
     */
    private ListView list() throws Exception {
        driver.pump(50);
        return AppDriver.laidOut(events.getListView(), 480, 1600);
    }

    /**
     * Returns the texts of all laid-out rows as one string, with checked exceptions wrapped so it
     * can be used in pumpUntil lambdas.
     */
    private String rows() {
        try {
            return AppDriver.texts(list());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the adapter without pumping or layout; callers poll it through pumpUntil.
     */
    private int count() {
        return events.getListView().getAdapter().getCount();
    }

    /**
     * As the assertions show, index 0 lists all events, 1 calls, 2 texts and 3 emergencies. The
     * longer pump gives the reload from the event store time to run.
     */
    private void filter(int position) throws Exception {
        ((Spinner) events.findViewById(R.id.spinnerWidget)).setSelection(position);
        driver.pump(300);
    }

    /**
     * Returns the resource id that the row's recall icon drawable was created from, read through
     * its shadow, so it can be compared with R.drawable ids.
     */
    private int playIcon(int position) throws Exception {
        return shadowOf(((ImageView) list().getChildAt(position).findViewById(R.id.instantRecallImage)).getDrawable()).getCreatedFromResId();
    }

    private boolean playIconBack(int position) {
        try {
            return playIcon(position) == R.drawable.play_ptt;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void historyLiveRowsPlaybackAndMenus() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        events = (EventsTab) driver.showTab(tabs, tabs.getString(R.string.History_Tab));
        assertTrue(list().getAdapter().isEmpty());

        // rows come in live as bob calls the group, texts alice and raises an emergency
        short[] pcm = new short[8000];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (1000 * Math.sin(i / 5.0));
        }
        BbPttCore.Remote.call(BbPttCore.Remote.userId("bob"), new BeOnGroupId(1001), pcm);
        BbPttCore.Remote.text(BbPttCore.Remote.userId("bob"), BbPttCore.Remote.userId("alice"), "hello alice", false);
        // One row for the group call and one for the text.
        assertTrue(driver.pumpUntil(() -> count() == 2, 10000));
        assertTrue(rows(), rows().startsWith("TextView \"Alice Archer\"\nTextView \"Bob Baker\"\n"));
        assertTrue(rows(), rows().contains("TextView \"Dispatch\"\nTextView \"Bob Baker\""));
        // the filter reloads from the engine's event store; the search narrows after a second
        filter(1);
        assertTrue(driver.pumpUntil(() -> count() == 1 && rows().contains("Dispatch"), 10000));
        filter(2);
        assertTrue(driver.pumpUntil(() -> count() == 1 && rows().contains("Alice Archer"), 10000));
        filter(0);
        assertTrue(driver.pumpUntil(() -> count() == 2, 10000));
        AppDriver.type(events.getWindow().getDecorView(), R.id.searchWidget, "Dispatch");
        // 1100 ms is just past the search delay, so the filtered list can appear.
        driver.later(1100);
        assertTrue(driver.pumpUntil(() -> count() == 1 && rows().contains("Dispatch"), 10000));
        AppDriver.click(events.getWindow().getDecorView(), R.id.cancelSearch);
        driver.later(1100);
        assertTrue(driver.pumpUntil(() -> count() == 2, 10000));

        // the recorded call plays back from its row, and the icon returns when it ends
        int call = rows().startsWith("TextView \"Dispatch\"") ? 0 : 1;
        assertEquals(R.drawable.play_ptt, playIcon(call));
        list().getChildAt(call).findViewById(R.id.instantRecallImage).performClick();
        // The icon switches to stop at once on the click and goes back to play only when the
        // playback ends.
        assertEquals(R.drawable.stop_ptt, playIcon(call));
        assertTrue(driver.pumpUntil(() -> playIconBack(call), 10000));

        // a tap opens the event, a long press its menu
        list().getChildAt(call).performClick();
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof CallDetails, 10000));
        driver.top().finish();
        list().getChildAt(1 - call).performClick();
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof ViewTextMsg, 10000));
        driver.top().finish();
        driver.pump(100);
        list().getChildAt(call).performLongClick();
        driver.pump(100);
        AlertDialog menu = (AlertDialog) driver.dialog();
        List<String> items = new java.util.ArrayList<>();
        for (CharSequence item : shadowOf(menu).getItems()) {
            items.add(item.toString());
        }
        // A call row's menu lists details, next call to its target, send text and event history,
        // in that order.
        assertEquals(List.of(tabs.getString(R.string.Event_Details), "Next call: Dispatch", "Send text", "Event history"), items);
        shadowOf(menu).clickOnItem(0);
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof CallDetails, 10000));
        driver.top().finish();

        // another user's emergency comes in live too (the engine's event store feeds the tab), and
        // the emergencies filter shows it alone
        BbPttCore.Remote.emergency(BbPttCore.Remote.userId("bob"), new BeOnGroupId(1001), true);
        // Unfiltered, the emergency is the third event.
        assertTrue(driver.pumpUntil(() -> count() == 3, 10000));
        filter(3);
        assertTrue(driver.pumpUntil(() -> count() == 1, 10000));
        assertTrue(rows(), rows().startsWith("TextView \"Dispatch\"\nTextView \"Emergency started\""));

        // the main menu's sort/filter shows the widgets and hides them again, with nothing focused
        Menu options = new RoboMenu(tabs);
        tabs.onCreateOptionsMenu(options);
        tabs.onPrepareOptionsMenu(options);
        // Nothing holds focus before the menu is used, and the toggles below must keep it that
        // way.
        assertNull(events.getCurrentFocus());
        tabs.onMenuItemSelected(0, options.findItem(R.id.menuSortFilter));
        assertEquals(View.VISIBLE, events.findViewById(R.id.sortFilterLayout).getVisibility());
        // Choosing sort/filter a second time hides the layout again.
        tabs.onMenuItemSelected(0, options.findItem(R.id.menuSortFilter));
        assertEquals(View.GONE, events.findViewById(R.id.sortFilterLayout).getVisibility());

        // while bob's conversation with alice plays back, the Dispatch conversation's play icon is
        // refused and the running sequence plays on alice's calls (audio 1000) only
        short[] alice = new short[8000];
        short[] dispatch = new short[8000];
        Arrays.fill(alice, (short) 1000);
        Arrays.fill(dispatch, (short) -1000);
        // Two calls go to the group and two to alice, each with a constant sample value, so every
        // buffer played shows by its value which conversation it came from.
        for (BeOnEntity target : List.of(new BeOnGroupId(1001), new BeOnGroupId(1001), BbPttCore.Remote.userId("alice"), BbPttCore.Remote.userId("alice"))) {
            BbPttCore.Remote.call(BbPttCore.Remote.userId("bob"), target, target.isGroupId() ? dispatch : alice);
        }
        BbPttCore.Remote.awaitIdle();
        filter(1);
        // With the calls filter, back-to-back calls between the same parties collapse into one
        // conversation row labelled 2 Calls, leaving two rows.
        assertTrue(driver.pumpUntil(() -> count() == 2 && rows().contains("TextView \"Bob Baker\"\nTextView \"2 Calls\""), 10000));
        int conversation = rows().startsWith("TextView \"Bob Baker\"") ? 0 : 1;
        List<Byte> played = new CopyOnWriteArrayList<>();
        // Records byte 1 of each buffer written to an AudioTrack. In 16-bit little-endian PCM that
        // is the high byte of the first sample: 1000 is 0x03E8, giving 3, which is 1000 >> 8,
        // while -1000 (0xFC18) would give -4.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data[1]));
        list().getChildAt(conversation).findViewById(R.id.instantRecallImage).performClick();
        assertTrue(driver.pumpUntil(() -> !played.isEmpty(), 10000));
        list().getChildAt(1 - conversation).findViewById(R.id.instantRecallImage).performClick();
        // The refusal toast appears as soon as the second icon is clicked, while the first
        // conversation is still playing.
        assertEquals(tabs.getString(R.string.Cannot_Play_Audio_While_Call_In_Progress), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.pumpUntil(() -> playIconBack(conversation), 10000));
        // Every recorded high byte is 3, so none of the Dispatch audio was played.
        assertTrue(played.toString(), played.stream().allMatch(high -> high == 1000 >> 8));
    }
}
