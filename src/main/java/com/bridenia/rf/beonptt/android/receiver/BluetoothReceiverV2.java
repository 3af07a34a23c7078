/*
 * Tracks which Bluetooth headsets are connected and passes on headset audio-state changes.
 * registerIntents adds the headset connection and audio actions, and postRegister asks for a
 * headset profile proxy when a headset is already connected. onServiceConnected uses that proxy to
 * record devices that were connected before registration. onReceive then keeps connectedDevices in
 * step with connection broadcasts and reports each add or removal once through
 * handleDeviceOrProfileConnectionChange. Audio states go to the ScoStateReceiver singleton, and
 * every other action is left to the parent receiver.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bridenia.rf.beonptt.android.services.BluetoothBroadcastReceiverServices;

import java.util.List;

public class BluetoothReceiverV2 extends BluetoothReceiver implements BluetoothProfile.ServiceListener
{
	@Override
	public void registerIntents(IntentFilter intentFilter)
	{
		intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);

	}

	@Override
	public void postRegister(BluetoothBroadcastReceiverServices bluetoothBroadcastReceiverServices,  BluetoothAdapter adapter)
	{
		if (adapter == null)
		{
			return;
		}
		// The proxy is requested only when a headset is already connected, since later connections
		// arrive as broadcasts.
		int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
		if (state == BluetoothProfile.STATE_CONNECTED)
		{
			adapter.getProfileProxy(bluetoothBroadcastReceiverServices, this, BluetoothProfile.HEADSET);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();

		if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action))
		{
			// -1 is the default when an extra is absent, so a missing state matches none of the
			// branches below.
			int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
			int previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
			logger.trace("Received intent {} extra:{}, previousExtra:{}", action, state, previousState);
			if (state == BluetoothProfile.STATE_CONNECTED) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null)
				{
					try {
						// The contains check stops a device that is announced twice, or already
						// recorded through the proxy, from being added and reported again.
						if(!connectedDevices.contains(device))
						{
							connectedDevices.add(device);
							handleDeviceOrProfileConnectionChange(device, false, true);
						}
					}catch (Exception e){
					}
				}
			}
			else if(previousState == BluetoothProfile.STATE_CONNECTED &&(state == BluetoothProfile.STATE_DISCONNECTED || state == BluetoothProfile.STATE_DISCONNECTING)){
				// This branch is reached only when leaving a connected state, and remove returns
				// false for a device never recorded, so no removal is reported for it.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if ((device != null) && connectedDevices.remove(device))
				{
					handleDeviceOrProfileConnectionChange(device, false, false);
				}
			}
		}
		else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(intent.getAction()))
		{
			// Both audio states are passed on unchanged, -1 when missing.
			int extraState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
			final int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
			logger.debug("action {} {} <- {}", intent.getAction(), state, extraState);

			ScoStateReceiver scoClient = ScoStateReceiver.getInstance();
			scoClient.setAudioState(state, extraState);
		}
		else
		{
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

		// Proxies for other profiles are not used and are closed at once.
		if (profile != BluetoothProfile.HEADSET) {
			btAdapter.closeProfileProxy(profile,proxy);
			return;
		}

		List<BluetoothDevice> devices = proxy.getConnectedDevices();
		if(devices == null ) {
			return;
		}
		// Closed before the devices are recorded: closing calls onServiceDisconnected, which drops them
		btAdapter.closeProfileProxy(profile,proxy);

		logger.debug("Headset::onServiceConnected");

		for (BluetoothDevice device: devices ) {
			if (device != null)
			{
				if(!connectedDevices.contains(device))
				{
					connectedDevices.add(device);
					// The first flag is true here but false in onReceive, which marks devices
					// found through the proxy rather than through a broadcast.
					handleDeviceOrProfileConnectionChange(device, true, true);
				}
			}
		}
	}

	@Override
	public boolean startUsingConnectedDevices() {
		return super.startUsingConnectedDevices();
	}

	@Override
	public void onServiceDisconnected(int profile) {
		// A headset disconnect clears every recorded device, however it was added, while other
		// profiles leave the list untouched.
		if (profile != BluetoothProfile.HEADSET) return;

		logger.debug("Headset::onServiceDisconnected");

		removeAllConnectedDevices();
	}
}
