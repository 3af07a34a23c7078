/*
 * Drives the Bluetooth broadcast service under Robolectric and reads back what it does: which
 * receivers it registers for each Build.DEVICE value, how adapter, SCO, headset-audio, wired-plug
 * and ACL broadcasts move the shared ScoStateReceiver between SCO, speaker and wired-headset
 * routes, and which category BluetoothUtils gives a device from its name and class bits.
 * Broadcasts are delivered by sendBroadcast followed by idling the main looper, so every assertion
 * after send sees the receivers' work done. The routing test is one long sequence in which each
 * step depends on the route the step before left.
 */
package com.bridenia.rf.beonptt.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.bridenia.rf.beonptt.android.bluetooth.BluetoothPreferences;
import com.bridenia.rf.beonptt.android.bluetooth.BluetoothUtils;
import com.bridenia.rf.beonptt.android.services.BluetoothBroadcastReceiverServices;
import com.bridenia.rf.beonptt.core.common.types.BeOnBluetoothDevice.BeOnDeviceSupportCategories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The Bluetooth service and its receivers, headset tracking, audio routing, the Bluetooth setting and device classes. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothRoutingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * One fixed address, so every broadcast about the headset names the same BluetoothDevice that
     * the profile proxy lists as connected.
     */
    private final BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

    /** The receivers registered at run time (not from the manifest), by class. */
    private List<String> registered() {
        List<String> names = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            String name = wrapper.broadcastReceiver.getClass().getSimpleName();
            // A receiver class registered more than once is listed once, and names already in
            // manifest are dropped so that only service-registered receivers remain. While the
            // manifest field initializer below is running, manifest is still null, so that first
            // call collects everything registered at construction.
            if (!names.contains(name) && (manifest == null || !manifest.contains(name))) {
                names.add(name);
            }
        }
        // Natural-order sorting makes the toString output comparable with the expected strings,
        // such as "[BluetoothReceiverV2, ScoStateUpdatedReceiver, VendorSpecificHeadsetReceiver]".
        names.sort(null);
        return names;
    }

    /**
     * Taken when the test instance is built, before any service starts; later registered() calls
     * subtract it.
     */
    private final List<String> manifest = new ArrayList<>(registered());

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the receivers' onReceive before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent state(String action, String extra, int state) {
        return new Intent(action).putExtra(extra, state);
    }

    @Test
    public void serviceRegistersTheAccessoryReceiversOfTheDeviceAndUnregistersThemOnStop() {
        // Each row pairs a Build.DEVICE value with the receivers the service is expected to add
        // for it; the lists differ only in one device-specific receiver.
        String[][] devices = {
            {"generic", "[BluetoothReceiverV2, ScoStateUpdatedReceiver, VendorSpecificHeadsetReceiver]"},
            {"msm8960", "[BluetoothReceiverV2, PEVCReceiver, ScoStateUpdatedReceiver, VendorSpecificHeadsetReceiver]"},
            {"dcm", "[BluetoothReceiverV2, PEVCReceiver, ScoStateUpdatedReceiver, VendorSpecificHeadsetReceiver]"},
            {"msm8660_cougar", "[BluetoothReceiverV2, H250IntentReceiver, ScoStateUpdatedReceiver, VendorSpecificHeadsetReceiver]"},
        };
        for (String[] device : devices) {
            ShadowBuild.setDevice(device[0]);
            ServiceController<BluetoothBroadcastReceiverServices> service = Robolectric.buildService(BluetoothBroadcastReceiverServices.class).create();
            assertEquals(device[0], device[1], registered().toString());
            // Destroying the service before the next row keeps registrations from piling up, and
            // the "[]" check shows that onDestroy unregisters every receiver it registered.
            service.destroy();
            assertEquals(device[0], "[]", registered().toString());
        }
        // No adapter: nothing is registered.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Robolectric.buildService(BluetoothBroadcastReceiverServices.class).create().destroy();
        assertEquals("[]", registered().toString());
    }

    @Test
    public void adapterAndHeadsetStateRouteAudioBetweenScoWiredHeadsetAndSpeaker() {
        // a headset is connected when the service starts, with the adapter off: the service finds
        // it through the HEADSET profile proxy. The sign-in then turns the Bluetooth setting on.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts off while the proxy already lists the headset as connected, so the
        // service can learn of the headset at create time without any connection broadcast.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        BluetoothHeadset proxy = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(proxy).addConnectedDevice(headset);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, proxy);
        ServiceController<BluetoothBroadcastReceiverServices> service = Robolectric.buildService(BluetoothBroadcastReceiverServices.class).create();
        ScoStateReceiver sco = ScoStateReceiver.getInstance();
        // Turning the setting on here is not enough: isBluetoothEnabled stays false until the
        // adapter reports STATE_ON.
        BluetoothPreferences.onChangeBtEnable(true);
        assertFalse(sco.isBluetoothEnabled());
        assertFalse(BluetoothReceiver.isPreferredDeviceConnected());
        // The adapter comes on: the connected headset is used and SCO is asked for
        send(state(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(sco.isBluetoothEnabled());
        assertTrue(BluetoothReceiver.isPreferredDeviceConnected());
        assertTrue(sco.isScoRoutingOn());
        assertFalse(sco.isScoConnected());

        // SCO and the headset's audio link come up: voice goes over SCO on the voice call stream, speaker off
        send(state(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED, AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        // Only once SCO is connected and the headset's audio link is up does the route become
        // option 0, with the voice call stream.
        send(state(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED, BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        assertTrue(sco.isScoConnected());
        assertEquals(AudioManager.STREAM_VOICE_CALL, sco.getStreamToUse());
        assertEquals(0, ScoStateReceiver.getRouteOption());
        assertFalse(audio.isSpeakerphoneOn());
        assertTrue(audio.isBluetoothScoOn());
        // with SCO on, the setting sets the music volume to 70 %
        BluetoothPreferences.onChangeBtEnable(true);
        // Worked value: if the music maximum were 15, 15 × .7 = 10.5 truncates to 10.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * .7), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // SCO drops while routed: it is asked for again, and playback leaves the voice call stream until it is back
        send(state(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED, AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
        assertFalse(sco.isScoConnected());
        // While SCO is down but routing is still on, playback falls back to STREAM_MUSIC; the next
        // CONNECTED restores STREAM_VOICE_CALL.
        assertEquals(AudioManager.STREAM_MUSIC, sco.getStreamToUse());
        assertTrue(sco.isScoRoutingOn());
        send(state(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED, AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        assertEquals(AudioManager.STREAM_VOICE_CALL, sco.getStreamToUse());

        // the Bluetooth setting off: the speaker takes the audio; on again: SCO is asked for
        BluetoothPreferences.onChangeBtEnable(false);
        assertFalse(sco.isBluetoothEnabled());
        // As the assertions show, route option 0 is SCO, 1 the speaker and 2 the wired headset.
        assertEquals(1, ScoStateReceiver.getRouteOption());
        assertTrue(audio.isSpeakerphoneOn());
        BluetoothPreferences.onChangeBtEnable(true);
        assertTrue(sco.isScoRoutingOn());
        // The headset settings keep their defaults.
        assertFalse(BluetoothPreferences.onSharedPreferenceChanged(app.getSharedPreferences("prefs", 0), "HEADSET_LONGPRESS_HOLDTIME"));
        assertEquals(500, BluetoothPreferences.mHeadsetLongPressHoldTime);

        // a wired headset plugged in takes the audio; unplugged, the speaker does
        audio.setWiredHeadsetOn(true);
        send(state(Intent.ACTION_HEADSET_PLUG, "state", 1));
        assertEquals(2, ScoStateReceiver.getRouteOption());
        assertEquals(ScoStateReceiver.ROUTE_CFG.ROUTE_CFG_HEADSET, sco.getActiveRoute());
        assertFalse(audio.isBluetoothScoOn());
        assertFalse(audio.isSpeakerphoneOn());
        audio.setWiredHeadsetOn(false);
        send(state(Intent.ACTION_HEADSET_PLUG, "state", 0));
        assertEquals(1, ScoStateReceiver.getRouteOption());
        assertTrue(audio.isSpeakerphoneOn());

        // the headset disconnects, then the adapter goes off: the speaker takes the audio
        send(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        assertFalse(BluetoothReceiver.isPreferredDeviceConnected());
        assertTrue(audio.isSpeakerphoneOn());
        send(state(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertFalse(sco.isBluetoothEnabled());
        assertEquals(1, ScoStateReceiver.getRouteOption());
        assertEquals(AudioManager.STREAM_MUSIC, sco.getStreamToUse());
        // The adapter on again and the headset connecting: it is used at once
        send(state(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // With the adapter already on, a CONNECTED profile broadcast alone makes the headset
        // preferred and asks for SCO.
        send(state(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        assertTrue(BluetoothReceiver.isPreferredDeviceConnected());
        assertTrue(sco.isScoRoutingOn());
        // Destroying the service unregisters its receivers so that they do not outlive this test.
        service.destroy();
    }

    @Test
    public void headsetsHandsFreeAndCarKitsAreAssured() {
        // Each row holds a class word built by OR-ing service bits with a device code, then the
        // device name, then the expected category.
        int audioService = BluetoothClass.Service.AUDIO;
        Object[][] classes = {
            {audioService | BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET, "Headset", BeOnDeviceSupportCategories.HARRIS_ASSURED},
            {BluetoothClass.Service.TELEPHONY | BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE, "Hands-free", BeOnDeviceSupportCategories.HARRIS_ASSURED},
            {audioService | BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO, "Car", BeOnDeviceSupportCategories.HARRIS_ASSURED},
            {audioService | BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET, null, BeOnDeviceSupportCategories.NOT_SUPPORTED},
            {BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET, "No audio service", BeOnDeviceSupportCategories.NOT_SUPPORTED},
            {audioService | BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER, "Speaker", BeOnDeviceSupportCategories.NOT_SUPPORTED},
        };
        for (int i = 0; i < classes.length; i++) {
            Object[] row = classes[i];
            // Appending the row index gives each row its own address, from ...:10 to ...:15, so
            // the adapter returns a distinct device per row.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:1" + i);
            shadowOf(device).setName((String) row[1]);
            shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                    ReflectionHelpers.ClassParameter.from(int.class, (int) row[0])));
            // String.valueOf labels a failure with the row's name, or with "null" for the nameless
            // row.
            assertEquals(String.valueOf(row[1]), row[2], BluetoothUtils.createBTDevice(device).getDeviceCategory());
        }
    }
}
