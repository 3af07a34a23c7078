package com.bridenia.rf.beonptt.android.ui.subforms;

import static com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessageTest.text;
import static com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessageTest.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.Window;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.NotificationDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.tabs.EventsTab;
import com.bridenia.rf.beonptt.android.ui.tabs.GroupsTab;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.core.common.events.BeOnGroupMembersEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroupMember;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.NtType;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.List;

/**
 * A group's members from the groups tab and the actions on one member; the notifications
 * list opened from the main menu, left open by an emergency. One sign-in a process, one test.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {
    private AppDriver driver;
    private ShowGroupMembers members;

    @Test
    public void membersAndNotifications() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        EventsTab events = (EventsTab) driver.showTab(tabs, tabs.getString(R.string.History_Tab));
        GroupsTab groups = (GroupsTab) driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));

        // groups tab, long press on Dispatch, "Group members"
        groups.onLongClick(0);
        AppDriver.click(driver.dialog().getWindow().getDecorView(), R.id.showGroupMembers);
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof ShowGroupMembers, 5000));
        members = (ShowGroupMembers) driver.top();
        driver.pump(200);
        assertTrue(text(members, R.id.Title).startsWith("Dispatch"));
        assertEquals("Alice Archer", member(0).getNickName());
        assertEquals("Bob Baker", member(1).getNickName());

        // get presence: a one-time request, answered by the engine
        choose(1, R.string.Get_Presence);
        assertTrue(driver.pumpUntil(() -> member(1).getPresence() != null && "Available".equals(member(1).getPresence().getPresenceStr()), 5000));
        // text, history and modify go to their screens
        choose(1, R.string.Send_Text);
        assertEquals("0002-0003-0102", text(closeTop(SendTextMessage.class), R.id.sendToContact));
        choose(1, R.string.Event_History);
        assertTrue(text(closeTop(ShowEventHistory.class), R.id.Title).startsWith("Bob Baker"));
        choose(1, R.string.Modify_Contact);
        assertEquals("Bob", text(closeTop(AddContact.class), R.id.fName));
        // talk to makes the member the next call
        choose(1, R.string.Next_Call);
        assertEquals("Bob Baker", BeOnPersonality.getInstance().getCurrentNextCall().getTargetName());
        // and so does a member whose contact, one's own, is deleted while the list is shown
        BeOnUserId carol = BbPttCore.Remote.userId("carol");
        BeOnContact own = Core.contactManager().getContact(carol);
        own.setSystem(false);
        Core.contactManager().addContact(own);
        Core.contactManager().deleteContact(carol);
        AppDriver.laidOut(members.getListView(), 480, 800);
        assertEquals("Carol Chen", member(2).getNickName());
        choose(2, R.string.Next_Call);
        assertEquals("Carol Chen", BeOnPersonality.getInstance().getCurrentNextCall().getTargetName());
        choose(2, R.string.Add_Contact);
        assertEquals("103", text(closeTop(AddContact.class), R.id.UserEdit));
        members.finish();
        driver.pump(100);
        // a members event with no members, after Dispatch's, lists none
        android.os.Bundle none = new android.os.Bundle();
        none.putSerializable("EventObject", new BeOnGroupMembersEvent(null, new java.util.ArrayList<>(), null, 0));
        tabs.startActivity(new android.content.Intent(tabs, ShowGroupMembers.class).putExtra("EventBundle", none));
        driver.pump(200);
        assertEquals(0, closeTop(ShowGroupMembers.class).getListAdapter().getCount());

        // a received text, and the presence answer asked from its menu in the history tab, put on the notification list
        assertTrue(BbPttCore.Remote.text(BbPttCore.Remote.userId("bob"), BbPttCore.Remote.userId("alice"), "Call me", false));
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        AppDriver.laidOut(events.getListView(), 480, 800).getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) driver.dialog();
        shadowOf(menu).clickOnItem(java.util.Arrays.asList(shadowOf(menu).getItems()).indexOf(tabs.getString(R.string.Get_Presence)));
        assertTrue(driver.pumpUntil(() -> NotificationDisplayHelper.getInstance().getNtCount() == 2, 5000));
        MenuItem item = menuItem(tabs, R.id.menuNotifications);
        assertTrue(item.isEnabled());
        tabs.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        driver.pump(200);
        NotificationList list = (NotificationList) driver.top();
        assertEquals(2, list.getListAdapter().getCount());
        // another user's emergency raised and ended while the list is open leaves it open
        BeOnGroupId emergencyGroup = new BeOnGroupId(1009);
        assertTrue(BbPttCore.Remote.emergency(BbPttCore.Remote.userId("bob"), emergencyGroup, true));
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        assertTrue(BbPttCore.Remote.emergency(BbPttCore.Remote.userId("bob"), emergencyGroup, false));
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        assertFalse(list.isFinishing());
        assertEquals(2, list.getListAdapter().getCount());
        int at = ((UserEvent) list.getListAdapter().getItem(0)).getNtType() == NtType.NT_TEXT_MSG ? 0 : 1;
        shadowOf(list.getListView()).performItemClick(at);
        driver.pump(200);
        ViewTextMsg view = (ViewTextMsg) driver.top();
        assertEquals("Call me", text(view, R.id.textMessage));
        view.finish();
        assertEquals(1, list.getListAdapter().getCount());
        shadowOf(list.getListView()).performItemClick(0);
        assertTrue(list.isFinishing());
        // presence asked from the history menu of a user the system does not know, who never
        // answers, then of bob: the first request still times out onto the notification list
        new BaseContextHelper(tabs).sendTextMessage(new UserId(2, 3, 999, 1), false, -1);
        driver.pump(200);
        SendTextMessage send = (SendTextMessage) driver.top();
        AppDriver.type(view(send), R.id.textMessageEdit, "Anyone there?");
        AppDriver.click(view(send), R.id.SendTextBtn);
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        for (int row : new int[] {0, 3}) {
            AppDriver.laidOut(events.getListView(), 480, 800).getChildAt(row).performLongClick();
            menu = (AlertDialog) driver.dialog();
            shadowOf(menu).clickOnItem(java.util.Arrays.asList(shadowOf(menu).getItems()).indexOf(tabs.getString(R.string.Get_Presence)));
            driver.pump(300);
        }
        driver.later(11000);
        List<UserEvent> failed = NotificationDisplayHelper.getInstance().getNotificationMap().get(NtType.NT_CONTACT_PRESENCE_FAILED);
        assertNotNull(failed);
        assertEquals("0002-0003-0999", failed.get(0).getDestName());
    }

    /** The item of the main screen's options menu, as Android builds the menu on the menu key. */
    static MenuItem menuItem(TabControl tabs, int id) {
        RoboMenu menu = new RoboMenu(tabs);
        tabs.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        tabs.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu.findItem(id);
    }

    private BeOnGroupMember member(int position) {
        return (BeOnGroupMember) members.getListAdapter().getItem(position);
    }

    /** Long-presses the member's row and picks the menu item that starts with the text. */
    private void choose(int position, int label) throws Exception {
        members.getListView().getChildAt(position).performLongClick();
        AlertDialog menu = (AlertDialog) driver.dialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (menu.getListView().getAdapter().getItem(i).toString().startsWith(members.getString(label))) {
                shadowOf(menu).clickOnItem(i);
                driver.pump(200);
                return;
            }
        }
        throw new AssertionError("no menu item " + members.getString(label));
    }

    /** The screen on top, of the given class, closed again. */
    private <T extends android.app.Activity> T closeTop(Class<T> cls) throws Exception {
        T top = cls.cast(driver.top());
        top.finish();
        driver.pump(100);
        return top;
    }
}
