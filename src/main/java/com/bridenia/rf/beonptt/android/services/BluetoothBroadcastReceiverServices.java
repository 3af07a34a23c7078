/*
 * Registers the app's Bluetooth, SCO and headset broadcast receivers for as long as this service
 * lives. onCreate registers them only when the device has a Bluetooth adapter, and adds the PEVC
 * and H250 receivers only on devices that DeviceKeyTriggerFactory reports. onDestroy undoes the
 * registrations through stop. The Bluetooth receiver is held in a static field so other code can
 * reach it through getBluetoothReceiver without a reference to the service. A field left null
 * means its receiver was never registered.
 */
package com.bridenia.rf.beonptt.android.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.DeviceKeyTriggerFactory;
import com.bridenia.rf.beonptt.android.receiver.BluetoothReceiver;
import com.bridenia.rf.beonptt.android.receiver.EmergencyKeyPressEvtReceiver;
import com.bridenia.rf.beonptt.android.receiver.H250IntentReceiver;
import com.bridenia.rf.beonptt.android.receiver.PEVCReceiver;
import com.bridenia.rf.beonptt.android.receiver.ScoStateReceiver;
import com.bridenia.rf.beonptt.android.receiver.VendorSpecificHeadsetReceiver;

public class BluetoothBroadcastReceiverServices extends Service {
    private static final Logger logger = Logger.getLogger(BluetoothBroadcastReceiverServices.class);

    private EmergencyKeyPressEvtReceiver emergencyReceiver = null;
    /**
     * Static, so it outlives the service instance. stop unregisters it but leaves the field set,
     * so getBluetoothReceiver can still return it after the service is destroyed.
     */
    private static BluetoothReceiver btReceiver = null;
    private ScoStateReceiver scoReceiver = null;
    private VendorSpecificHeadsetReceiver vendorSpecificHeadsetRevceiver = null;
    private H250IntentReceiver h250Receiver = null;
    private PEVCReceiver pevcReceiver = null;

    /**
     * Returns the instance of Bluetooth Receiver
     *
     * @return BluetoothReceiver instance or null
     */
    public static BluetoothReceiver getBluetoothReceiver() {
        return btReceiver;
    }

    /**
     * Perform any initialization
     */
    @Override
    public void onCreate() {
        logger.debug("BluetoothMiscService::OnCreate called...");

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter every receiver field stays null, so stop later unregisters nothing.
        if ( bluetoothAdapter == null) {
            logger.debug("No BluetoothAdapter. Do you have bluetooth");
            return;
        }

        emergencyReceiver = EmergencyKeyPressEvtReceiver.register(this);
        // The SCO receiver must exist before the vendor headset receiver is attached to it through
        // registerBTEvents.
        scoReceiver = ScoStateReceiver.register(this);
        vendorSpecificHeadsetRevceiver = VendorSpecificHeadsetReceiver.register(this);
        scoReceiver.registerBTEvents(vendorSpecificHeadsetRevceiver);
        btReceiver = BluetoothReceiver.register(this, bluetoothAdapter);

        // PEVC and H250 receivers depend on device checks, so either field may stay null even when
        // Bluetooth is present.
        if (DeviceKeyTriggerFactory.isDeviceInTouch() || DeviceKeyTriggerFactory.isDeviceLectronix()) {
            pevcReceiver = PEVCReceiver.register(this);
        }

        if (DeviceKeyTriggerFactory.doesHaveH250Support()) {
            h250Receiver = H250IntentReceiver.register(this);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called When the service is destroyed
     */
    @Override
    public void onDestroy() {
        stop();
    }

    /**
     * Unregisters all receivers registered by this service
     */
    void stop() {
        logger.debug( "myService destroyed");

        // A single try covers every unregistration, so an exception in one step skips all the
        // steps after it and is dropped.
        try {
            // The emergency receiver is removed through LocalBroadcastManager; the others use the
            // service's own unregisterReceiver.
            if( emergencyReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(emergencyReceiver);

            if( vendorSpecificHeadsetRevceiver != null) {
                // scoReceiver is used without a null check. This holds because onCreate sets it
                // just before the headset receiver, so a non-null headset receiver implies a SCO
                // receiver.
                scoReceiver.unregisterBTEvents(vendorSpecificHeadsetRevceiver);
                unregisterReceiver(vendorSpecificHeadsetRevceiver);
            }

            if( scoReceiver != null) {
                // A forced SCO disconnect is requested before the SCO receiver stops listening for
                // state changes.
                scoReceiver.manageScoConnection(ScoStateReceiver.SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_DISCONNECT_FORCE);
                unregisterReceiver(scoReceiver);
            }

            if( btReceiver != null)
                unregisterReceiver(btReceiver);

            if( pevcReceiver != null)
                unregisterReceiver(pevcReceiver);

            if( h250Receiver != null)
                unregisterReceiver(h250Receiver);
        } catch (Exception e) {
            // do nothing
        }
    }
}
