package com.bridenia.rf.beonptt.android.ui.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnBluetoothDevice;
import com.bridenia.rf.beonptt.core.common.types.BeOnBluetoothDevice.BeOnDeviceSupportCategories;

import java.util.HashMap;

/**
 * This class is used to maintain list of preferred bluetooth devices
 */
public class BlueToothDialogPreference extends DialogPreference 
{
	
	/**
	 * Backs the list shown in the dialog and is rebuilt each time the dialog view is created.
	 */
	private PreferredBluetoothAdapter deviceAdapter;						// Device List Adapter
	// This is used to quickly maintain list of Bluetooth devices having preference change.
	private HashMap<String, BeOnBluetoothDevice> updatedDevicesHash;		
	/**
	 * These are positions in bluetooth_context_menu, not item ids; the menu resource must keep
	 * items in this order.
	 */
	private static final int ENABLE_SELECTED_MENU_ITEM = 0;				// Index of the item in the Bluetooth preference context menu
	private static final int DISABLE_SELECTED_MENU_ITEM = 1;			// Index of the item in the Bluetooth preference context menu
	private static final int ENABLE_ALL_MENU_ITEM = 2;					// Index of the item in the Bluetooth preference context menu
	private static final int DISABLE_ALL_MENU_ITEM = 3;					// Index of the item in the Bluetooth preference context menu
	/**
	 * This is a class constructor to contruct the dialog preference window
	 * @param context	: Application context
	 * @param attrs 	: Attributes of the associated layout preference file
	 */
	public BlueToothDialogPreference( Context context, AttributeSet attrs ) 
	{
		super(context, attrs);
		this.setDialogTitle(context.getText(R.string.Preferences_BlueTooth_Preference_Preferred_Device_Title));
		updatedDevicesHash = new HashMap<String, BeOnBluetoothDevice>();
	}

	/**
	 * This method is used to setup the dialog box view, used in the prepare the ListView.
	 * @return : View corresponding to the list view
	 */
	@Override
	protected View onCreateDialogView() 
	{		
		LayoutInflater inflator = (LayoutInflater)super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(R.layout.list, null);
		ListView lv = (ListView) view.findViewById(android.R.id.list);
		
		// Creating the adapter
		deviceAdapter = new PreferredBluetoothAdapter(super.getContext(), R.layout.preferredbluetoothitem,R.id.deviceNameLabel);
		// Sorting the List
		deviceAdapter.sort(new BeOnBluetoothDevice.BeOnBluetoothDeviceComparator());
		// Setting the adapter for the list 
		lv.setAdapter	( deviceAdapter );
		
		// Setting Item Click Listener
		lv.setOnItemClickListener(new DeviceAdapterItemClickListener());
		
		// Setting Context Menu Listener.
		lv.setOnCreateContextMenuListener(new DeviceDialogOnCreateContextMenuListener(super.getContext()));
		
		return view;
	}	
	
	/**
	 * This method is used for setting up the Dialog box.
	 * @param builder	: {@link AlertDialog.Builder} instance that will have the button attribute
	 */
	@Override
	protected void onPrepareDialogBuilder(Builder builder)
	{		 
		// Setting up the preference action for the preference dialog
		DeviceDialogClickListener listener = new DeviceDialogClickListener();
		builder.setNegativeButton(R.string.Cancel, listener);
		builder.setPositiveButton(R.string.Ok, listener);
		// Set before the superclass so both buttons route to DeviceDialogClickListener.
		super.onPrepareDialogBuilder(builder);
	}
		
	/**
	 * This method is used to enable / disable a particular device in the list
	 * @param pos	: Position of the Device in the List View 
	 * @param enabled : <code>true</code> enable the selected device
	 * 				    <code>false</code> disable the selected device
	 * @param targetView : View associated with the selected list item in the List View
	 */
	private void enableDisable(int pos, boolean enabled, View targetView)
	{
		BeOnBluetoothDevice device = deviceAdapter.getItem(pos);
		
		// Devices with category NOT_SUPPORTED are never changed; the list is still refreshed.
		if(null	!= device && 
				device.getDeviceCategory() != BeOnDeviceSupportCategories.NOT_SUPPORTED)
		{
			device.setPreferred(enabled);
			// Keyed by MAC address, so repeated toggles of one device leave a single entry holding
			// its latest state.
			updatedDevicesHash.put(device.getMacAddr(), device);
			
			// getView with the clicked row's view updates that row's checkbox directly;
			// notifyDataSetChanged then redraws the rest.
			View selectedView = deviceAdapter.getView(pos, targetView, null);// Used for finding the View for selected position 
			CheckBox checkBox = (CheckBox) selectedView.findViewById(R.id.preferredDeviceCheckBox);
			checkBox.setChecked(device.isPreferred());
		}
		deviceAdapter.notifyDataSetChanged();				
	}
	
	/**
	 * This method is used to enable / disable ALL devices in the list and also marks the corresponding
	 * {@link BeOnBluetoothDevice} objects as encountered in the updatedDevicesHash
	 * @param enabled : <code>true</code> enable the All device
	 * 				    <code>false</code> disable All the devices 
	 * @param view : View associated with the selected list item in the List View
	 */
	private void enableDisableAll(boolean enabled, View view)
	{
		for ( int i = 0 ; i < deviceAdapter.getCount(); i++ ) 
		{
			BeOnBluetoothDevice device = deviceAdapter.getItem( i );
			if(null	!= device && device.getDeviceCategory() != BeOnDeviceSupportCategories.NOT_SUPPORTED)
			{
				device.setPreferred(enabled);
				updatedDevicesHash.put(device.getMacAddr(), device);
											
				// Every row reuses the same view passed in, so only the final refresh shows all
				// rows correctly.
				View enableDeviceView = deviceAdapter.getView(i, view, null);// Used for finding the View for selected position 
				CheckBox enableDeviceCheckBox = (CheckBox) enableDeviceView.findViewById(R.id.preferredDeviceCheckBox);
				enableDeviceCheckBox.setChecked(device.isPreferred());
			}
		}
		deviceAdapter.notifyDataSetChanged();
	}	

