/*
 * Checks, in one long signed-in session, that each engine event ResponseBroadcaster handles turns
 * into the expected local broadcast and, where it applies, a notification. A receiver records
 * every intent whose action is in ACTIONS. Each step triggers an event through RequestProxy, the
 * engine's remote side or a direct core.post, then calls expect. expect waits for the first
 * matching intent and drops it along with everything before it, so steps must expect broadcasts in
 * the order they arrive. For ignored event types the test instead asserts that nothing was
 * recorded.
 */
package app.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnEmergency;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnTextMessage;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A signed-in session in which the stand-in engine produces each event that ResponseBroadcaster
 * handles, checked as the broadcast (and notification) it turns into.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseBroadcasterTest {
    /**
     * Every action the receiver listens for; an action missing here is never recorded, so
     * expecting it would time out.
     */
    private static final String[] ACTIONS = {"TileServerUpdateEvent", "RegistrationFailedEvent", "RegistrationSuccessEvent",
        "TestUpdateLasEvent", "StartProvisioningSpinnerMessage", "FeatureMaskChanged", "ScanUpdateProfileSelected",
        "ScanUpdateGroupSelected", "PttCallStarted", "PttCallEnded", "EmergencyStarted", "EmergencyEnded", "EmergencyIsPending",
        ResponseBroadcaster.GROUP_MEMBERS_FAILED, ResponseBroadcaster.CONTACT_PRESENCE_RECEIVED, "gotARequestToUpdateTheMap",
        ResponseBroadcaster.GROUP_MEMBERS_RECEIVED, "TextMsgSendFailedEvent", "TextMsgReceivedEvent", "TextMsgReadEvent",
        "eventPatchSimulselect", "PttStart", "PttRelease", "ScanUpdateSuccess", "KeyLoadedSuccess", "KeyLoadedFailure",
        "RequestRekeySuccess", "RequestRekeyFailure", "KeyErrorDetected", "OtarUnableToDecrypt", "KmtRegistrationComplete",
        "KeyChangesSuccess", "ContactListRefresh"};
    /**
     * Intents in arrival order, filled on the main thread and read and trimmed by the test.
     */
    private final List<Intent> seen = new CopyOnWriteArrayList<>();
    private AppDriver driver;

    @Test
    public void engineEventsBecomeBroadcastsAndNotifications() throws Exception {
        driver = new AppDriver();
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(driver.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent);
            }
        }, filter);

        // registration refused (0 / FAILURE), then accepted: start, provisioning, profile, group
        driver.signIn(driver.walkToLogin("1:2:3:101", "127.0.0.1:5060"), "wrong");
        assertNotNull(expect("RegistrationFailedEvent").getIntExtra("eventReasonCode", -1));
        driver.signIn(driver.dialog(), "alpha1");
        driver.toMainScreen();
        ResponseBroadcaster service = (ResponseBroadcaster) driver.services.get(ResponseBroadcaster.class);
        // the login's broadcasts; 4 s after the registration started, the saved profile is selected again
        assertTrue(driver.pumpUntil(() -> seen.stream().filter(i -> i.getAction().equals("ScanUpdateProfileSelected")).count() >= 2, 8000));
        // Lets the engine's remote side finish before pumping, so every login broadcast is in seen
        // before the checks.
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        for (String action : new String[] {"TileServerUpdateEvent", "StartProvisioningSpinnerMessage", "ContactListRefresh",
                "ScanUpdateSuccess", "RegistrationSuccessEvent"}) {
            assertNotNull(action, find(action));
        }
        // find returns the first profile-selected broadcast, which must carry index 0.
        assertEquals(0, find("ScanUpdateProfileSelected").getIntExtra(ResponseBroadcaster.PROFILE_INDEX, -1));
        // At least one broadcast named group 1001 as the passed group.
        assertTrue(seen.stream().anyMatch(i -> i.getIntExtra(ResponseBroadcaster.PASSED_GROUP, -1) == 1001));
        // the engine's scan list at login (trusted until it has been taken once)
        assertTrue(seen.stream().anyMatch(i -> i.getAction().equals("ScanUpdateGroupSelected") && !i.hasExtra(ResponseBroadcaster.PASSED_GROUP)));
        // one feature-mask broadcast follows the provisioning's, not every one after it
        assertEquals(count("StartProvisioningSpinnerMessage"), count("FeatureMaskChanged"));
        // Cleared so the steps below see only the broadcasts they cause.
        seen.clear();
        // While signed in, the service's foreground notification shows the Registered text.
        assertEquals(driver.app.getString(R.string.Registered), text(shadowOf(service).getLastForegroundNotification()));
        BbPttCore core = (BbPttCore) Core.instance();
        BeOnUserId bob = BbPttCore.Remote.userId("bob");
        BeOnUserId alice = BbPttCore.Remote.userId("alice");

        // group, scan list and scanning
        assertTrue(RequestProxy.setGroup(1002));
        // Setting group 1002 shows up both in the broadcast's extra and in the GroupId property.
        assertEquals(1002, expect("ScanUpdateGroupSelected").getIntExtra(ResponseBroadcaster.PASSED_GROUP, -1));
        assertEquals(1002, (int) Property.GroupId.value.getInteger());
        assertTrue(RequestProxy.setScanningEnabled(false));
        expect("ScanUpdateSuccess");
        assertFalse(ScanListSettings.isScanningEnabled);
        // This direct post must answer with a profile-selected broadcast whose PASS_PROFILE_SET is
        // true.
        core.post(26, 3, 37, null);
        assertTrue(expect("ScanUpdateProfileSelected").getBooleanExtra(ResponseBroadcaster.PASS_PROFILE_SET, false));

        // calls, emergencies and texts from the other side; notifications while in the background
        Property.AppInBackground.value = new Value(true);
        // Bob calls group 1002 with 800 zero shorts as payload; the call's start and end
        // broadcasts follow and, with the app in the background, a notification.
        assertTrue(BbPttCore.Remote.call(bob, new BeOnGroupId(1002), new short[800]));
        assertNotNull(expect("PttCallStarted").getSerializableExtra("EventObject"));
        expect("PttCallEnded");
        // Notifications are looked up by id, 102 for the call and texts and 1001 for the group's
        // emergencies; title fails if none was posted under that id.
        assertEquals("PTT Received", title(102));
        assertTrue(BbPttCore.Remote.emergency(bob, new BeOnGroupId(1001), true));
        expect("EmergencyStarted");
        assertEquals("Emergency Started", title(1001));
        assertTrue(BbPttCore.Remote.emergency(bob, new BeOnGroupId(1001), false));
        expect("EmergencyEnded");
        assertEquals("Emergency Ended", title(1001));
        // Two direct posts of event 11 that differ in status and user: status 5 must give
        // EmergencyIsPending, status 2 EmergencyStarted.
        core.post(11, 5, 0, new BeOnEmergency(new BeOnGroupId(1001), bob));
        expect("EmergencyIsPending");
        core.post(11, 2, 0, new BeOnEmergency(new BeOnGroupId(1001), alice));
        expect("EmergencyStarted");
        assertTrue(BbPttCore.Remote.text(bob, alice, "hello", false));
        // The text-entity extra is the sender's id as a string.
        assertEquals(bob.toString(), expect("TextMsgReceivedEvent").getStringExtra(ResponseBroadcaster.PASSED_TEXT_ENTITY));
        assertEquals("Text Message Recieved", title(102));
        // Message id 77 goes to bob; bob's read receipt must come back carrying eventId 77.
        assertTrue(RequestProxy.sendTextMessage(new BeOnTextMessage(alice, bob, "read me", 0, 77, true, 50, 0)));
        // The remote side must have taken the message before it can mark that id read.
        BbPttCore.Remote.awaitIdle();
        assertTrue(BbPttCore.Remote.textRead(bob, 77));
        assertEquals(77, expect("TextMsgReadEvent").getIntExtra("eventId", -1));
        // A message to dave is expected to end in TextMsgSendFailedEvent.
        assertTrue(RequestProxy.sendTextMessage(new BeOnTextMessage(alice, BbPttCore.Remote.userId("dave"), "away", 0, 78, false, 50, 0)));
        expect("TextMsgSendFailedEvent");

        // presence and members of subscribed users and groups
        assertTrue(RequestProxy.subscribeRealTimeForUserPresenceAndLocation(new BeOnUserId[] {bob}, 1));
        BeOnContact contact = (BeOnContact) expect(ResponseBroadcaster.CONTACT_PRESENCE_RECEIVED).getBundleExtra("EventBundle").getSerializable("contact");
        // Subscribing delivers bob's current presence with primary state 2; after the
        // presence-and-location update the contact arrives with 4.
        assertEquals(2, contact.getPresence().getPrimaryStateId());
        BbPttCore.Remote.presenceLocation(bob, 3, 45.5, -75.5);
        contact = (BeOnContact) expect(ResponseBroadcaster.CONTACT_PRESENCE_RECEIVED).getBundleExtra("EventBundle").getSerializable("contact");
        assertEquals(4, contact.getPresence().getPrimaryStateId());
        assertTrue(RequestProxy.subscribeOneTimeForGroupMembers(new BeOnGroupId[] {new BeOnGroupId(1001)}, 1));
        // A one-time group-member subscription first requests a map update, then delivers the
        // members.
        expect("gotARequestToUpdateTheMap");
        assertNotNull(expect(ResponseBroadcaster.GROUP_MEMBERS_RECEIVED).getBundleExtra("EventBundle").getSerializable("EventObject"));
        core.post(12, 2, 15, null);
        expect(ResponseBroadcaster.GROUP_MEMBERS_FAILED);

        // keys: failures by reason, a loaded key file, rekey and the key events the engine reports
        assertTrue(RequestProxy.requestRekey());
        // With no key loaded yet, a rekey request is expected to fail.
        expect("RequestRekeyFailure");
        // A missing file and a file name the loader rejects must give two different failure
        // reasons.
        RequestProxy.loadKeyFile(new File("none.dkf").getAbsolutePath(), new byte[] {1});
        assertEquals("KeyLoadFileNotFound", expect("KeyLoadedFailure").getStringExtra(ResponseBroadcaster.KEY_FAILURE_REASON));
        RequestProxy.loadKeyFile("keys.txt", new byte[] {1});
        assertEquals("KeyLoadInvalidParameter", expect("KeyLoadedFailure").getStringExtra(ResponseBroadcaster.KEY_FAILURE_REASON));
        // The key loader of the start finished without a key file; AppDriver drops finished activities
        // without destroying them, so its receiver is unregistered here as its onDestroy would.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(driver.app);
        // LocalBroadcastManager's private receiver map, read reflectively; the keys are copied
        // first because unregistering changes the map during the loop.
        java.util.Map<BroadcastReceiver, ?> receivers = ReflectionHelpers.getField(lbm, "mReceivers");
        for (BroadcastReceiver receiver : new java.util.ArrayList<>(receivers.keySet())) {
            // Matching by class-name prefix also catches receivers declared as anonymous or inner
            // classes of VoiceEncryptionKeyLoader.
            if (receiver.getClass().getName().startsWith(app.ui.login.VoiceEncryptionKeyLoader.class.getName())) {
                lbm.unregisterReceiver(receiver);
            }
        }
        // A minimal UKEK file with a single KEK row, written in the working directory and loaded
        // with an empty byte array.
        File ukek = new File("test.ukek");
        try (FileWriter out = new FileWriter(ukek)) {
            out.write("<personality DefaultVersion=\"1.0\" DeviceType=\"M7300_6000\"><table id=\"UKEKs\" name=\"UKEKs\"><row>"
                    + "<param name=\"KeyType\" value=\"KEK\"/><param name=\"ALGID\" value=\"132\"/><param name=\"KID\" value=\"7\"/>"
                    + "</row></table></personality>");
        }
        RequestProxy.loadKeyFile(ukek.getAbsolutePath(), new byte[0]);
        // A valid load brings both the loaded and the key-changes broadcasts, after which a rekey
        // succeeds.
        expect("KeyLoadedSuccess");
        expect("KeyChangesSuccess");
        assertTrue(RequestProxy.requestRekey());
        expect("RequestRekeySuccess");
        // Direct posts of single engine events, each checked against the one broadcast it should
        // produce.
        core.post(29, 1, 0, null);
        expect("KeyErrorDetected");
        core.post(30, 1, 0, null);
        expect("OtarUnableToDecrypt");
        core.post(31, 1, 0, null);
        expect("KmtRegistrationComplete");
        core.post(22, 3, 11, null);
        expect("PttStart");
        core.post(22, 4, 11, null);
        expect("PttRelease");
        core.post(21, 3, 0, null);
        expect("eventPatchSimulselect");
        // Connecting to localhost port 1 is expected to fail, so passLapTestExtra is false;
        // default true makes a missing extra fail.
        core.testVidaConnection("localhost", 1, 0, "");
        assertFalse(expect("TestUpdateLasEvent").getBooleanExtra("passLapTestExtra", true));

        // a profile switch from elsewhere: its group set is skipped
        assertTrue(RequestProxy.setSelectedProfile(1));
        assertEquals(1, expect("ScanUpdateProfileSelected").getIntExtra(ResponseBroadcaster.PROFILE_INDEX, -1));
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        // After this profile switch no broadcast may carry a passed group, so no group was set for
        // it.
        assertFalse(seen.stream().anyMatch(i -> i.hasExtra(ResponseBroadcaster.PASSED_GROUP)));
        seen.clear();

        // ignored events broadcast nothing
        for (int ignored : new int[] {4, 8, 16, 19, 23, 25, 33, 34, 36, 37, 38, 39}) {
            // Each of these event types is posted once, and ResponseBroadcaster must broadcast
            // nothing for any of them.
            core.post(ignored, 1, 0, null);
        }
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        // The list is the failure message, so any stray broadcast is named.
        assertEquals(seen.toString(), 0, seen.size());

        // deregistered by the system, then a registration failure that shuts the core down
        core.post(0, 4, 0, null);
        BbPttCore.Remote.awaitIdle();
        driver.pump(300);
        // Kept to compare with the foreground notification after the failure below.
        Notification deregistered = shadowOf(service).getLastForegroundNotification();
        assertEquals(driver.app.getString(R.string.Deregistered), text(deregistered));
        core.post(1, 2, 0, null);
        expect("RegistrationFailedEvent");
        // The registration failure posted after deregistration stops the core.
        assertFalse(core.isStarted());
        driver.pump(300);
        // A new foreground notification has replaced the deregistered one.
        assertNotSame(deregistered, shadowOf(service).getLastForegroundNotification());
    }

    /** Waits for the broadcast, returns it and forgets it and all before it. */
    private Intent expect(String action) throws Exception {
        // Waits only after the remote side is idle, so its broadcasts have already been posted.
        BbPttCore.Remote.awaitIdle();
        // Pumps for up to 6000 ms.
        assertTrue("no " + action + " in " + seen, driver.pumpUntil(() -> find(action) != null, 6000));
        Intent found = find(action);
        // found is an element of seen (the assertion guarantees it is not null), so this identity
        // loop stops at it, removing the earlier broadcasts and the found one itself.
        while (seen.remove(0) != found) {
            // drop the broadcasts before it
        }
        return found;
    }

    private Intent find(String action) {
        for (Intent intent : seen) {
            if (intent.getAction().equals(action)) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Counts every intent with the action and removes them all, so counting the same action again
     * returns 0.
     */
    private int count(String action) {
        int n = 0;
        for (Intent intent : seen) {
            n += intent.getAction().equals(action) ? 1 : 0;
        }
        seen.removeIf(intent -> intent.getAction().equals(action));
        return n;
    }

    private String title(int id) {
        NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull("no notification " + id, notification);
        // String.valueOf turns a missing title into "null" instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
