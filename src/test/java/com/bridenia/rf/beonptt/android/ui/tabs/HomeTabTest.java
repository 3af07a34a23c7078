package com.bridenia.rf.beonptt.android.ui.tabs;

import static org.junit.Assert.*;

import android.app.Instrumentation;
import android.location.Location;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.map.BeOnWaypointProvider;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.userEvents.GroupCallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEventTypes;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Home (map) tab of a user with the map feature, signed in from the start. Google Play
 * services are not on this machine: the map fragment shows its "needs Google Play services" text and
 * never hands out a map (onMapReady, the drawer with layers, zoom, members and marker menus, and the
 * drawing of waypoints need it), so the jobs are followed up to there: the own position sent, and the
 * next call group's members subscribed and received for the map.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void mapTabUpToTheMapFragment() throws Exception {
        AppDriver driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        AppDriver.addTabIndicators(tabs);
        HomeTab home = (HomeTab) driver.showTab(tabs, tabs.getString(R.string.Home_Tab));
        driver.pump(300);
        assertTrue(AppDriver.texts(home.getWindow().getDecorView()).contains("won't run without Google Play services"));

        // a fix from the location provider is sent to the engine while registered
        List<Object> fixes = new CopyOnWriteArrayList<>();
        Core.instance().addListener(IBeOnEvent.EVENT_LOCATION_SET, (event, reason, status, data) -> fixes.add(data));
        Location fix = new Location("fused");
        fix.setLatitude(45.42);
        fix.setLongitude(-75.69);
        home.onLocationChanged(fix);
        BbPttCore.Remote.awaitIdle();
        assertEquals(1, fixes.size());
        assertEquals(45.42, ((BeOnLocation) fixes.get(0)).getLatitude(), 1e-6);

        // the map shows the next call's group: leaving the map for the Groups tab and picking
        // a group subscribes to its members, and the engine's answer reaches the map
        Instrumentation instrumentation = ReflectionHelpers.getField(home, "mInstrumentation");
        instrumentation.callActivityOnPause(home);
        GroupsTab groups = (GroupsTab) driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));
        ListView list = AppDriver.laidOut(groups.getListView(), 480, 800);
        list.getChildAt(1).performClick();
        Map<?, BeOnContact> members = ReflectionHelpers.getStaticField(HomeTab.class, "mapMembers");
        assertTrue(members.toString(), driver.pumpUntil(() -> members.toString().contains("Bob"), 10000));
        assertEquals("Patrol North", ((TextView) home.findViewById(R.id.pttGroupLabel)).getText().toString());

        // the older waypoint provider places a located contact, and a group call from him
        BeOnWaypointProvider provider = new BeOnWaypointProvider(driver.app, home, null);
        BeOnContact located = new BeOnContact(2, 3, 102, 1, "Bob");
        located.setLocation(new com.bridenia.rf.beonptt.core.common.types.BeOnLocation((short) 1, 45.42, -75.69));
        provider.addItemList(List.<Object>of(located), MapEvent.MapContentType.CONTACTS_LIST);
        assertEquals(1, provider.getWaypoints().size());
        GroupCallEvent call = new GroupCallEvent();
        call.setEventType(UserEventTypes.UEVT_GCALL);
        call.setSourceUserId(located.getUserId());
        call.setDestinationId(new VoiceGroupId(1, 2, 1001));
        call.setSourceLocation(located.getLocation());
        provider.addItemList(List.<Object>of(call), MapEvent.MapContentType.CALLS_GROUP_HISTORY);
        assertEquals(1, provider.getWaypoints().size());
    }
}
