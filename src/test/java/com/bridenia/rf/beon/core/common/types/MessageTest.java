/*
 * Checks hex packing in Message, the Slf4JLogger route into logback, and how events and profiles
 * are copied. The logging test hooks an in-memory appender onto the root logger and always removes
 * it. The copy tests build an object, clone it or copy-construct it, and compare the copy's fields
 * and group lookups with the source.
 */
package com.bridenia.rf.beon.core.common.types;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;

import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.platform.Slf4JLogger;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;
import com.bridenia.rf.beonptt.core.common.types.BeOnProfile;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GroupCallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.LocationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEventTypes;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import org.junit.Test;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageTest {

    @Test
    public void hexPacksAndUnpacksEveryByteValue() {
        // 0x80 and 0xff are negative as Java bytes; they must print as "80" and "ff", two
        // lowercase digits per byte, with no sign extension.
        byte[] bytes = {0x00, 0x0f, 0x7f, (byte) 0x80, (byte) 0xff};
        String hex = Message.getHexString(bytes, bytes.length);
        assertEquals("000f7f80ff", hex);
        assertArrayEquals(bytes, Message.getBytesFromHex(hex));
    }

    @Test
    public void theGenericLogPrintsTheMessageUnderTheName() {
        // Events logged under any logger name reach the root appender, so the in-memory appender
        // sees the "Tag" logger's output.
        Logger root = (Logger) LoggerFactory.getLogger("ROOT");
        List<ILoggingEvent> seen = new ArrayList<>();
        AppenderBase<ILoggingEvent> appender = new AppenderBase<ILoggingEvent>() {
            @Override
            protected void append(ILoggingEvent event) {
                seen.add(event);
            }
        };
        appender.start();
        root.addAppender(appender);
        try {
            new Slf4JLogger().log("Tag", 3, "hello {}", "world");
            // The trailing exception is attached as the event's throwable, not used as a format
            // argument.
            new Slf4JLogger().log("Tag", 1, "failed", new IllegalStateException("boom"));
        } finally {
            // Detached in finally so a failure cannot leave the appender on the root logger for
            // other tests.
            root.detachAppender(appender);
        }
        assertEquals("hello world", seen.get(0).getFormattedMessage());
        assertEquals("Tag", seen.get(0).getLoggerName());
        assertEquals("failed", seen.get(1).getFormattedMessage());
        assertEquals("boom", seen.get(1).getThrowableProxy().getMessage());
    }

    @Test
    public void copiesOfEventsKeepTheirFields() {
        LocationEvent located = new LocationEvent(UserEventTypes.UEVT_LOCATION);
        located.setDbId(7);
        located.setSourceUserId(new UserId(2, 3, 101, 1));
        located.setDestinationUserId(new UserId(2, 3, 102, 1));
        located.setLocation(new BeOnLocation((short) 1, 45.4250, -75.7000));
        // The clone's location is a separate object, so it is compared through toString rather
        // than by reference.
        LocationEvent copy = located.clone();
        // the event's own fields, and the destination; the location is a new object
        assertEquals(located.toString(), copy.toString());
        assertEquals(located.getDestinationUserId(), copy.getDestinationUserId());

        BeOnUserId caller = new BeOnUserId(1, 2, 3, 101);
        // The same checks run on both CallEvent subtypes; each clone() call makes a new copy.
        for (CallEvent event : Arrays.asList(new GroupCallEvent(), new ICallEvent())) {
            event.setSourceUserId(new UserId(2, 3, 101, 1));
            event.setCaller(caller);
            event.setEmergencyCall(true);
            assertEquals(caller, event.clone().getCaller());
            assertTrue(event.clone().isEmergencyCall());
        }
    }

    @Test
    public void copiesOfAProfileFindItsGroups() {
        BeOnGroup scanned = new BeOnGroup(new VoiceGroupId(1001));
        BeOnGroup unscanned = new BeOnGroup(new VoiceGroupId(1002));
        BeOnProfile profile = new BeOnProfile(1, 0, "Day Shift", BeOnProfile.ProfileEmergencyBehavior.BEHAVIOR_NONE);
        profile.setP3Groups(Arrays.asList(scanned));
        profile.setAllGroups(Arrays.asList(scanned, unscanned));
        profile.setSelectedGroup(scanned);
        // The clone and the copy constructor must both find group 1002 at index 1 of all groups,
        // and must report -1 for group 1009, which the profile lacks.
        for (BeOnProfile copy : Arrays.asList(profile.clone(), new BeOnProfile(profile))) {
            assertNotNull(copy.findGroupById(new VoiceGroupId(1002)));
            assertEquals(1, copy.findGroupIndexById(new VoiceGroupId(1002)));
            assertEquals(-1, copy.findGroupIndexById(new VoiceGroupId(1009)));
        }
        // a profile that holds only its priority groups lists them
        BeOnProfile priorities = new BeOnProfile(2, 1, "Night Shift", BeOnProfile.ProfileEmergencyBehavior.BEHAVIOR_NONE);
        priorities.setP1Group(unscanned);
        priorities.setP3Groups(Arrays.asList(scanned));
        // The expected order puts the P1 group ahead of the P3 list.
        assertEquals(Arrays.asList(unscanned, scanned), priorities.getAllGroups(scanned, true));
    }
}
