package com.bridenia.rf.lips.messages.mobile.v7;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.UsReceiptMsg;
import com.bridenia.rf.lips.messages.userservice.forward.ResponderListEntry;

import java.nio.Buffer;

/**
 * Version 7 user service receipt. The caller id fields can be longer than their base size, and
 * every field here is shifted by callerIdExtraBytes() + destCallerIdExtraBytes().
 */
public class UsReceiptMsg7 extends UsReceiptMsg {
	
	private static final long serialVersionUID = -8332593861285466162L;
	
	// Lengths
	private static final int NUMBER_RESPONDERS_LENGTH = 1;
	private static final int ACKNOWLEDGING_UES_LENGTH = 2;
	private static final int UES_WITH_DEMAND_LENGTH = 2;

	// Offsets
	private static final int ACKNOWLEDGING_UES_OFFSET = FINAL_RETURN_STATUS_OFFSET + 1;
	private static final int UES_WITH_DEMAND_OFFSET = ACKNOWLEDGING_UES_OFFSET + ACKNOWLEDGING_UES_LENGTH;
	private static final int NUMBER_RESPONDERS_OFFSET = UES_WITH_DEMAND_OFFSET + UES_WITH_DEMAND_LENGTH;
	private static final int RESPONDER_LIST_ENTRY_OFFSET = NUMBER_RESPONDERS_OFFSET + NUMBER_RESPONDERS_LENGTH;

	
	/**
	 * Creates instance of class for incoming messages reusing 
	 * inbound object in creation of this object to avoid 
	 * garbage collection.
	 * 
	 * @param bytePoolObj Object containing message field
	 * @throws MessageException Problem parsing incoming byte array
	 */
	public UsReceiptMsg7(final BytePoolObject bytePoolObj) 
	throws MessageException {
		super(bytePoolObj);
	}

	/**
	 * Creates instance of class for outbound 
	 * messages.
	 * 
	 * @param linkId Identifies end side of radio-ip tunnel that message is for
	 * @param bytePoolObject Object containing message field
	 * 
	 * @throws MessageException Problem parsing incoming byte array
	 */
	public UsReceiptMsg7(short linkId, BytePoolObject bytePoolObject) 
	throws MessageException {
		super(linkId, bytePoolObject);
	}

	/**
	 * Length is not checked on construction because the size depends on the responder entries
	 * decoded from the buffer.
	 */
	@Override
	protected void validateLength(BytePoolObject bytePoolObj)
			throws MessageLengthException {
		
		// no op
		
	}

	@Override
	public int numBytesInMessage() {
		// This decodes every responder entry just to measure them, so the count byte and the entry
		// data must be consistent. A count of 0 gives the fixed part only.
		ResponderListEntry[] listEntries = getResponderListEntries();
		
		int lengthOfVariable = 0;
		
		for (ResponderListEntry responderListEntry : listEntries) {
			lengthOfVariable += responderListEntry.numBytesInMessage();
		}
		
		// Example: with no extra caller id bytes and two 6-byte entries, the size is
		// RESPONDER_LIST_ENTRY_OFFSET + 12.
		return  RESPONDER_LIST_ENTRY_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes() + lengthOfVariable;
	}

	
	public int getAcknowledgingUes() {
		// This is stored as two unsigned bytes, so the range is 0 to 65535.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), ACKNOWLEDGING_UES_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
	}


