package com.bridenia.rf.beonptt.android.ui.tabs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.settings.Value;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessage;
import com.bridenia.rf.beonptt.android.ui.subforms.ShowEventHistory;
import com.bridenia.rf.beonptt.android.ui.subforms.ShowGroupMembers;
import com.bridenia.rf.beonptt.android.ui.subforms.VideoShareActivity;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Groups tab of a user signed in from the start, and the scan-list mask. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest {
    private AppDriver driver;
    private GroupsTab groups;

    private ListView list() {
        return groups.getListView();
    }

    private String row(int position) {
        return AppDriver.texts(list().getChildAt(position));
    }

    private void refresh() throws Exception {
        driver.pump(100);
        AppDriver.laidOut(list(), 480, 800);
    }

    private boolean shows(int position, String text) {
        try {
            refresh();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return row(position).contains(text);
    }

    @Test
    public void selectMenuAndKeepCurrent() throws Exception {
        driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        groups = (GroupsTab) driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));
        refresh();

        // the stand-in profile "Day Shift" scans 1001-1004 (priorities 1, 2, 3, 3) and not 1009
        assertEquals(5, list().getCount());
        assertTrue(row(0), row(0).contains("Dispatch") && row(0).contains("Scan priority 1"));
        assertTrue(row(1), row(1).contains("Patrol North") && row(1).contains("Scan priority 2"));
        assertTrue(row(4), row(4).contains("Emergency") && row(4).contains("Not scanned"));
        // rows are drawn dark with light text; the selected one stands out
        assertEquals(Color.WHITE, ((TextView) list().getChildAt(1).findViewById(R.id.groupScanState)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) list().getChildAt(1).getBackground()).getColor());
        assertNotEquals(Color.BLACK, ((ColorDrawable) list().getChildAt(0).getBackground()).getColor());
        // a group of voice id 0 ahead of the others is not listed and moves no selection, also
        // before the rows are drawn again
        int selected = ((GroupAdapter) list().getAdapter()).getSelectedPosition();
        List<BeOnGroup> given = BeOnPersonality.getInstance().getAllGroups();
        given.add(0, new BeOnGroup(new VoiceGroupId(0)));
        LocalBroadcastManager.getInstance(groups).sendBroadcastSync(new Intent("PersonalityUpdateEvent"));
        assertEquals(selected, ((GroupAdapter) list().getAdapter()).getSelectedPosition());
        given.remove(0);
        refresh();

        // tap a row: the core selects the group, it is the next call and is kept for the profile
        list().getChildAt(1).performClick();
        assertTrue(driver.pumpUntil(() -> Integer.valueOf(1002).equals(Property.GroupId.value.getInteger()), 10000));
        refresh();
        assertEquals(1, ((GroupAdapter) list().getAdapter()).getSelectedPosition());
        assertEquals(View.VISIBLE, list().getChildAt(1).findViewById(R.id.checkMarkImage).getVisibility());
        assertEquals("Patrol North", ((TextView) tabs.findViewById(R.id.pttTargetLabel)).getText().toString());
        assertEquals(1002, BeOnPersonality.getInstance().getProfileSelectedGroup(groups));
        assertTrue(driver.pumpUntil(() -> GroupsTabCommon.progressDialog == null || !GroupsTabCommon.progressDialog.isShowing(), 10000));

        // scan-list mask: Patrol South taken out of the scan list, as the scanning screen asks the core
        ScanListSettings.setTrustScanlistPassedForProfile(BeOnPersonality.getInstance().getActiveProfileId(), 0);
        List<BeOnGroup> all = BeOnPersonality.getInstance().getAllGroups();
        assertTrue(RequestProxy.setScanListMask(ScanListSettings.makeScanListMask(List.of(all.get(2)))));
        assertTrue(driver.pumpUntil(() -> !ScanListSettings.isGroupInScanListEnabled(1003), 10000));
        refresh();
        assertTrue(row(2), row(2).contains("Not in scan list"));
        assertTrue(row(3), row(3).contains("Scan priority 3"));

        // scanning turned off: the other groups are shown as not scanned
        assertTrue(RequestProxy.setScanningEnabled(false));
        assertTrue(driver.pumpUntil(() -> shows(0, "Not scanned"), 10000));
        assertTrue(row(1), row(1).contains("Scan priority 2"));
        // scanning on again: each row shows its group's priority again
        assertTrue(RequestProxy.setScanningEnabled(true));
        assertTrue(driver.pumpUntil(() -> shows(0, "Scan priority 1"), 10000));
        assertTrue(ScanListSettings.isScanningEnabled);

        // a dispatcher patches Dispatch and Patrol North: the engine's event 21 reloads the rows, patched ones marked
        assertTrue(BbPttCore.Remote.patch(12, false, true, 1001, 1002));
        assertTrue(driver.pumpUntil(() -> shows(0, "P_12"), 10000));
        assertTrue(row(1).contains("P_12") && !row(2).contains("P_12"));
        assertEquals(R.drawable.patch_call, shadowOf(((ImageView) list().getChildAt(0).findViewById(R.id.groupIcon)).getDrawable()).getCreatedFromResId());
        assertTrue(BbPttCore.Remote.patch(12, false, false));
        assertTrue(driver.pumpUntil(() -> !shows(0, "P_12"), 10000));

        // the long-press menu: members, group text, history; video only with the feature and a video address
        java.util.concurrent.atomic.AtomicInteger membership = new java.util.concurrent.atomic.AtomicInteger();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(groups).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                membership.incrementAndGet();
            }
        }, new android.content.IntentFilter("GroupMembersReceived"));
        list().getChildAt(0).performLongClick();
        driver.pump(100);
        Dialog menu = driver.dialog();
        assertEquals(View.GONE, menu.findViewById(R.id.broadcastVideo).getVisibility());
        AppDriver.click(menu.getWindow().getDecorView(), R.id.showGroupMembers);
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof ShowGroupMembers, 10000));
        assertEquals(0, membership.get()); // the first group, taken at sign-on with none stored, is subscribed: its members are known without asking the engine
        String members = AppDriver.texts(driver.top().getWindow().getDecorView());
        assertTrue(members, members.contains("Dispatch Group members") && members.contains("Bob Baker"));
        driver.top().finish();
        driver.pump(100);

        list().getChildAt(0).performLongClick();
        driver.pump(100);
        AppDriver.click(driver.dialog().getWindow().getDecorView(), R.id.sendGroupText);
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof SendTextMessage, 10000));
        driver.top().finish();
        driver.pump(100);

        list().getChildAt(0).performLongClick();
        driver.pump(100);
        AppDriver.click(driver.dialog().getWindow().getDecorView(), R.id.showHistory);
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof ShowEventHistory, 10000));
        driver.top().finish();
        driver.pump(100);

        // the address entered in Settings > Video address: "Broadcast video" shows and opens the camera screen
        Property.VideoAddress.value = Value.valueOf("video.example.org");
        list().getChildAt(0).performLongClick();
        driver.pump(100);
        View video = driver.dialog().findViewById(R.id.broadcastVideo);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof VideoShareActivity, 10000));
    }
}
