/*
 * Classifies Bluetooth devices for the app: createBTDevice wraps an Android BluetoothDevice in the
 * app's own device type, using getDeviceSupport to decide from the device's Bluetooth class
 * whether it counts as an assured headset or as unsupported. The class also holds name prefixes
 * for known accessory families and a check for the SM naming pattern.
 */
package com.bridenia.rf.beonptt.android.bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.bridenia.rf.beonptt.core.common.types.BeOnBluetoothDevice;
import com.bridenia.rf.beonptt.core.common.types.BeOnBluetoothDevice.BeOnDeviceSupportCategories;

public class BluetoothUtils
{
    public static final String DEVICE_ALLCOM = "SM";
    public static final String DEVICE_AMIGO = "Amigo_BeOn";
    public static final String DEVICE_NIGHTHAWK_BEON = "BeOn";
    public static final String DEVICE_NIGHTHAWK_HARRIS = "Harris";
    public static final String DEVICE_HARRIS = "HARRIS_LMR";
    
    private static boolean isSMDevice(String name)
    {
    	// SM IDs are SM followed by 6 Hex chars
    	int length = name.length();
    	// Only names of exactly eight characters that begin with SM reach the digit loop, for
    	// example SM0A1B2C.
    	if (length <= 2 || !name.startsWith(DEVICE_ALLCOM) || length != 8)
    	{
    		return false;
    	}
    	for(int i = 2; i < name.length(); i++)
    	{   		
    		// Character.digit returns -1 for a character that is not a hex digit in either case,
    		// so SM0A1B2G is rejected at G.
    		int hex = Character.digit(name.charAt(i),16);
    		if(hex < 0 || hex >= 16)
    			return false;
     	}
    	return true;
    }
    
    public static BeOnDeviceSupportCategories getDeviceSupport(BluetoothDevice device)
    {
        BluetoothClass btc  = device.getBluetoothClass();
        if (btc == null)
        {
            return BeOnDeviceSupportCategories.NOT_SUPPORTED;
        }
        // Every test must pass in turn to earn HARRIS_ASSURED: an audio or telephony service, a
        // headset, hands-free or car-audio device class, a non-null name, and an audio/video or
        // uncategorized major class. Failing any one of them falls through to NOT_SUPPORTED.
        if ((btc.hasService(BluetoothClass.Service.AUDIO)) || (btc.hasService(BluetoothClass.Service.TELEPHONY)))
        {
        	int deviceClass = btc.getDeviceClass();
        	
        	if((deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET) ||
        	   (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE) ||
        	   (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO))
            {
                if (device.getName() != null)
                {
                    int majorDeviceClass = btc.getMajorDeviceClass();
                    if((majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO) || (majorDeviceClass == BluetoothClass.Device.Major.UNCATEGORIZED))
                    {
                        return BeOnDeviceSupportCategories.HARRIS_ASSURED;
                    }
                }
            }
        }
        return BeOnDeviceSupportCategories.NOT_SUPPORTED;
    }
    
    public static BeOnBluetoothDevice createBTDevice(BluetoothDevice device)
    {       
        return new BeOnBluetoothDevice(device.getName(), device.getAddress(), BluetoothUtils.getDeviceSupport(device));
    }
}
