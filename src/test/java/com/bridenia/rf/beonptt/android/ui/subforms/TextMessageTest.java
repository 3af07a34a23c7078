package com.bridenia.rf.beonptt.android.ui.subforms;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ListActivity;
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
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C1 send a text, C2 read, reply and retry, and the 214-byte limit. */
@RunWith(RobolectricTestRunner.class)
public class TextMessageTest {
    private AppDriver driver;
    private TabControl tabs;
    private EventsTab events;

    private void signIn() throws Exception {
        driver = new AppDriver();
        tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        events = (EventsTab) driver.showTab(tabs, tabs.getString(R.string.History_Tab));
        driver.pump(200);
    }

    private SendTextMessage textTo(String userKey) throws Exception {
        BeOnUserId id = BbPttCore.Remote.userId(userKey);
        new BaseContextHelper(tabs).sendTextMessage(new UserId(id.getRegion(), id.getAgency(), id.getUser(), id.getWacn()), false, -1);
        driver.pump(300);
        return (SendTextMessage) driver.top();
    }

    private static View view(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The newest text event of the history list. */
    private TextMsgEvent lastText() throws Exception {
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        for (int i = 0; i < events.getListAdapter().getCount(); i++) {
            UserEvent e = (UserEvent) events.getListAdapter().getItem(i);
            if (e instanceof TextMsgEvent) {
                return (TextMsgEvent) e;
            }
        }
        return null;
    }

    private int position(UserEvent event) {
        for (int i = 0; i < events.getListAdapter().getCount(); i++) {
            if (events.getListAdapter().getItem(i) == event) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void sendToGroupFromGroupsTab() throws Exception {
        signIn();
        GroupsTab groups = (GroupsTab) driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));
        driver.pump(200);
        groups.onLongClick(0);
        AppDriver.click(driver.dialog().getWindow().getDecorView(), R.id.sendGroupText);
        driver.pump(300);
        SendTextMessage send = (SendTextMessage) driver.top();
        assertEquals("Dispatch", text(send, R.id.sendToContact));
        assertEquals(View.VISIBLE, send.findViewById(R.id.textMessageReportTypeSpinner).getVisibility());
        AppDriver.type(view(send), R.id.textMessageEdit, "All units report");
        assertEquals("[198/214]", text(send, R.id.textMessageNumCharsLeft));
        AppDriver.click(view(send), R.id.SendTextBtn);
        driver.pump(200);
        assertTrue(send.isFinishing());
        TextMsgEvent sent = lastText();
        assertEquals("All units report", EventStore.getInstance().getTextEventById(sent.getDbId()).getText());
        assertTrue(sent.isGroupTextMsg());
        assertFalse(EventStore.getInstance().getTextEventById(sent.getDbId()).getReadReceiptRequested());
    }

    @Test
    public void sendToUserWithReadReceipt() throws Exception {
        signIn();
        SendTextMessage send = textTo("bob");
        assertEquals(View.GONE, send.findViewById(R.id.textMessageReportTypeSpinner).getVisibility());
        AppDriver.type(view(send), R.id.textMessageEdit, "Meet at gate 4");
        AppDriver.click(view(send), R.id.SendTextBtn);
        driver.pump(200);
        assertTrue(send.isFinishing());
        BeOnTextEvent sent = EventStore.getInstance().getTextEventById(lastText().getDbId());
        assertEquals("Meet at gate 4", sent.getText());
        assertTrue(sent.getReadReceiptRequested());
        assertEquals(0, sent.getReadTimeInMillis());
        assertTrue(BbPttCore.Remote.textRead(BbPttCore.Remote.userId("bob"), sent.getReference()));
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        assertTrue(EventStore.getInstance().getTextEventById(lastText().getDbId()).getReadTimeInMillis() > 0);
    }

    @Test
    public void textOver214BytesIsRefused() throws Exception {
        signIn();
        SendTextMessage send = textTo("bob");
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 220; i++) {
            longText.append('x');
        }
        AppDriver.type(view(send), R.id.textMessageEdit, longText.toString());
        assertEquals(214, text(send, R.id.textMessageEdit).length());
        assertEquals("[0/214]", text(send, R.id.textMessageNumCharsLeft));
        // 107 two-byte characters fit the character filter but make 214 + 2 bytes
        AppDriver.type(view(send), R.id.textMessageEdit, "ok");
        StringBuilder wide = new StringBuilder();
        for (int i = 0; i < 108; i++) {
            wide.append('\u00e9');
        }
        AppDriver.type(view(send), R.id.textMessageEdit, wide.toString());
        assertEquals("ok", text(send, R.id.textMessageEdit));
        assertEquals(send.getString(R.string.TextMsg_TooLong), ShadowToast.getTextOfLatestToast());
        assertEquals("[212/214]", text(send, R.id.textMessageNumCharsLeft));
    }

    @Test
    public void readReceivedTextAndReply() throws Exception {
        signIn();
        BeOnUserId me = BbPttCore.Remote.userId("alice");
        assertTrue(BbPttCore.Remote.text(BbPttCore.Remote.userId("bob"), me, "Where are you?", true));
        TextMsgEvent received = lastText();
        assertTrue(received.isIncoming());
        events.onClick(position(received));
        driver.pump(300);
        ViewTextMsg view = (ViewTextMsg) driver.top();
        assertEquals("Where are you?", text(view, R.id.textMessage));
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        assertTrue(EventStore.getInstance().getTextEventById(received.getDbId()).getReadTimeInMillis() > 0);
        AppDriver.click(view(view), R.id.replyTextmsg);
        driver.pump(300);
        assertTrue(view.isFinishing());
        SendTextMessage reply = (SendTextMessage) driver.top();
        assertEquals("1:2:3:102", text(reply, R.id.sendToContact));
    }

    @Test
    public void retryFailedText() throws Exception {
        signIn();
        SendTextMessage send = textTo("dave");
        AppDriver.type(view(send), R.id.textMessageEdit, "Are you there?");
        AppDriver.click(view(send), R.id.SendTextBtn);
        driver.pump(200);
        TextMsgEvent failed = lastText();
        events.onClick(position(failed));
        driver.pump(300);
        ViewTextMsg view = (ViewTextMsg) driver.top();
        System.out.println(AppDriver.texts(view(view)));
        assertEquals(view.getString(R.string.Retry), text(view, R.id.replyTextmsg));
        AppDriver.click(view(view), R.id.replyTextmsg);
        driver.pump(300);
        SendTextMessage retry = (SendTextMessage) driver.top();
        assertEquals("Are you there?", text(retry, R.id.textMessageEdit));
        assertEquals("[200/214]", text(retry, R.id.textMessageNumCharsLeft));
    }
}
