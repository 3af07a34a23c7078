/*
 * Shows each Bluetooth device item as a list row with its name, MAC address, a coloured
 * support-category label and a checkbox showing whether it is preferred. ArrayAdapter inflates or
 * reuses the row layout given to the constructor, and getView then fills the named child views
 * from the item at that position. Items are added and removed through the inherited ArrayAdapter
 * methods.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnBluetoothDevice;

/**
 * Adapter for listing Preferred Bluetooth Devices
 */
public class PreferredBluetoothAdapter extends
		ArrayAdapter<BeOnBluetoothDevice> {
	/**
	 * Holds the row view that getView produced most recently, which is not necessarily a selected
	 * row.
	 */
	private View curSelectedView = null;
	/**
	 * Starts at -1 because list positions start at 0, so no row is marked before
	 * setSelectedPosition is called.
	 */
	private int selectedPos = -1;

	public PreferredBluetoothAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public PreferredBluetoothAdapter(Context context, int resource,
			int textViewResourceId, boolean select) {
		super(context, resource, textViewResourceId);
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// inform the view of this change
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inherited getView inflates the constructor's layout, or reuses convertView. It also
		// fills the text view named by textViewResourceId from the item's toString(). The setText
		// calls below overwrite whatever it placed in the views they touch.
		curSelectedView = super.getView(position, convertView, parent);
		if (curSelectedView == null) {
			return curSelectedView;
		}

		BeOnBluetoothDevice device = getItem(position);

		TextView deviceName = (TextView) curSelectedView
				.findViewById(R.id.deviceNameLabel);
		deviceName.setText(device.getName());

		TextView serviceSupportedView = (TextView) curSelectedView
				.findViewById(R.id.deviceSupported);

		// Each support category gets its own label text and colour, taken from the row's
		// resources. For example, NOT_SUPPORTED shows "Not Supported" in red.
		switch (device.getDeviceCategory()) {
		case HARRIS_ASSURED:
			serviceSupportedView.setText("Harris Assured");
			serviceSupportedView.setTextColor(curSelectedView.getResources()
					.getColor(R.color.darkgreen));
			break;

		case SUPPORTED:
			serviceSupportedView.setText("Supported");
			serviceSupportedView.setTextColor(curSelectedView.getResources()
					.getColor(R.color.yellow));
			break;

		case UNKNOWN_STATUS:
			serviceSupportedView.setText("Unknown");
			serviceSupportedView.setTextColor(curSelectedView.getResources()
					.getColor(R.color.orange));
			break;

		case NOT_SUPPORTED:
			serviceSupportedView.setTextColor(curSelectedView.getResources()
					.getColor(R.color.red));
			serviceSupportedView.setText("Not Supported");
			break;
		}

		TextView deviceMacAddr = (TextView) curSelectedView
				.findViewById(R.id.deviceMacAddress);
		deviceMacAddr.setText(device.getMacAddr());





		// Rows are recycled, so the checkbox visibility is set explicitly in both branches.
		// Otherwise a row that once held an unsupported device would keep its checkbox hidden.
		CheckBox checkBox = (CheckBox) curSelectedView
				.findViewById(R.id.preferredDeviceCheckBox);
		if (device.getDeviceCategory() == BeOnBluetoothDevice.BeOnDeviceSupportCategories.NOT_SUPPORTED) {
			// INVISIBLE rather than GONE keeps the checkbox's space, so the other columns stay
			// aligned. The checked state is left as it was.
			checkBox.setVisibility(View.INVISIBLE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(device.isPreferred());
		}

		return curSelectedView;
	}
}