	/**
	 * This class is used to provide behavior when one of the three buttons (negative, neutral or positive)
	 * are selected in the Dialog Box (Bluetooth Preference Dialog Box) but not associated with context menu
	 */
	private class DeviceDialogClickListener implements DialogInterface.OnClickListener 
	{
		public void onClick(DialogInterface dialog, int which) {						
			// The pending change set is cleared after any of the three buttons; unknown button
			// codes return without clearing it.
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// OK was pressed
					if (!updatedDevicesHash.isEmpty()) 
					{
						
					}
					break;
				
				case DialogInterface.BUTTON_NEGATIVE:
				case DialogInterface.BUTTON_NEUTRAL:
					break;

				default:					
					return;
			}
			// Clearing the updated device Hash.
			updatedDevicesHash.clear();
		}		
	}	
	
	/**
	 * This is an on click listener for the List View ({@link BlueToothDialogPreference#onCreateDialogView}) to handle
	 * any device in the list is selected (by pressing) to toggle the device preference.
	 *
	 */
	private class DeviceAdapterItemClickListener implements OnItemClickListener
	{
		public void onItemClick(AdapterView<?> av, View v, int pos, long id) 
		{
			BeOnBluetoothDevice bluetoothDeviceSelected = (BeOnBluetoothDevice) av.getAdapter().getItem(pos);//{@link BeOnBluetoothDevice} instance selected in the List View
			// Only supported devices toggle; the checkbox mirrors the new preferred state.
			if(bluetoothDeviceSelected.getDeviceCategory() != BeOnDeviceSupportCategories.NOT_SUPPORTED) {
				CheckBox checkBox= ((CheckBox) v.findViewById(R.id.preferredDeviceCheckBox));				
				bluetoothDeviceSelected.setPreferred(!bluetoothDeviceSelected.isPreferred());
				// Adding in the updateDevicesHash
				updatedDevicesHash.put(bluetoothDeviceSelected.getMacAddr(), bluetoothDeviceSelected);
				checkBox.setChecked( bluetoothDeviceSelected.isPreferred() );
			}
		}		
	}
	
	/**
	 * This is an on context menu listener for the List view ({@link BlueToothDialogPreference#onCreateDialogView})
	 */
	private class DeviceDialogOnCreateContextMenuListener implements OnCreateContextMenuListener
	{
		private Context ctx = null;
		
		DeviceDialogOnCreateContextMenuListener(Context context) 
		{	 
			ctx = context;
		}

		public void onCreateContextMenu(ContextMenu menu, final View v,
				ContextMenuInfo menuInfo) 
		{
			// Used for retrieving the menu layout
			MenuInflater inflater = ((Activity) ctx).getMenuInflater();
			// Inflating the specified menu 
			inflater.inflate(R.menu.bluetooth_context_menu, menu);
			// Used to extract the the position and view of the selected device for which the long pressed was invoked.
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			final BeOnBluetoothDevice selecteDevice = deviceAdapter.getItem(info.position);
			CheckBox preferredCheckBox = (CheckBox) info.targetView.findViewById(R.id.preferredDeviceCheckBox);// CheckBox for the selected device
							
			// Only supported devices get the per-device menu items
			if(null != selecteDevice && 
					selecteDevice.getDeviceCategory() != BeOnDeviceSupportCategories.NOT_SUPPORTED) 
			{				
				// Only one of enable or disable is shown, chosen from the row's current checkbox
				// state.
				if(preferredCheckBox.isChecked()) 
				{
					menu.getItem(DISABLE_SELECTED_MENU_ITEM).
							setOnMenuItemClickListener(new OnMenuItemClickListener() 
					{
						public boolean onMenuItemClick(MenuItem arg0) {
							// Disable the selected device
							enableDisable(info.position, false, v);
							return true;
						}
					}).setVisible(true);					
				} 
				else {
					menu.getItem(ENABLE_SELECTED_MENU_ITEM).
							setOnMenuItemClickListener(new OnMenuItemClickListener()
					{
						public boolean onMenuItemClick(MenuItem item) 
						{
							// Enable the selected device
							enableDisable(info.position, true, v);
							return true;
						}				
					}).setVisible(true);
				}
			}			
			
			// Enable all and disable all are wired for every row, including unsupported ones; they
			// themselves skip unsupported devices.
			menu.getItem(ENABLE_ALL_MENU_ITEM).
				setOnMenuItemClickListener(new OnMenuItemClickListener() 
			{
				public boolean onMenuItemClick(MenuItem item) 
				{
					// Enable All the devices
					enableDisableAll(true,v);
					return true;
				}
			});
			
			menu.getItem(DISABLE_ALL_MENU_ITEM).
				setOnMenuItemClickListener(new OnMenuItemClickListener() 
			{
				public boolean onMenuItemClick(MenuItem item) 
				{
					// Disable All the devices
					enableDisableAll(false,v);
					return true;
				}
			});
		}		
	}

}
