/*
 * Signs in once and runs four flows in order on the same session. First, the first-start tutorial
 * is caught while it is shown. Next, one group is unticked in the scanning form and the stored
 * scan mask is checked. Then the camera preview and the incoming video stream are opened with
 * hand-built intents, and the stream's timeout prompt is checked. Last, a profile that locks
 * scanning is switched to and a scanning save is refused. The flows share the tab screen, the
 * active profile and the scan settings, so their order matters.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import static com.bridenia.rf.beonptt.android.ui.subforms.GroupMembersTest.menuItem;
import static com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessageTest.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.userEvents.VideoEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

/**
 * The device tutorial of the first start; choosing the scanned groups (and the refusal
 * while scanning is locked); the camera preview and the incoming video screen with the
 * intents their callers build. One sign-in, one test.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanningTutorialVideoTest {
    private AppDriver driver;
    /**
     * A field rather than a local, because the listener lambda below assigns it.
     */
    private boolean tutorialAnimated;

    @Test
    public void scanningTutorialAndVideo() throws Exception {
        driver = new AppDriver();
        // the first start shows the tutorial, animated until Dismiss
        driver.listener = (name, screen) -> {
            if (name.equals("device tutorial")) {
                DeviceUsageTutorial tutorial = (DeviceUsageTutorial) driver.top();
                tutorial.onWindowFocusChanged(true);
                tutorialAnimated = ((AnimationDrawable) tutorial.findViewById(R.id.usageAnimation).getBackground()).isRunning();
            }
        };
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        assertTrue(tutorialAnimated);
        assertNull(driver.find(DeviceUsageTutorial.class));

        // menu "Change scanning": untick Patrol North and save
        tabs.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(tabs, R.id.menuChangeScanning));
        driver.pump(200);
        ChangeScanningActivity scanning = (ChangeScanningActivity) driver.top();
        int north = position(scanning, "Patrol North");
        CheckBox box = scanning.getListAdapter().getView(north, null, scanning.getListView()).findViewById(R.id.checkBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Makes sure the box is ticked first, so the single click below always unticks it whatever
        // the starting state.
        if (!box.isChecked()) {
            box.performClick();
        }
        box.performClick();
        assertFalse(box.isChecked());
        AppDriver.click(view(scanning), R.id.SaveButton);
        // Waits for the remote side to go idle and then pumps, so the save is processed before the
        // checks.
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        assertTrue(scanning.isFinishing());
        // The stored mask has every bit set except the one at Patrol North's list position; with
        // north = 2 that is ~4, or -5. After this, group 1002 is out of the scan list and 1003 is
        // still in.
        assertEquals(~(1 << north), (int) Property.DisabledScanningGroups.value.getInteger());
        assertFalse(ScanListSettings.isGroupInScanListEnabled(1002));
        assertTrue(ScanListSettings.isGroupInScanListEnabled(1003));
        // the camera preview for a group, with the intent the groups tab builds
        BeOnGroup dispatch = BeOnPersonality.getInstance().getActiveProfile().getAllGroups().get(0);
        tabs.startActivityForResult(new Intent(tabs, VideoShareActivity.class)
                .putExtra(tabs.getString(R.string.selected), new BeOnNextCall(dispatch)), 1);
        driver.pump(200);
        VideoShareActivity share = (VideoShareActivity) driver.top();
        assertEquals(View.VISIBLE, share.findViewById(R.id.recording_status).getVisibility());
        AppDriver.click(view(share), R.id.camera_layout);
        AppDriver.click(view(share), R.id.record_button);
        // Pressing record after tapping the camera area finishes the preview at once.
        assertTrue(share.isFinishing());
        driver.pump(200);
        // an incoming stream, with the intent the notification list builds: the screen stays
        // on, frames keep it going, and ten seconds without one offer to stop
        tabs.startActivity(new Intent(tabs, VideoStreamActivity.class).putExtra(tabs.getString(R.string.video_handle), 7L));
        driver.pump(200);
        VideoStreamActivity stream = (VideoStreamActivity) driver.top();
        // The stream screen must hold a wake lock as soon as it opens.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Bundle frame = new Bundle();
        // A VIDEO_STREAM frame for handle 7, the same handle the screen was opened with. It is
        // wrapped as EventObject inside EventBundle and sent on the video_frame action.
        frame.putSerializable("EventObject", new VideoEvent(VideoEvent.VideoEventType.VIDEO_STREAM, 7L, new byte[16]));
        LocalBroadcastManager.getInstance(stream).sendBroadcast(new Intent(stream.getString(R.string.video_frame)).putExtra("EventBundle", frame));
        driver.pump(100);
        // Null right after a frame shows that the frame held the prompt off.
        assertNull(timedOut(stream));
        // Moves the main looper's clock 11 seconds on without a frame, past the ten-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        driver.pump(200);
        // The negative button ends the stream, as isFinishing below shows.
        timedOut(stream).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stream.isFinishing());
        driver.pump(200);

        // refused: the night shift profile locks scanning
        ListActivity profiles = (ListActivity) driver.showTab(tabs, tabs.getString(R.string.Profiles_Tab));
        // Item 1 of the profiles list switches to Night Shift. The wait below needs both the
        // scanning lock and the new profile name, with 5000 as the limit.
        shadowOf(profiles.getListView()).performItemClick(1);
        BbPttCore.Remote.awaitIdle();
        assertTrue(driver.pumpUntil(() -> Core.instance().isScanningLocked()
                && "Night Shift".equals(BeOnPersonality.getInstance().getActiveProfile().getName()), 5000));
        tabs.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(tabs, R.id.menuChangeScanning));
        driver.pump(200);
        scanning = (ChangeScanningActivity) driver.top();
        // Save is pressed with no change at all and is still refused while scanning is locked.
        AppDriver.click(view(scanning), R.id.SaveButton);
        assertEquals(scanning.getString(R.string.Emergency_Cannot_Change_Scanning),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // the form stays open under the alert
        driver.pump(200);
        assertFalse(scanning.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The "no frames, stop?" prompt, if it shows. */
    private static AlertDialog timedOut(VideoStreamActivity stream) {
        // Scans every dialog shown so far for one still showing whose message is the timeout text.
        // Returns null when none matches.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog
                    && stream.getString(R.string.Video_Stream_Timed_Out).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * A linear search by group name over the adapter. A missing name throws AssertionError, so the
     * test fails naming the group.
     */
    private static int position(ChangeScanningActivity scanning, String name) {
        for (int i = 0; i < scanning.getListAdapter().getCount(); i++) {
            if (name.equals(((BeOnGroup) scanning.getListAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }
}
