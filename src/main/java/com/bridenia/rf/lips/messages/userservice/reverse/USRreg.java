/*
 * Encodes a registration message carrying a one-byte credential length followed by a credential.
 * Both fields move by userIdExtraBytes(). The message size comes from the stored length, while the
 * credential accessors always copy a fixed 20 bytes.
 */
package com.bridenia.rf.lips.messages.userservice.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;

public class USRreg extends AbstractUserServicesMsg {
	
	private static final int CREDENTIAL_LENGTH_OFFSET = 18;
	private static final int CREDENTIAL_LENGTH_LENGTH = 1;
	private static final int CREDENTIAL_OFFSET = 19;
	private static final int CREDENTIAL_LENGTH = 20;
	

	
	private static final long serialVersionUID = -8461666905045415363L;

	public USRreg(BytePoolObject pool) throws MessageException
	{
		super(pool);
	}
	
	public USRreg(short protocolVersion, short protocolType, BytePoolObject pool) throws MessageException
	{
		super(protocolVersion, protocolType, pool);
	}
	
	public int numBytesInMessage()
	{
		// Uses the stored length, not the fixed 20. For example, with no extra bytes and a length
		// of 16, the size is 19 + 16 = 35.
		return CREDENTIAL_OFFSET + userIdExtraBytes() + getCredentialLength();
	}
	
	public short getCredentialLength()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CREDENTIAL_LENGTH_OFFSET + (userIdExtraBytes()));
	}
	
	public void setCredentialLength(short value)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CREDENTIAL_LENGTH_OFFSET + (userIdExtraBytes()), value);
	}
	
	public byte[] getCredential()
	{
		// The copy is always 20 bytes, whatever the length byte says.
		byte [] credential = new byte[CREDENTIAL_LENGTH];
		
		int currentOffset = CREDENTIAL_OFFSET + userIdExtraBytes();
		
		for (int i = 0; i < CREDENTIAL_LENGTH; i++)
		{
			credential[i] = (byte)ByteArrayHelper.getUnsignedByte(getMsgBuffer(), (currentOffset + i));
		}
		return credential;
	}
	
	public void setCredential(byte [] cred)
	{
		// cred must hold at least 20 bytes, or indexing throws ArrayIndexOutOfBoundsException.
		// Only its first 20 are written.
		for (int i = 0; i < CREDENTIAL_LENGTH; i++)
			ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CREDENTIAL_OFFSET + userIdExtraBytes() + i, (short)cred[i]);
	}

}
