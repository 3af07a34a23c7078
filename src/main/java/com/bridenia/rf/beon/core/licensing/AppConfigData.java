/*
 * Decodes a binary configuration record, read from a file or passed in as a byte array, into
 * string fields that are exposed through getters and setters. Both data constructors hand the
 * bytes to populateBytes. It moves a running offset through a fixed header, then a counted run of
 * network tables, then a trailing checksum byte. Each field is bounds-checked with requireRange
 * before getSubBytes or ByteArrayHelper reads it. A failure is logged by the constructor, which
 * leaves the fields parsed so far set and the rest null.
 */
package com.bridenia.rf.beon.core.licensing;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.lips.bytearray.ByteArrayHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class AppConfigData 
{
	private static final Logger logger = Logger.getLogger(AppConfigData.class.getName());

	/**
	 * One-byte values are stored through Byte.toString, so they are signed: a byte 0xFF becomes
	 * "-1", not "255".
	 */
	private String versionNumber = null;
	private String sequenceNumber = null;
	private String numNetworkTables = null;
	private String checksum = null;
	/**
	 * This field and the ones below it through apn are rewritten on each pass of the table loop,
	 * so after parsing they hold the last table's values.
	 */
	private String networkTableLength = null;
	private String flags = null;
	private String networkTypeAtid = null;
	private String networkIdLsaiLength = null;
	/**
	 * Stays null, or keeps an earlier table's value, when its length byte is zero, because that
	 * branch skips the assignment.
	 */
	private String networkIdLsai = null;
	private String lasPort = null;
	private String lasFQDNLength = null;
	private String lasFQDN = null;
	private String las2Port = null;
	private String las2FQDNLength = null;
	private String las2FQDN = null;
	private String apnLabelLength = null;
	private String apnLabel = null;
	private String apnlength = null;
	private String apn = null;
	
	/**
	 * Leaves every field null; values can then be filled in through the setters.
	 */
	public AppConfigData()
	{
		
	}
	
	public AppConfigData(File file)
	{
		try {
			// The file length is cast to int and used to size a buffer for the whole file, which
			// is then parsed in one go.
			int length = (int) file.length();
		    byte[] bytes = new byte[length];

		    FileInputStream in = new FileInputStream(file);
		    in.read(bytes);
		    in.close();
		    
		    populateBytes(bytes);
			
		} 
		catch (Exception e) 
		{
			// Any exception, whether from file I/O or from a range check, is logged here, so the
			// object is still constructed with whatever fields were parsed.
			logger.error("Error in constructor: ",e);
		}
	}
	
	public AppConfigData(byte[] bytes)
	{
		try
		{
			populateBytes(bytes);
		}
		catch (IllegalArgumentException e)
		{
			// Catches the range failures thrown by requireRange; other runtime exceptions reach
			// the caller.
			logger.error("Error in constructor: ",e);
		}
	}
	
	/**
	 * Get a subset of a byte array
	 * 
	 * @param startIdx
	 * 				starting offset
	 * @param endIdx
	 * 				ending offset
	 * @param bytes
	 * 				byte array
	 * @return subset of byte array
	 */
	public static byte[] getSubBytes(int startIdx, int endIdx, byte[] bytes) 
	{
		logger.trace("getSubBytes: startIdx=" +startIdx + ",endIdx=" +endIdx + ",bytes.length=" + bytes.length);
        
		List<Byte> list = new ArrayList<Byte>();
        int i = startIdx;
        
		// Both bounds are inclusive, so getSubBytes(2, 4, b) returns b[2], b[3], b[4]. With endIdx
		// equal to startIdx - 1 the loop never runs and the result is empty, which is how
		// zero-length strings come out.
		while (i <= endIdx) 
		{
			try 
			{
				list.add(bytes[i]);
			} 
			catch (Exception e) 
			{
				// An index outside the array is logged and skipped, so the result can be shorter
				// than endIdx - startIdx + 1.
				logger.error("Error in getSubBytes: ",e);
			}
			
			i++;
			
        }

        int x = 0;
        byte[] subsetBytes = new byte[list.size()];
        
		for (byte b : list) 
		{
            subsetBytes[x] = b;
            x++;
        }

        return subsetBytes;
    }
	
	/**
	 * Ensures that a field lies completely within the byte array
	 * 
	 * @param bytes
	 * 				byte array
	 * @param startIdx
	 * 				starting offset of the field
	 * @param length
	 * 				length of the field
	 */
	private static void requireRange(byte[] bytes, int startIdx, int length)
	{
		// Written as startIdx > bytes.length - length rather than startIdx + length >
		// bytes.length, so large values cannot overflow int. For a 10-byte array, offset 8 with
		// length 2 passes, offset 9 with length 2 fails, and length 0 at offset 10 passes.
		if (startIdx < 0 || length < 0 || startIdx > bytes.length - length)
		{
			throw new IllegalArgumentException("Field at offset " + startIdx + " with length " + length + " exceeds data length " + bytes.length);
		}
	}
	
	/**
	 * Pulls out values from byte array
	 * 
	 * @param bytes
	 */
	private void populateBytes(byte[] bytes)
	{
		// A null or empty array leaves every field null without raising an error.
		if (bytes != null && bytes.length > 0)
		{
			// The header needs three bytes: the version at index 0 and an unsigned 16-bit sequence
			// number at indexes 1 and 2.
			requireRange(bytes, 0, 3);
			versionNumber = Byte.toString(AppConfigData.getSubBytes(0, 0, bytes)[0]);
			sequenceNumber = String.valueOf( ByteArrayHelper.getUnsignedShort( bytes, 1));

			// startValue always points at the last byte consumed, so each field first advances it
			// by one, or by two after a port.
			int startValue = 3;
			
			requireRange(bytes, startValue, 1);
			numNetworkTables = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
			// The count is a signed byte, so zero or a negative value skips the loop and the
			// checksum is read at offset 4.
			for (int x = 0; x < Integer.parseInt(numNetworkTables); x++)
			{
				startValue += 1;
				
				requireRange(bytes, startValue, 1);
				// The first table's length byte sits at offset 4, followed by flags at 5, the type
				// at 6 and the ID length at 7.
				networkTableLength = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
				startValue += 1;
			
				requireRange(bytes, startValue, 1);
				flags = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
				startValue += 1;
			
				requireRange(bytes, startValue, 1);
				networkTypeAtid = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
				startValue += 1;
			
				requireRange(bytes, startValue, 1);
				networkIdLsaiLength  = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
				// A zero length skips both the string and its offset advance.
				if (Integer.parseInt(networkIdLsaiLength) > 0 )
				{
					startValue +=1;
				
					requireRange(bytes, startValue, Integer.parseInt(networkIdLsaiLength));
					byte[] bNetworkIdLsai = AppConfigData.getSubBytes(startValue, startValue+Integer.parseInt(networkIdLsaiLength) -1, bytes);
					networkIdLsai = new String(bNetworkIdLsai);
				
					// Adding length - 1 here and 1 below leaves startValue on the string's last
					// byte: a 3-byte ID at offsets 8 to 10 leaves it at 10, so the port is read at
					// 11 and 12.
					startValue += (Integer.parseInt(networkIdLsaiLength)-1);
				}
				
				startValue += 1;
				
				requireRange(bytes, startValue, 2);
				lasPort = String.valueOf( ByteArrayHelper.getUnsignedShort( bytes, startValue));
			
				startValue += 2;
			
				requireRange(bytes, startValue, 1);
				lasFQDNLength = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
				startValue += 1;
			
				// A zero length passes this check, getSubBytes returns an empty array, the string
				// becomes "", and the two offset steps cancel out. A negative length throws.
				requireRange(bytes, startValue, Integer.parseInt(lasFQDNLength));
				byte[] bLasFQDN = AppConfigData.getSubBytes(startValue, startValue+Integer.parseInt(lasFQDNLength) -1, bytes);
				// new String(byte[]) decodes with the platform default charset, as do the other
				// string fields.
				lasFQDN = new String(bLasFQDN);
				
				startValue += (Integer.parseInt(lasFQDNLength)-1);
			
				startValue += 1;
				
				requireRange(bytes, startValue, 2);
				las2Port = String.valueOf( ByteArrayHelper.getUnsignedShort( bytes, startValue));
				
				startValue += 2;
			
				requireRange(bytes, startValue, 1);
				las2FQDNLength = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
				startValue += 1;
			
				requireRange(bytes, startValue, Integer.parseInt(las2FQDNLength));
				byte[] bLas2FQDN = AppConfigData.getSubBytes(startValue, startValue+Integer.parseInt(las2FQDNLength) -1, bytes);
				las2FQDN = new String(bLas2FQDN);
			
				startValue += (Integer.parseInt(las2FQDNLength)-1);
				
				startValue += 1;
			
				requireRange(bytes, startValue, 1);
				apnLabelLength = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
				startValue += 1;
			
				requireRange(bytes, startValue, Integer.parseInt(apnLabelLength));
				byte[] bApnLabel = AppConfigData.getSubBytes(startValue, startValue+Integer.parseInt(apnLabelLength) -1, bytes);
				apnLabel = new String(bApnLabel);
			
				startValue += (Integer.parseInt(apnLabelLength)-1);
			
				startValue += 1;
			
				requireRange(bytes, startValue, 1);
				apnlength = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
				startValue += 1;
			
				requireRange(bytes, startValue, Integer.parseInt(apnlength));
				byte[] bApn = AppConfigData.getSubBytes(startValue, startValue+Integer.parseInt(apnlength) -1, bytes);
				apn = new String(bApn);
			
				startValue += (Integer.parseInt(apnlength)-1);
			
			}
			
			// The checksum is the byte right after the last table and is stored as read.
			startValue += 1;
			
			requireRange(bytes, startValue, 1);
			checksum = Byte.toString(AppConfigData.getSubBytes(startValue, startValue+1-1, bytes)[0]);
			
		}
		
	}
	
	/**
	 * Getters return the stored strings: decimal text for numeric fields, decoded text for
	 * strings, and null for anything not parsed or set.
	 */
	public String getApn() {
		return apn;
	}

	public String getApnLabel() {
		return apnLabel;
	}

	public String getApnLabelLength() {
		return apnLabelLength;
	}

	public String getApnlength() {
		return apnlength;
	}
	

	public String getChecksum() {
		return checksum;
	}

	public String getFlags() {
		return flags;
	}


	public String getLas2FQDN() {
		return las2FQDN;
	}

	public String getLas2FQDNLength() {
		return las2FQDNLength;
	}

	public String getLas2Port() {
		return las2Port;
	}

	public String getLasFQDN() {
		return lasFQDN;
	}

	public String getLasFQDNLength() {
		return lasFQDNLength;
	}

	public String getLasPort() {
		return lasPort;
	}

	public String getNetworkIdLsai() {
		return networkIdLsai;
	}

	public String getNetworkIdLsaiLength() {
		return networkIdLsaiLength;
	}

	public String getNetworkTableLength() {
		return networkTableLength;
	}

	public String getNetworkTypeAtid() {
		return networkTypeAtid;
	}

	public String getNumNetworkTables() {
		return numNetworkTables;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	/**
	 * Setters only replace the stored string; the related length fields are not updated or
	 * checked.
	 */
	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setApnLabel(String apnLabel) {
		this.apnLabel = apnLabel;
	}

	public void setApnLabelLength(String apnLabelLength) {
		this.apnLabelLength = apnLabelLength;
	}

	public void setApnlength(String apnlength) {
		this.apnlength = apnlength;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}


	public void setLas2FQDN(String las2FQDN) {
		this.las2FQDN = las2FQDN;
	}

	public void setLas2FQDNLength(String las2FQDNLength) {
		this.las2FQDNLength = las2FQDNLength;
	}

	public void setLas2Port(String las2Port) {
		this.las2Port = las2Port;
	}

	public void setLasFQDN(String lasFQDN) {
		this.lasFQDN = lasFQDN;
	}

	public void setLasFQDNLength(String lasFQDNLength) {
		this.lasFQDNLength = lasFQDNLength;
	}

	public void setLasPort(String lasPort) {
		this.lasPort = lasPort;
	}

	public void setNetworkIdLsai(String networkIdLsai) {
		this.networkIdLsai = networkIdLsai;
	}

	public void setNetworkIdLsaiLength(String networkIdLsaiLength) {
		this.networkIdLsaiLength = networkIdLsaiLength;
	}

	public void setNetworkTableLength(String networkTableLength) {
		this.networkTableLength = networkTableLength;
	}

	public void setNetworkTypeAtid(String networkTypeAtid) {
		this.networkTypeAtid = networkTypeAtid;
	}

	public void setNumNetworkTables(String numNetworkTables) {
		this.numNetworkTables = numNetworkTables;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	

}
