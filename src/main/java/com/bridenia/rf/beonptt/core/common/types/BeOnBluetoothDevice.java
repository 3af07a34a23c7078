/*
 * Describes a Bluetooth device by MAC address, name, a preferred flag, a database id that is -1
 * until set, and a support category. The nested enum gives each category a fixed integer code and
 * builds a reverse lookup table once, when the enum class loads. clone copies every field into a
 * new instance through the setters. The nested comparator sorts devices by category and then by
 * name.
 */
package com.bridenia.rf.beonptt.core.common.types;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;

public class BeOnBluetoothDevice {
	
	public enum BeOnDeviceSupportCategories
	{
		HARRIS_ASSURED(1),
		SUPPORTED(2),
		UNKNOWN_STATUS(3),
		NOT_SUPPORTED(4);

		
		private int deviceCategory;
		
		//constructor
		private BeOnDeviceSupportCategories(int category)
		{
			this.deviceCategory = category;
		}
		
		public int getInt()
		{
			return deviceCategory;
		}
		
		/**
		 * The static block below fills this map from every constant, so each of the codes 1 to 4
		 * maps back to exactly one category.
		 */
		private static final HashMap<Integer, BeOnDeviceSupportCategories> lookup = new HashMap<Integer, BeOnDeviceSupportCategories>();
		
		//static initializer block
		static
		{
			for ( BeOnDeviceSupportCategories cat : EnumSet.allOf(BeOnDeviceSupportCategories.class))
				lookup.put(cat.getInt(), cat);
		}
		
		public static BeOnDeviceSupportCategories getBeOnDeviceSupportCategories(int category)
		{
			// Returns null for any code without a category, for example 0 or 5.
			return lookup.get(category);
		}
	}
	
	/**
	 * The -1 default stays until setDbId is called.
	 */
	private long dbid = -1;
	private boolean preferred;
	
	private String macAddr;
	private String name;
	private BeOnDeviceSupportCategories deviceCategory;
	
	public BeOnBluetoothDevice()
	{
		macAddr = "";
		name = "";
		preferred = false;
		// This form defaults name and address to empty strings and the category to UNKNOWN_STATUS,
		// so the comparator does not hit a null for devices built this way.
		deviceCategory = BeOnDeviceSupportCategories.UNKNOWN_STATUS;
	}

	public BeOnBluetoothDevice(String name, String addr, boolean preferred, BeOnDeviceSupportCategories category)
	{
		this.name = name;
		this.macAddr = addr;
		this.preferred = preferred;
		deviceCategory = category;
	}
	
	/**
	 * Same as the four-argument form, with preferred set to false.
	 */
	public BeOnBluetoothDevice(String name, String addr, BeOnDeviceSupportCategories category)
	{
		this.name = name;
		this.macAddr = addr;
		this.preferred = false;
		deviceCategory = category;
	}
	
	/**
	 * @return the dbid
	 */
	public long getDbId() {
		return dbid;
	}

	/**
	 * @param dbid the dbid to set
	 */
	public void setDbId(long dbid) {
		this.dbid = dbid;
	}

	/**
	 * @return the preferred
	 */
	public boolean isPreferred() {
		return preferred;
	}

	/**
	 * @param preferred the preferred to set
	 */
	public void setPreferred(boolean preferred) {
		this.preferred = preferred;
	}

	/**
	 * @return the macAddr
	 */
	public String getMacAddr() {
		return macAddr;
	}
	/**
	 * @param addr the macAddr to set
	 */
	public void setMacAddr(String addr) {
		this.macAddr = addr;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	

    /**
     * @return the deviceCategory
     */
    public BeOnDeviceSupportCategories getDeviceCategory() {
        return deviceCategory;
    }

    /**
     * @param deviceCategory the deviceCategory to set
     */
    public void setDeviceCategory(BeOnDeviceSupportCategories deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    @Override
    public BeOnBluetoothDevice clone() {
		// Strings and enum constants are immutable, so copying their references gives a fully
		// independent device.
		BeOnBluetoothDevice clone = new BeOnBluetoothDevice();
		clone.setDbId(dbid);
		clone.setPreferred(preferred);
		clone.setMacAddr(macAddr);
		clone.setName(name);
		clone.setDeviceCategory(deviceCategory);
		return clone;
		
	}
	@Override
	public String toString() { 
		StringBuilder bld = new StringBuilder();
		bld.append("dbid=");
		bld.append(dbid);
		bld.append(",addr=");
		bld.append(macAddr);
		bld.append(",name=");
		bld.append(name);			
		bld.append(",category=");
		bld.append(deviceCategory);
		bld.append(",isPreferred=");
		bld.append(preferred);
		return bld.toString();			
	}
	
	/**
	 * Orders devices by support category, then by name ignoring case.
	 */
	public static class BeOnBluetoothDeviceComparator implements
	Comparator<BeOnBluetoothDevice>
	{

	@Override
	public int compare(BeOnBluetoothDevice b1, BeOnBluetoothDevice b2)
	{
		int result = 0;
		// Sorts on ordinal, which is declaration order, not on the getInt codes. The codes follow
		// that same order, so HARRIS_ASSURED sorts first and NOT_SUPPORTED last.
		if (b1.getDeviceCategory().ordinal() - b2.getDeviceCategory().ordinal() == 0)
		{
			// Within one category, names compare ignoring case, so "alpha" comes before "Beta". A
			// null name or category throws NullPointerException.
			result = b1.getName().compareToIgnoreCase(b2.getName());
		}
		else
		{
			// The ordinal difference lies in -3..3, so it cannot overflow. For example, SUPPORTED
			// against UNKNOWN_STATUS gives 1 - 2 = -1.
			result = b1.getDeviceCategory().ordinal() - b2.getDeviceCategory().ordinal();
		}
		
		return result;
	}
	}
}
