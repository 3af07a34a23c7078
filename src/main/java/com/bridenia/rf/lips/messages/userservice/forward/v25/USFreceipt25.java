/*
 * Reads and writes the version-25 forward receipt, a fixed block of fields followed by a variable
 * list of responder entries in the pooled message buffer. Every field offset starts from a base
 * constant and is shifted by twice userIdExtraBytes(). The responder count byte drives both the
 * entry list and the message size. Entries are packed back to back, so each one's position depends
 * on the sizes of the entries before it.
 */
package com.bridenia.rf.lips.messages.userservice.forward.v25;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.forward.ResponderListEntry;
import com.bridenia.rf.lips.messages.userservice.forward.USFreceipt;

public class USFreceipt25 extends USFreceipt {
	
	public static final int FINAL_RETURN_STATUS_ACKNOWLEDGED              = 0;  // Normal success
	public static final int FINAL_RETURN_STATUS_FAILURE_VNIC_CONGESTED    = 1;	// Failure due to VNIC congestion
	public static final int FINAL_RETURN_STATUS_FAILURE_INVALID_DEST_USERID = 3;	// Failure due to invalid delivery USER_ID
	public static final int FINAL_RETURN_STATUS_FAILURE_DEST_UNREACHABLE  = 4;
	public static final int FINAL_RETURN_STATUS_PARTIAL_SUCCESS           = 5;
	
	/**
	 * Base offsets. Each accessor adds userIdExtraBytes() * 2, so with one extra byte the
	 * acknowledging-UEs short sits at 27 and the responder count at 31.
	 */
	private static final int ACKNOWLEDGING_UES_OFFSET = 25;
	private static final int ACKNOWLEDGING_UES_LENGTH = 2;
	private static final int UES_WITH_DEMAND_OFFSET = 27;
	private static final int UES_WITH_DEMAND_LENGTH = 2;
	private static final int NUM_RESPONDERS_OFFSET = 29;
	private static final int NUM_RESPONDERS_LENGTH = 1;
	private static final int RESPONDER_LIST_ENTRIES_OFFSET = 30;
	
	
	private static final long serialVersionUID = -5084223597197023157L;
	
	public USFreceipt25(BytePoolObject pool) throws MessageException
	{
		super(pool);
	}
	
	public USFreceipt25(short protocolVersion, short protocolType, BytePoolObject pool) throws MessageException
	{
		super(protocolVersion, protocolType, pool);
	}
	
	/**
	 * Sums the actual encoded sizes of the parsed entries rather than assuming a fixed width. For
	 * example, with userIdExtraBytes() of 2 and two 10-byte entries, the size is 30 + 4 + 20 = 54.
	 * With a count of zero it is just 30 + 4.
	 */
	public int numBytesInMessage()
	{
		ResponderListEntry [] responderLists = getResponderListEntries();
		int totalSize = 0;
		
		for (ResponderListEntry entry : responderLists)
			totalSize += entry.numBytesInMessage();
		
		return RESPONDER_LIST_ENTRIES_OFFSET + (userIdExtraBytes() * 2) + totalSize;
	}
	
	public int getAcknowledgingUes()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), ACKNOWLEDGING_UES_OFFSET + (userIdExtraBytes() * 2));
	}
	
	public void setAcknowledgingUes(int value)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), ACKNOWLEDGING_UES_OFFSET + (userIdExtraBytes() * 2), value);
	}
	
	public int getUesWithDemand()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), UES_WITH_DEMAND_OFFSET + (userIdExtraBytes() * 2));
	}
	
	public void setUesWithDemand(int value)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), UES_WITH_DEMAND_OFFSET + (userIdExtraBytes() * 2), value);
	}
	
	public short getNumberOfResponders()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUM_RESPONDERS_OFFSET + (userIdExtraBytes() * 2));
	}
	
	public void setNumberOfResponders(short value)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUM_RESPONDERS_OFFSET + (userIdExtraBytes() * 2), value);
	}
	
	/**
	 * Walks the entries in order, advancing the cursor by each entry's own numBytesInMessage(), so
	 * a wrong size on one entry misplaces every entry after it.
	 */
	public ResponderListEntry [] getResponderListEntries()
	{
		ResponderListEntry [] entries = new ResponderListEntry[getNumberOfResponders()];
		
		int currentOffset = RESPONDER_LIST_ENTRIES_OFFSET + (userIdExtraBytes() * 2);
		
		// The count byte is reread on each pass. It must not change while the list is being read,
		// or the loop and the array length disagree.
		for (int i = 0; i < getNumberOfResponders(); i++)
		{
			entries[i] = ByteArrayHelper.getResponderListEntry(getBytePoolObject(), currentOffset);
			currentOffset += entries[i].numBytesInMessage();
		}
		
		return entries;
	}
}
