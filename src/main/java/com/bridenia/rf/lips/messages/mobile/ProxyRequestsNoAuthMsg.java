/*
 * Reads and writes a fixed-size option, placed at a given offset in a shared buffer, that carries
 * two unsigned bytes: a mobile auth request at +2 and a mutual auth result at +3. Each setter
 * writes its byte, sets the option length to 4, and moves the buffer limit to offset + 4. Any
 * bytes after this option are therefore left outside the limit, so this option must be the last
 * one written into the buffer.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * 0x89
 */
public class ProxyRequestsNoAuthMsg extends AbstractRegMsg
{
	private static final long serialVersionUID = 1L;
	private static  int MOBILE_AUTH_REQUEST_OFFSET = 2;
	private static  int MOBILE_AUTH_REQUEST_LENGTH = 1;
	private static  int MUTUAL_AUTH_RESULT_OFFSET = MOBILE_AUTH_REQUEST_OFFSET +
		MOBILE_AUTH_REQUEST_LENGTH;
	private static  int MUTUAL_AUTH_RESULT_LENGTH = 1;

	/**
	 * Values for the mobile auth request byte.
	 */
	public static final short MOBILE_AUTH_REQUEST_NO = 0;
	public static final short MOBILE_AUTH_REQUEST_YES = 1;
	/**
	 * Values for the mutual auth result byte.
	 */
	public static final short MUTUAL_AUTH_RESULT_FAILED = 0;
	public static final short MUTUAL_AUTH_RESULT_PASSED = 1;
	public ProxyRequestsNoAuthMsg(BytePoolObject a_bp)
	{
		this(a_bp, 0);
	}
	
	public ProxyRequestsNoAuthMsg( BytePoolObject a_bp, int a_offset )
	{
		// Passes 137 as the option id, the 0x89 named above.
		super( a_bp, 137, a_offset );
	}

	@Override
	public int numBytesInMessage()
	{
		// Always 4: two bytes before the fields, then one byte each.
		return MUTUAL_AUTH_RESULT_OFFSET + MUTUAL_AUTH_RESULT_LENGTH;
	}
	
	public short getMobileAuthRequest()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), 
				super.getOffset() + MOBILE_AUTH_REQUEST_OFFSET );
	}
	
	public void setMobileAuthRequest( short mobileAuthRequest )
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), 
				super.getOffset() + MOBILE_AUTH_REQUEST_OFFSET, mobileAuthRequest );
		setOptionLength(numBytesInMessage());
		// The limit is absolute, so the offset is added to the option length. Example: an option
		// at offset 10 ends the buffer at 14.
		getBytePoolObject().getByteBuffer().limit( super.getOffset() + numBytesInMessage() );	
	}
	
	public short getMutualAuthResult()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), 
				super.getOffset() + MUTUAL_AUTH_RESULT_OFFSET );
	}
	
	public void setMutualAuthResult( short mutualAuthResult )
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), 
				super.getOffset() + MUTUAL_AUTH_RESULT_OFFSET, mutualAuthResult );
		setOptionLength(numBytesInMessage());
		// Repeats the length and limit update, so either setter alone leaves both correct.
		getBytePoolObject().getByteBuffer().limit( super.getOffset() + numBytesInMessage() );	
	}

}
