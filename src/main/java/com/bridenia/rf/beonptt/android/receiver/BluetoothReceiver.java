/*
 * Tracks Bluetooth adapter state and device disconnects and passes them on to the ScoStateReceiver
 * singleton. register builds a BluetoothReceiverV2 and lets it add its own actions to the filter.
 * It then registers the receiver through the service wrapper, seeds the SCO receiver with the
 * current adapter state and calls postRegister. Connection changes go through
 * handleDeviceOrProfileConnectionChange, which sets the static preferredDeviceConnected flag
 * shared by all instances and calls onConnected on the SCO receiver. It does this only while the
 * SCO receiver reports Bluetooth as enabled. Each instance keeps its own connectedDevices list;
 * here it is only read, removed from and cleared.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.services.BluetoothBroadcastReceiverServices;

import java.util.ArrayList;
import java.util.List;

public abstract class BluetoothReceiver extends BroadcastReceiver
{
	protected static boolean preferredDeviceConnected = false;
	/**
	 * Entries are removed here when a disconnect intent names a tracked device.
	 */
	List<BluetoothDevice> connectedDevices = new ArrayList<>();
	protected final static Logger logger = Logger.getLogger(BluetoothReceiver.class);

	public static BluetoothReceiver register(final BluetoothBroadcastReceiverServices bluetoothBroadcastReceiverServices, final BluetoothAdapter adapter)
	{
		BluetoothReceiver receiverObj;
		receiverObj = new BluetoothReceiverV2();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
		// Register to receive Device Disconnect intents
		intentFilter.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		intentFilter.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED);
		// Called before registration, so the subclass's actions are part of the filter that gets
		// registered.
		receiverObj.registerIntents(intentFilter);

		// Register for broadcasts on BluetoothAdapter state change
		bluetoothBroadcastReceiverServices.registerReceiver(receiverObj, intentFilter);

		// A null adapter counts as disabled, so the SCO receiver starts with Bluetooth off.
		boolean isBluetoothEnabled = adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;

		ScoStateReceiver scoClient = ScoStateReceiver.getInstance();
		scoClient.setBTAdapterState(isBluetoothEnabled);

		// Runs last, after registration and the initial adapter state are in place.
		receiverObj.postRegister(bluetoothBroadcastReceiverServices, adapter);

		return receiverObj;
	}

	public static void updateConnectionState(final boolean isConnected)
	{
		ScoStateReceiver sco = ScoStateReceiver.getInstance();
		// Returns without notifying when no SCO receiver instance exists.
		if (sco == null)
		{
			logger.debug("No SCO object present. Cannot call onConnected...");
			return;
		}
		logger.trace("calling sco onConnected... {}", isConnected);
		sco.onConnected(isConnected);
	}

	public static boolean isPreferredDeviceConnected()
	{
		return preferredDeviceConnected;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		logger.info("received intent {}", action);

		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
		{
			// A missing extra yields BluetoothAdapter.ERROR. Like every state except STATE_ON (for
			// example STATE_TURNING_ON), it counts as disabled.
			final int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			boolean isBluetoothEnabled = (bluetoothState == BluetoothAdapter.STATE_ON);

			ScoStateReceiver scoClient = ScoStateReceiver.getInstance();
			scoClient.setBTAdapterState(isBluetoothEnabled);
		}
		else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
		{
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			//Remove the disconnected device from the connectedDevices list.
			if (device != null && connectedDevices.remove(device))
			{
				handleDeviceOrProfileConnectionChange(device, true, false);
			}
		}
		else
			logger.debug("Received intent {}", intent.getAction());
	}

	/**
	 * Does nothing while the SCO receiver reports Bluetooth off or when device is null. Otherwise
	 * it stores connectionState as the preferred-device flag and passes it to the SCO receiver.
	 */
	public static void handleDeviceOrProfileConnectionChange(BluetoothDevice device, boolean disabled, boolean connectionState)
	{
		ScoStateReceiver scoClient = ScoStateReceiver.getInstance();
		if (!scoClient.isBluetoothEnabled())
		{
			return;
		}

		if (device != null )
		{
			preferredDeviceConnected = connectionState;
			updateConnectionState(connectionState);
		}
	}

	public boolean startUsingConnectedDevices()
	{
		boolean started = false;
		// Only the first non-null device is reported as connected. Returns false for an empty list
		// or one that holds only nulls.
		for(BluetoothDevice device : connectedDevices)
		{

			if (device != null)
			{
				handleDeviceOrProfileConnectionChange(device, false, true);
				started = true;
				break;
			}
		}
		return started;
	}

	void removeAllConnectedDevices()
	{
		// Each tracked device is reported as disconnected before the list is emptied.
		for(BluetoothDevice device : connectedDevices )
		{
			handleDeviceOrProfileConnectionChange(device, false, false);
		}
		connectedDevices.clear();
	}

	public abstract void registerIntents(IntentFilter intentFilter);
	public abstract void postRegister(BluetoothBroadcastReceiverServices bluetoothBroadcastReceiverServices, BluetoothAdapter adapter);
}
