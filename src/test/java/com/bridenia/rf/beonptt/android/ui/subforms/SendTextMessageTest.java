/*
 * Signs in once and drives the text-message screen three times. A group text is sent from a long
 * press on the groups tab. A user text is sent through BaseContextHelper with a read receipt,
 * which is then marked read. A third screen tests the 214-byte limit. Sent texts are checked
 * through the history tab's list, which lastSent reloads from EventStore, so the history tab is
 * opened first.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.events.EventStore;

import com.bridenia.rf.bbptt.common.event.BeOnTextEvent;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.tabs.EventsTab;
import com.bridenia.rf.beonptt.android.ui.tabs.GroupsTab;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A text to a group from the groups tab, a text to a user with a read receipt, and the
 * 214-byte limit. The app signs in once a process, so the cases run in one test.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTextMessageTest {
    private AppDriver driver;
    /**
     * Held so that lastSent can read the history list.
     */
    private EventsTab events;

    @Test
    public void sendTexts() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        events = (EventsTab) driver.showTab(tabs, tabs.getString(R.string.History_Tab));

        // to a group: groups tab, long press, "Send text"
        GroupsTab groups = (GroupsTab) driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));
        // A long press on the first group, shown as Dispatch below, opens the menu dialog holding
        // sendGroupText.
        groups.onLongClick(0);
        AppDriver.click(driver.dialog().getWindow().getDecorView(), R.id.sendGroupText);
        driver.pump(200);
        SendTextMessage send = (SendTextMessage) driver.top();
        assertEquals("Dispatch", text(send, R.id.sendToContact));
        assertEquals(View.VISIBLE, send.findViewById(R.id.textMessageReportTypeSpinner).getVisibility());
        AppDriver.type(view(send), R.id.textMessageEdit, "All units report");
        // "All units report" is 16 characters, and 214 - 16 leaves 198.
        assertEquals("[198/214]", text(send, R.id.textMessageNumCharsLeft));
        AppDriver.click(view(send), R.id.SendTextBtn);
        assertTrue(send.isFinishing());
        BeOnTextEvent sent = lastSent();
        assertEquals("All units report", sent.getText());
        assertTrue(sent.getTarget().isGroupId());
        assertFalse(sent.getReadReceiptRequested());

        // to a user, with a read receipt (on by default)
        BeOnUserId bob = BbPttCore.Remote.userId("bob");
        // The BeOnUserId fields are passed in the UserId constructor order: region, agency, user,
        // wacn.
        new BaseContextHelper(tabs).sendTextMessage(new UserId(bob.getRegion(), bob.getAgency(), bob.getUser(), bob.getWacn()), false, -1);
        driver.pump(200);
        send = (SendTextMessage) driver.top();
        // The recipient is shown as region-agency-user padded to four digits; bob is 2/3/102.
        assertEquals("0002-0003-0102", text(send, R.id.sendToContact));
        // The report-type spinner shows only for a group target, as the visible case above shows.
        assertEquals(View.GONE, send.findViewById(R.id.textMessageReportTypeSpinner).getVisibility());
        AppDriver.type(view(send), R.id.textMessageEdit, "Meet at gate 4");
        AppDriver.click(view(send), R.id.SendTextBtn);
        assertTrue(send.isFinishing());
        sent = lastSent();
        assertEquals("Meet at gate 4", sent.getText());
        assertTrue(sent.getReadReceiptRequested());
        assertEquals(0, sent.getReadTimeInMillis());
        // Once the remote marks the text read, a fresh lookup of the stored event shows a read
        // time.
        assertTrue(BbPttCore.Remote.textRead(bob, sent.getReference()));
        assertTrue(lastSent().getReadTimeInMillis() > 0);

        // over 214 bytes: the character filter stops at 214, and a multi-byte text over 214
        // bytes is rolled back with a toast
        new BaseContextHelper(tabs).sendTextMessage(new UserId(bob.getRegion(), bob.getAgency(), bob.getUser(), bob.getWacn()), false, -1);
        driver.pump(200);
        send = (SendTextMessage) driver.top();
        AppDriver.type(view(send), R.id.textMessageEdit, repeat('x', 220));
        // The filter cuts 220 x's down to 214, which leaves 0 bytes.
        assertEquals(214, text(send, R.id.textMessageEdit).length());
        assertEquals("[0/214]", text(send, R.id.textMessageNumCharsLeft));
        AppDriver.type(view(send), R.id.textMessageEdit, "ok");
        // é takes two bytes in UTF-8, so 108 of them alone come to 216 bytes. That is over 214, so
        // the text falls back to "ok" and leaves 212.
        AppDriver.type(view(send), R.id.textMessageEdit, repeat('\u00e9', 108));
        assertEquals("ok", text(send, R.id.textMessageEdit));
        assertEquals(send.getString(R.string.TextMsg_TooLong), ShadowToast.getTextOfLatestToast());
        assertEquals("[212/214]", text(send, R.id.textMessageNumCharsLeft));
    }

    /** The stored event of the newest text in the history list. */
    private BeOnTextEvent lastSent() throws Exception {
        // Pumps, waits for the remote to go idle and pumps again, so the send has reached the
        // event store and the list.
        driver.pump(100);
        BbPttCore.Remote.awaitIdle();
        driver.pump(200);
        // Returns the first text event in list order, looked up again in EventStore by its
        // database id so that later changes such as the read time are seen. Returns null when the
        // list has none.
        for (int i = 0; i < events.getListAdapter().getCount(); i++) {
            if (events.getListAdapter().getItem(i) instanceof TextMsgEvent) {
                return EventStore.getInstance().getTextEventById(((TextMsgEvent) events.getListAdapter().getItem(i)).getDbId());
            }
        }
        return null;
    }

    private static String repeat(char c, int n) {
        // new char[n] holds n '\0' characters, and each of them is replaced by c.
        return new String(new char[n]).replace('\0', c);
    }

    /**
     * Package-visible because ScanningTutorialVideoTest imports it.
     */
    static View view(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
