package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.transferobject.client.ScanInfo;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Registration option 0x99 (153 in the options iterator). A group count byte sits at option offset
 * 2, followed by 7-byte group entries starting at offset 3.
 */
public class ScanInfoMsg extends AbstractRegMsg
{
	/**
	 * The Message ID for this message.
	 */
	private final static short MESSAGE_ID = 0x99;

	/**
	 * Serial Version for this class.
	 */
	private static final long serialVersionUID = 3022708703426046940L;

	/**
	 * Length of the MSG
	 */
	private static final int MSG_LENGTH = 3; 

	/**
	 * The offset into the message for the number of groups.
	 */
	private static final int NUM_GROUPS_OFFSET = 2;
	
	/**
	 * The length of the number of groups field.
	 */
	private static final int NUM_GROUPS_LENGTH = 1;
	
	/**
	 * The offset into the message for the Group Info.
	 */
	private static final int GROUPS_OFFSET =  MSG_LENGTH;
	
	public static final short EMERGENCY_STATE_NONE = 0;
	public static final short EMERGENCY_STATE_IN_PROGRESS = 1;
	
	public static final short CONFIRMED_CALL_NONE = 0;
	public static final short CONFIRMED_CALL_SUPPORTED = 1;
	
	/*
	 * GROUP INFO LENGTH
	 */
	private static final int GROUPS_LENGTH = 7;
	
	/**
	 * Constructs an object with the given byte pool object and offset 0.
	 * 
	 * @param bytePoolObject contains the message bytes.
	 */
	public ScanInfoMsg(BytePoolObject bytePoolObject)
	{
		this(bytePoolObject, 0);
	}
	
	/**
	 * Constructs an object with the given byte pool object and offset.
	 * 
	 * @param bytePoolObject contains the message bytes.
	 * @param offset the start-of-message offset.
	 */
	public ScanInfoMsg(BytePoolObject bytePoolObject, int offset)
	{
		super(bytePoolObject, MESSAGE_ID, offset);
	}
	
	public int numBytesInMessage()
	{
		// For example, 2 groups give 2 * 7 + 3 = 17 bytes.
		return getNumberOfGroups() * GROUPS_LENGTH + GROUPS_OFFSET;
	}
	
	public short getNumberOfGroups()
	{
		// All field offsets are relative to where this option starts inside the message.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUM_GROUPS_OFFSET + super.getOffset());
	}
	
	public void setNumberOfGroups(short length)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUM_GROUPS_OFFSET + super.getOffset(), length);
	}
	
	public ScanInfo [] getScanInfo()
	{
    	int offset = GROUPS_OFFSET + super.getOffset();
    	
    	short numGroups = getNumberOfGroups();
    	// Caps the count at the whole entries that fit in the backing array. For example, 20 bytes
    	// left allow at most 2 entries, even if the count byte says more.
    	int maxGroups = Math.max(0, (getMsgBuffer().length - offset) / GROUPS_LENGTH);
    	if (numGroups > maxGroups)
    	{
    		numGroups = (short) maxGroups;
    	}
    	
		ScanInfo [] scanInfo = new ScanInfo[numGroups];
		
    	short version = AbstractVerIdMsg.getProtocolVersion(getBytePoolObject());
    	
    	short hangTimer = 0;  
    	short groupsFlag = 0;
    	short messageReportType = 0;
    	
    	for (int i = 0; i < numGroups; i++)
		{
			VoiceGroupId vgId = ByteArrayHelper.get4ByteVoiceGroupId(this, offset);
			
			// From version 7 on, an entry is a 4-byte group id followed by one byte each for hang
			// timer, groups flag and report type. Earlier versions use a 2-byte hang timer and a
			// flag, and the report type stays 0. Both layouts take 7 bytes.
			if (version >= 7)
			{
				hangTimer = ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + 4);
				groupsFlag = ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + 5);
				messageReportType = ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + 6);
			} else {
				hangTimer = (short) ByteArrayHelper.getUnsignedShort(getMsgBuffer(), offset + 4);
				groupsFlag = ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + 6);
			}		
			
			scanInfo[i] = new ScanInfo(vgId, hangTimer, groupsFlag, messageReportType);
			offset += GROUPS_LENGTH;
		}
		
		return scanInfo;
	}
	
	/**
	 * Sets the given scan info entries into the message.
	 * 
	 * @param scanInfo the entries to set.
	 */
	public void setScanInfo(ScanInfo [] scanInfo)
	{
    	short version = AbstractVerIdMsg.getProtocolVersion(getBytePoolObject());

    	int offset = GROUPS_OFFSET + super.getOffset();
		
    	// This does not write the group count. Callers must call setNumberOfGroups first, because
    	// the option length below is computed from that count.
    	for (ScanInfo groupInfo : scanInfo)
		{
			ByteArrayHelper.set4ByteVoiceGroupId(this, offset, groupInfo.getVgId());

			if (version >= 7)
	    	{
				ByteArrayHelper.setUnsignedByte (getMsgBuffer(), offset + 4, groupInfo.getHangTimer()); 
				ByteArrayHelper.setUnsignedByte (getMsgBuffer(), offset + 5, groupInfo.getGroupsFlag()); 
				ByteArrayHelper.setUnsignedByte (getMsgBuffer(), offset + 6, groupInfo.getMessageReportType()); 
	    	} else {
	    		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), offset + 4, groupInfo.getHangTimer());
	    		ByteArrayHelper.setUnsignedByte (getMsgBuffer(), offset + 6, groupInfo.getGroupsFlag());
	    	}	
			offset += GROUPS_LENGTH;
		}
		// The option length is written last, after all entries, using the stored group count.
		setOptionLength(numBytesInMessage());
	}
}
