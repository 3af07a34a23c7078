/*
 * Drives one signed-in session through the text-message viewer, entering each time from the
 * history tab. Remote texts are injected through BbPttCore.Remote, and the UI is advanced with
 * driver.pump. Each ViewTextMsg is reached by finding the newest TextMsgEvent in the tab's adapter
 * and clicking its row. The scenarios share the driver, the events tab and the event store, so
 * they must run in this order. Every later step assumes the text just sent or received is the
 * first TextMsgEvent listed.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import static com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessageTest.text;
import static com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessageTest.view;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;

import app.events.EventStore;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.tabs.EventsTab;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * A received text opened from the history tab is marked read and answered; a group text
 * offers the sender or the group; a failed text is sent again. One sign-in a process, one test.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTextMsgTest {
    private AppDriver driver;
    /**
     * Set at the start of the test method; newestText and open read the tab through this field, so
     * they fail with a NullPointerException if called before it is assigned.
     */
    private EventsTab events;

    @Test
    public void readReplyAndRetry() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        events = (EventsTab) driver.showTab(tabs, tabs.getString(R.string.History_Tab));
        BeOnUserId bob = BbPttCore.Remote.userId("bob");

        // received from bob: opening it marks it read, Reply goes back to bob
        assertTrue(BbPttCore.Remote.text(bob, BbPttCore.Remote.userId("alice"), "Where are you?", true));
        ViewTextMsg view = open(newestText());
        assertEquals("Where are you?", text(view, R.id.textMessage));
        assertEquals("Bob Baker", text(view, R.id.textSentBy));
        // The read time is checked in EventStore by the event's database id, not on the row
        // object. Waiting for the remote side and pumping first gives the update made on opening
        // time to be stored. A value above zero means it was set.
        BbPttCore.Remote.awaitIdle();
        driver.pump(200);
        assertTrue(EventStore.getInstance().getTextEventById(newestText().getDbId()).getReadTimeInMillis() > 0);
        AppDriver.click(view(view), R.id.replyTextmsg);
        driver.pump(200);
        // Reply closes the viewer before the compose screen becomes the top activity.
        assertTrue(view.isFinishing());
        SendTextMessage reply = (SendTextMessage) driver.top();
        assertEquals("0002-0003-0102", text(reply, R.id.sendToContact));
        reply.finish();

        // received on a group: Reply asks for the sender or the whole group
        assertTrue(BbPttCore.Remote.text(bob, new BeOnGroupId(1001), "Status check", false));
        view = open(newestText());
        assertEquals(view.getString(R.string.Reply), text(view, R.id.replyTextmsg));
        AppDriver.click(view(view), R.id.replyTextmsg);
        // For a group text, Reply opens a two-item chooser instead of going straight to compose.
        // Item 1 leads to the group, as the Dispatch recipient checked next shows.
        AlertDialog choice = (AlertDialog) driver.dialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        shadowOf(choice).clickOnItem(1);
        driver.pump(200);
        reply = (SendTextMessage) driver.top();
        assertEquals("Dispatch", text(reply, R.id.sendToContact));
        AppDriver.type(view(reply), R.id.textMessageEdit, "All clear");
        // Sending leaves compose. newestText then pumps and waits, so the sent text is listed
        // first before open looks for it.
        AppDriver.click(view(reply), R.id.SendTextBtn);
        // a group text of one's own shows how many received it instead of an opened date
        view = open(newestText());
        assertEquals("All clear", text(view, R.id.textMessage));
        assertEquals(view.getString(R.string.TextMsg_ReceivedBy), text(view, R.id.textViewOpenedDate));
        assertEquals(view.getString(R.string.TextMsg_ReportType_NoReceipt), text(view, R.id.textOpenedDate));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.replyTextmsg).getVisibility());
        view.finish();

        // sent to dave, who is off the system: it fails, and Retry fills the text in again
        new BaseContextHelper(tabs).sendTextMessage(new UserId(2, 4, 201, 1), false, -1);
        driver.pump(200);
        SendTextMessage send = (SendTextMessage) driver.top();
        AppDriver.type(view(send), R.id.textMessageEdit, "Are you there?");
        AppDriver.click(view(send), R.id.SendTextBtn);
        view = open(newestText());
        // textStatus shows only for the failed text, and the same button then reads Retry instead
        // of Reply.
        assertEquals(View.VISIBLE, view.findViewById(R.id.textStatus).getVisibility());
        assertEquals(view.getString(R.string.Retry), text(view, R.id.replyTextmsg));
        AppDriver.click(view(view), R.id.replyTextmsg);
        driver.pump(200);
        SendTextMessage retry = (SendTextMessage) driver.top();
        assertEquals("Are you there?", text(retry, R.id.textMessageEdit));
        // The counter is checked as well, so putting back the failed text must also update the
        // characters-left label, not only typing.
        assertEquals("[200/214]", text(retry, R.id.textMessageNumCharsLeft));
    }

    /**
     * Returns the first TextMsgEvent in adapter order, or null if there is none, so it relies on
     * the newest event being listed first. It pumps, waits for the remote side, then pumps again,
     * so events passing through the engine reach the adapter before the scan.
     */
    private TextMsgEvent newestText() throws Exception {
        driver.pump(100);
        BbPttCore.Remote.awaitIdle();
        driver.pump(200);
        for (int i = 0; i < events.getListAdapter().getCount(); i++) {
            if (events.getListAdapter().getItem(i) instanceof TextMsgEvent) {
                return (TextMsgEvent) events.getListAdapter().getItem(i);
            }
        }
        return null;
    }

    /** Taps the event in the history tab. */
    private ViewTextMsg open(TextMsgEvent event) throws Exception {
        // Matches by identity, so the argument must be the very object the adapter holds, as
        // newestText returns it. With no match no row is clicked, and the cast below fails unless
        // a ViewTextMsg is already on top.
        for (int i = 0; i < events.getListAdapter().getCount(); i++) {
            if (events.getListAdapter().getItem(i) == event) {
                events.onClick(i);
            }
        }
        driver.pump(200);
        return (ViewTextMsg) driver.top();
    }
}
