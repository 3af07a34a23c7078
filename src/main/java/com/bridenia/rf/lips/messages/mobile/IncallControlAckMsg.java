/*
 * Fixed-length acknowledgement for an in-call control request. Three one-byte fields follow the
 * MobileMsg header: the spurt handle, the ack code and the control function. All three are read
 * and written in place in the pooled buffer.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class IncallControlAckMsg extends MobileMsg{

	private static final long serialVersionUID = 5047463873561446472L;
	
	private static final short MESSAGE_ID = 34;
	
	private static final int SPURT_HANDLE_LENGTH	= 1;
	private static final int ACK_CODE_LENGTH		= 1;
	private static final int CONTROL_FUNCTION_LENGTH		= 1;
	
	private static final int SPURT_HANDLE_OFFSET 	= MobileMsg.MSG_LENGTH;
	private static final int ACK_CODE_OFFSET 		= SPURT_HANDLE_OFFSET	+ SPURT_HANDLE_LENGTH;
	private static final int CONTROL_FUNCTION_OFFSET 		= ACK_CODE_OFFSET	+ ACK_CODE_LENGTH;
	
	/**
	 * Values for the ack code field; 0 is success.
	 */
	public static final short SUCCESS_ACK = 0;                                                                
	public static final short VG_EM_SETUP_EM_ACK = 1;		  
	public static final short VG_NON_EM_SETUP_EM_ACK = 2;	  
	public static final short VG_EM_SETUP_NON_EM_ACK = 3;  
	 
	/**
	 * Wraps an existing pool object; the other constructor also stamps the protocol version and
	 * message ID 34.
	 */
	public IncallControlAckMsg(BytePoolObject poolObject) throws MessageException{
		super(poolObject);
	}
	
	public IncallControlAckMsg(short protocolVersion, BytePoolObject poolObject) throws MessageException{
		super(protocolVersion, MESSAGE_ID, poolObject);
	}
	
	@Override
	public int numBytesInMessage() {
		// The length is the header plus 3 bytes, because the control function is the last one-byte
		// field and no field varies in size.
		return CONTROL_FUNCTION_OFFSET + CONTROL_FUNCTION_LENGTH;
	}
	
	public short getSpurtHandle() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPURT_HANDLE_OFFSET);
	}

	public void setSpurtHandle(short spurtHandle) {
		// Stored as one unsigned byte right after the header, with the ack code and control
		// function in the next two bytes.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_HANDLE_OFFSET, (short)spurtHandle);
	}
	
	public short getAckCode(){
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ACK_CODE_OFFSET);
	}
	
	public void setAckCode(short ackCode){
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ACK_CODE_OFFSET, (short)ackCode);
	}
	
	public short getControlFunction(){
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CONTROL_FUNCTION_OFFSET);
	}
	
	public void setControlFunction(short controlFunction){
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CONTROL_FUNCTION_OFFSET, (short)controlFunction);
	}
}
