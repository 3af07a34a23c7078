/*
 * Reverse call-control message with ID 140 that carries an IP address and a UDP port in the last
 * six bytes of a fixed 33-byte body. The control-point-ID base can add optional user-ID, talk-path
 * and voice-group bytes, so the length and every field offset add those extra counts to the fixed
 * values.
 */
package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoControlPointIdMsg;

public class BrGrantMsg extends AbstractCallInfoControlPointIdMsg  
{
	private static final short MESSAGE_ID = 140;
	private static final int	MSG_LENGTH = 33;
	private static final int	IP_ADDRESS_LENGTH = 4;
	private static final int	UDP_PORT_LENGTH = 2;
	
	private static final long serialVersionUID = -5046053558035765657L;

	/**
	 * The IP address starts at 33 - (4 + 2) = 27 and the port at 33 - 2 = 31, so the two fields
	 * end exactly at the base length.
	 */
	private static final int	IP_ADDRESS_OFFSET = MSG_LENGTH - ( IP_ADDRESS_LENGTH + UDP_PORT_LENGTH );
	private static final int	UDP_PORT_OFFSET = MSG_LENGTH - UDP_PORT_LENGTH;
	

    public BrGrantMsg(short corTag, BytePoolObject bytePoolObject) throws MessageException
	{
		super(corTag, MESSAGE_ID, bytePoolObject);
	}

	public BrGrantMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}
    
    @Override
    public int numBytesInMessage()
    {
        // With no optional sections the message is 33 bytes; each extra byte the base reports
        // makes it longer and pushes the tail fields back by the same amount.
        return userIdsExtraBytes() + MSG_LENGTH + talkPathExtraBytes() + voiceGroupExtraBytes();
    }
    
	public long getIPAddress()
	{
		// The value comes back as a long so that all 32 unsigned bits fit without turning
		// negative.
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), userIdsExtraBytes() + IP_ADDRESS_OFFSET + talkPathExtraBytes() + voiceGroupExtraBytes() );
	}

	public void setIPAddress(long ip)
	{
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), userIdsExtraBytes() + IP_ADDRESS_OFFSET + talkPathExtraBytes() + voiceGroupExtraBytes(), ip);
	}

	public int getUDPPort()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), userIdsExtraBytes() + UDP_PORT_OFFSET + talkPathExtraBytes() + voiceGroupExtraBytes() );
	}

	public void setUDPPort(int port)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), userIdsExtraBytes() + UDP_PORT_OFFSET + talkPathExtraBytes() + voiceGroupExtraBytes(), port);
	}

}
