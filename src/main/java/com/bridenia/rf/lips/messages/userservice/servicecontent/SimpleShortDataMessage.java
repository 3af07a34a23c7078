package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**<p><b>Annotations:</b> It is used to send a simple packet of data... Unlike
 * {@link ShortDataMessage} it does not have additional header information.</p>
 */
public class SimpleShortDataMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = 1L;

	/**
	 * Header is 3 bytes: a lead byte and a two-byte data length at offset 1; data starts at offset
	 * 3.
	 */
	public static final short MESSAGE_ID = 0x13;
	public static final int MESSAGE_LENGTH = 3;
	
	public static final int DATA_LENGTH_LENGTH = 2;
	public static final int DATA_LENGTH = 1;
	public static final int DATA_LENGTH_OFFSET = 1;
	public static final int DATA_OFFSET = 3;
	
	public SimpleShortDataMessage(BytePoolObject msgBuffer, int offset){
		super(msgBuffer, MESSAGE_ID, offset);
	}
	
	@Override
	public int numBytesInMessage() {
		// Total size is header plus data length; for example a data length of 10 gives 13.
		return getDataLength() + MESSAGE_LENGTH;
	}

	public int getDataLength(){
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffest()+DATA_LENGTH_OFFSET);
	}
	
	public void setDataLength(int length){
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffest()+DATA_LENGTH_OFFSET, length);
	}
	
	/** 
	 * @return a byte array representing the data stored in this message.
	 */
	public byte[] getData(){
		byte[] buffer = getMsgBuffer();
		int start = getOffest()+DATA_OFFSET;
		// Clamped to the buffer end and never negative, so a truncated buffer returns fewer bytes
		// or an empty array.
		int length = Math.max(0, Math.min(getDataLength(), buffer.length - start));
		return ByteArrayHelper.getByteArray(buffer, start, length);
	}
	
	/** 
	 * Takes the given byte array and stores it in this message.
	 * @param data the given byte array to store in this message.
	 */
	public void setData(byte[] data){
		// Writes getDataLength() bytes, so setDataLength must be called before this.
		ByteArrayHelper.setByteArray(getMsgBuffer(), getOffest()+DATA_OFFSET, getDataLength(), data);
	}
}
