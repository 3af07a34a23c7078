/*
 * Drives the app's Core facade against an in-process engine and its remote side, BbPttCore.Remote,
 * through sign-in, profile choice, PTT, texts, emergencies, contacts and group membership. A
 * listener added once records every engine event as an "event/status/reason" string in a shared
 * list, which each test clears and then polls. The engine is started and signed in only by the
 * first test to run, so every test shares its state, and tests that change the profile or the
 * registration put it back before they end. After each action the test calls Remote.awaitIdle so
 * the remote side has answered before the checks run.
 */
package com.bridenia.mobileTalk.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.lib.converters.GroupMembershipConverter;
import app.lib.settings.Property;
import app.lib.settings.Value;
import app.lib.security.Hasher;
import app.lib.user.CurrentUserId;
import app.services.InitializeCoreTask;
import app.lib.user.EndUserSession;
import app.ui.login.LoginAttempter;

import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.bbptt.common.event.BeOnEvent;
import com.bridenia.rf.bbptt.common.event.BeOnEventRule;
import com.bridenia.rf.bbptt.common.event.IBeOnQueryResult;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnGroupInProfile;
import com.bridenia.rf.bbptt.core.BeOnGroupMembership;
import com.bridenia.rf.bbptt.core.BeOnInterestedUeData;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnTextMessage;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.beonptt.core.common.events.BeOnGroupMembersEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The engine's jobs through Core, joined the way LoginAttempter joins them at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreEngineTest {
    /**
     * Static because JUnit builds a new instance for each test, while the single listener keeps
     * feeding this one list; copy-on-write because engine threads add to it while the test thread
     * iterates.
     */
    private static final List<String> events = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** One engine for the class, signed in as alice, as after one sign-in of the app. */
    private static boolean started;

    @Before
    public void signedInEngine() throws Exception {
        // Cleared before each test so the checks see only that test's events.
        events.clear();
        if (!started) {
            started = true;
            // Added before the core task runs, so the events of the first registration reach the
            // list.
            Core.instance().addListener(IBeOnEvent.EVENT_ALL, (event, status, reason, data) -> events.add(event + "/" + status + "/" + reason));
            // Points the engine at a server on the local host before the core starts.
            Property.PrimaryLapName.value = Value.valueOf("127.0.0.1");
            Property.PrimaryLapPort.value = Value.valueOf("5060");
            // core start, as ResponseBroadcaster runs it
            new InitializeCoreTask(app).execute().get();
            // the data connection is up, as DataConnectionReceiver reports it
            EndUserSession.setIsRegistered(true);
            // Signs in as user 101 of WACN 1, region 2, agency 3; the success event is checked
            // below because the return value only says the attempt was set up.
            assertTrue(signIn("1:2:3:101", "alpha1"));
            assertTrue(events.toString(), seen(IBeOnEvent.EVENT_USER_REGISTERED, IBeOnEvent.STATUS_SUCCESS));
            // Cleared again so the first test does not see the start-up events.
            events.clear();
        }
    }

    /**
     * The id must have four colon-separated parts (WACN, region, agency, user), or the indexing
     * throws; they are written to the four properties before the hash is built.
     */
    private boolean signIn(String userId, String password) throws Exception {
        String[] id = userId.split(":");
        Property.Wacn.value = Value.valueOf(id[0]);
        Property.Region.value = Value.valueOf(id[1]);
        Property.Agency.value = Value.valueOf(id[2]);
        Property.User.value = Value.valueOf(id[3]);
        boolean setUp = new LoginAttempter().setUpRegister(Hasher.encode(CurrentUserId.create(), password), app);
        // Waits for the remote side to handle the registration before returning.
        BbPttCore.Remote.awaitIdle();
        return setUp;
    }

    /** Whether the engine has told the listeners of the event with the status, waiting a little for it. */
    private boolean seen(int event, int status) throws InterruptedException {
        return reasonOf(event, status) != null;
    }

    /**
     * Polls up to 250 times at 20 ms (about 5 s) for a match, then returns the text after the last
     * slash, the reason; it returns null if nothing matched in time.
     */
    private String reasonOf(int event, int status) throws InterruptedException {
        for (int wait = 0; wait < 250 && !has(event, status); wait++) {
            Thread.sleep(20);
        }
        for (String e : events) {
            // The trailing slash in the prefix keeps event 1 with status 2 from matching an entry
            // "1/21/0"; the earliest matching entry wins.
            if (e.startsWith(event + "/" + status + "/")) {
                return e.substring(e.lastIndexOf('/') + 1);
            }
        }
        return null;
    }

    /**
     * Same match as reasonOf, checked once with no waiting.
     */
    private boolean has(int event, int status) {
        for (String e : events) {
            if (e.startsWith(event + "/" + status + "/")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theRightKeyRegistersAndAProfileCanBeChosen() throws Exception {
        List<BeOnGroupInProfile> groups = new ArrayList<>();
        Core.instance().getGroupsInProfile(Core.instance().getSelectedProfileIndex(), groups);
        // The selected profile, profile 0 at the start, holds five groups on the server side.
        assertEquals(5, groups.size());

        assertEquals(IBbPttCore.Status.STATUS_SUCCESS, Core.instance().setSelectedProfile(1));
        BbPttCore.Remote.awaitIdle();
        assertEquals(1, Core.instance().getSelectedProfileIndex());
        assertTrue(events.toString(), seen(IBeOnEvent.EVENT_PROFILE_SET, IBeOnEvent.STATUS_SUCCESS));
        // Profile 0 is restored because the engine is shared and later tests expect it.
        Core.instance().setSelectedProfile(0);
        BbPttCore.Remote.awaitIdle();
    }

    @Test
    public void registrationRefusesAWrongPasswordAndAnUnknownUser() throws Exception {
        // a second client tries the same user with a wrong password, then an unknown user
        signIn("1:2:3:101", "wrong");
        // Reasons are stored as text, so the expected constant is turned into a string before
        // comparing.
        assertEquals(events.toString(), String.valueOf(IBeOnEvent.REASON_INVALID_CREDENTIAL), reasonOf(IBeOnEvent.EVENT_REGISTRATION, IBeOnEvent.STATUS_FAILURE));
        events.clear();
        signIn("1:2:3:999", "alpha1");
        assertEquals(events.toString(), String.valueOf(IBeOnEvent.REASON_UNKNOWN_UE), reasonOf(IBeOnEvent.EVENT_REGISTRATION, IBeOnEvent.STATUS_FAILURE));
        // No wait is needed here, since the failure events above were already seen.
        assertFalse(has(IBeOnEvent.EVENT_USER_REGISTERED, IBeOnEvent.STATUS_SUCCESS));
        // Signs in again with the right password so later tests find the engine registered.
        signIn("1:2:3:101", "alpha1");
    }

    @Test
    public void pttIsGrantedOnTheGroupAndDeniedToAnOfflineUser() throws Exception {
        BeOnGroupId group = new BeOnGroupId(1001);
        Core.instance().startTxPtt(group);
        BbPttCore.Remote.awaitIdle();
        assertTrue(events.toString(), seen(IBeOnEvent.EVENT_PTT, IBeOnEvent.STATUS_START));
        Core.instance().stopTxPtt(group);
        BbPttCore.Remote.awaitIdle();
        assertTrue(events.toString(), seen(IBeOnEvent.EVENT_PTT, IBeOnEvent.STATUS_END));

        events.clear();
        // The remote side has this user offline, so a private PTT to them ends in a failure event.
        Core.instance().startTxPtt(BbPttCore.Remote.userId("dave"));
        BbPttCore.Remote.awaitIdle();
        assertTrue(events.toString(), seen(IBeOnEvent.EVENT_PTT, IBeOnEvent.STATUS_FAILURE));
    }

    @Test
    public void textsAreSentDeliveredAndReceivedAndKeptInTheHistory() throws Exception {
        BeOnUserId me = BbPttCore.Remote.userId("alice");
        BeOnUserId bob = BbPttCore.Remote.userId("bob");
        BeOnEventRule rule = new BeOnEventRule();
        rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_TEXT);
        // The history query is built before anything is sent, so its change listener counts the
        // updates the texts cause.
        IBeOnQueryResult<BeOnEvent> history = Core.eventManager().getEvents(rule);
        AtomicInteger changes = new AtomicInteger();
        history.setResultChangeListener((code, data, query) -> changes.incrementAndGet());

        Core.instance().sendTextMessage(new BeOnTextMessage(me, bob, "on my way", System.currentTimeMillis(), 7, true, 50, 0));
        BbPttCore.Remote.awaitIdle();
        assertTrue(events.toString(), seen(IBeOnEvent.EVENT_TEXT_MESSAGE_SENT, IBeOnEvent.STATUS_SUCCESS));
        assertTrue(events.toString(), seen(IBeOnEvent.EVENT_TEXT_MESSAGE_DELIVERED, IBeOnEvent.STATUS_SUCCESS));

        // The remote side sends a text from bob to this user.
        BbPttCore.Remote.text(bob, me, "copy that", false);
        BbPttCore.Remote.awaitIdle();
        assertTrue(events.toString(), seen(IBeOnEvent.EVENT_TEXT_MESSAGE_RECEIVED, IBeOnEvent.STATUS_SUCCESS));
        // A fresh query finds two text events, one for each message.
        assertEquals(2, Core.eventManager().getEvents(rule).getResultList().size());
        assertTrue(changes.get() > 0);
    }

    @Test
    public void anEmergencyIsRaisedOnTheEmergencyGroupAndCleared() throws Exception {
        // the day shift (profile 0) sends emergencies to its fixed emergency group
        assertEquals(IBbPttCore.Status.STATUS_SUCCESS, Core.instance().raiseEmergency());
        assertTrue(events.toString(), seen(IBeOnEvent.EVENT_EMERGENCY, IBeOnEvent.STATUS_START));
        assertEquals(IBbPttCore.EmergencyStatus.EMERGENCY_STATUS_LOCAL, Core.instance().getEmergencyStatus());
        // An empty id that getCurrentEmergencyGroup fills in.
        BeOnGroupId group = new BeOnGroupId();
        Core.instance().getCurrentEmergencyGroup(group);
        assertEquals(1009, group.getGroupId());

        Core.instance().clearEmergency(group);
        BbPttCore.Remote.awaitIdle();
        assertTrue(events.toString(), seen(IBeOnEvent.EVENT_EMERGENCY, IBeOnEvent.STATUS_END));
        assertEquals(IBbPttCore.EmergencyStatus.EMERGENCY_STATUS_NONE, Core.instance().getEmergencyStatus());
    }

    @Test
    public void aContactAddedIsFound() throws Exception {
        BeOnUserId id = new BeOnUserId(1, 2, 3, 150);
        Core.contactManager().addContact(new BeOnContact("Erin", "Ellis", "E", id, 1, new BeOnLocation(), 1, false));
        // Looked up with a new, equal id, so the lookup goes by value, not by reference.
        BeOnContact found = Core.contactManager().getContact(new BeOnUserId(1, 2, 3, 150));
        assertNotNull(found);
        assertEquals("Erin", found.getFirstName());
    }

    @Test
    public void aKnownGroupMemberCarriesThePresenceOfTheMembership() throws Exception {
        List<BeOnGroupInProfile> groups = new ArrayList<>();
        Core.instance().getGroupsInProfile(Core.instance().getSelectedProfileIndex(), groups);
        HashMap<Integer, BeOnGroupInProfile> byId = new HashMap<>();
        byId.put(groups.get(0).getGroupId(), groups.get(0));
        // The personality is given a map that holds only the profile's first group, keyed by its
        // id, before the conversion runs.
        BeOnPersonality.getInstance().setGIP(byId);
        // a contact last seen available (1), now busy (3) in the group's membership
        BeOnUserId id = new BeOnUserId(1, 2, 3, 151);
        Core.contactManager().addContact(new BeOnContact("Finn", "Ford", "F", id, 1, new BeOnLocation(), 1, false));
        BeOnGroupMembersEvent members = GroupMembershipConverter.convert(new BeOnGroupMembership(
                new BeOnGroupId(groups.get(0).getGroupId()), new BeOnInterestedUeData[] {new BeOnInterestedUeData(id, 3)}, 1));
        // The converter turns state 3 of the only member into the presence text "Busy".
        assertEquals("Busy", members.getMembers().get(0).getPresence().getPresenceStr());
    }
}