	public void setAcknowledgingUes(int dAcknowledgingUes) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), ACKNOWLEDGING_UES_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes(), dAcknowledgingUes);		
	}

	
	public int getUesWithDemand() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), UES_WITH_DEMAND_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
	}

	
	public void setUesWithDemand(int iUesWithDemand) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), UES_WITH_DEMAND_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes(), iUesWithDemand);
		
	}
	
	/**
	 * Final Return Status (<code>short</code>)<br>
	 * provides a numeric code indicating the final disposition of a user service request.
	 * 
	 * Offset = {@link #FINAL_RETURN_STATUS_OFFSET}
	 * 
	 * Length = 1
	 * 
	 * @return <code>short</code> value of the return status
	 */
	@Override
	public short getFinalReturnStatus(){
		// The parent's status offset is reused here, shifted by both caller id extras like every
		// other field in this class.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FINAL_RETURN_STATUS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
	}
	
	/**
	 * Final Return Status (<code>short</code>)<br>
	 * Provides a numeric code indicating the final disposition of a user service request.
	 * 
	 * Offset = {@link #FINAL_RETURN_STATUS_OFFSET}
	 * 
	 * Length = 1
	 * @param linkFinalReturnStatus <code>short</code> value of the return status
	 * 
	 */
	@Override
	public void setFinalReturnStatus(short linkFinalReturnStatus){
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FINAL_RETURN_STATUS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes(), linkFinalReturnStatus);
	}
	
	/**
	 * Number Of Responders (<code>short</code>)<br>
	 * indicates the number of responding units that this message includes as a list (responder list)
	 * Offset = {@link #NUMBER_RESPONDERS_OFFSET}
	 * 
	 * Length = {@link #NUMBER_RESPONDERS_LENGTH}
	 * 
	 * @return <code>short</code> value of the number of Responders
	 */
	@Override
	public short getNumberOfResponders(){
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_RESPONDERS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
	}
	
	/**
	 * Number Of Responders (<code>short</code>) <br>
	 * indicates the number of responding units that this message includes as a list (responder list) <br>
	 * <p>
	 * Offset = {@link #NUMBER_RESPONDERS_OFFSET}
	 * 
	 * Length = {@link #NUMBER_RESPONDERS_LENGTH}
	 * 
	 * @param linkNumberOfResponders the <code>short</code> value of the number of Responders
	 */
	@Override
	public void setNumberOfResponders(short linkNumberOfResponders){
		// The limit is recomputed by decoding the number of entries just declared. Setting the
		// count before the entries are written measures whatever bytes are there;
		// setResponderListEntries resets the limit afterwards.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_RESPONDERS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes(), linkNumberOfResponders);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}
	
	/**
	 * Responder List Entry<br>
	 * Note: This is a variable length list of {@link #getNumberOfResponders()} entries
	 * <p>
	 * Offset = {@link #RESPONDER_LIST_ENTRY_OFFSET}
	 * 
	 * @return the <code>ResponderListEntry</code> values of this message
	 */
	@Override
	public ResponderListEntry [] getResponderListEntries(){
		short iNumberOfResponders = getNumberOfResponders();
		// A count of 0 gives an empty array, never null.
		ResponderListEntry[] responderList = new ResponderListEntry[iNumberOfResponders];
		int incrementOffset = RESPONDER_LIST_ENTRY_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes();
		
		for (int i = 0; i < iNumberOfResponders; i++) {
			// Entries have variable length, so each offset is only known after decoding the one
			// before it.
			responderList[i] = ByteArrayHelper.getResponderListEntry(getBytePoolObject(), incrementOffset);
			incrementOffset += responderList[i].numBytesInMessage();
		}
		return responderList;
	}
	
	/**
	 * Responder List Entry<br>
	 * Note: This is a variable length list; the buffer limit is set to the end of the last entry
	 * <p>
	 * Offset = {@link #RESPONDER_LIST_ENTRY_OFFSET}
	 * 
	 * @param linkResponderListEntry the <code>ResponderListEntry</code> values to write to this message 
	 */
	@Override
	public void setResponderListEntries(ResponderListEntry []linkResponderListEntry){
		
		// The count byte is not written here; call setNumberOfResponders as well so readers see
		// the same number of entries.
		int incrementOffset = RESPONDER_LIST_ENTRY_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes();
		for (ResponderListEntry responderListEntry : linkResponderListEntry) {
			ByteArrayHelper.setResponderListEntry(getBytePoolObject(), incrementOffset, responderListEntry);
			incrementOffset += responderListEntry.numBytesInMessage();
		}
		((Buffer) getBytePoolObject().getByteBuffer()).limit(incrementOffset);
	}
	
}
