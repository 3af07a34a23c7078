/*
 * Defines the BF_END message, which adds one reason byte at base offset 25 after the call-info
 * fields. The offset is shifted by the superclass's extra bytes for user ids, talk path and voice
 * group. The getter, the setter and numBytesInMessage all use that same position.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * <BR>LIPS Message ID: 0x00C0
 * <BR>LIPS Message Name: BF_END
 */
public class BfEndMsg extends AbstractCallInfoMsg
{
    private static final long serialVersionUID = -5506472875922434382L;

    private static final short MESSAGE_ID = 0x00C0;

    // Enum types of reason
    public static final short REASON_NORMAL_TERMINATION = 0x01;
    /**
     * This value and REASON_NORMAL_TERMINATION (0x01) are the reason values declared here for the
     * reason byte.
     */
    public static final short USER_ROAMING_TERMINATION = 0x02;

    private static final short REASON_OFFSET = 25; // 0x19
    private static final short REASON_LENGTH = 1;

    public BfEndMsg(short protocolVersion, BytePoolObject bytePoolObject) throws MessageException
    {
        super(protocolVersion, MESSAGE_ID, bytePoolObject);
    }

    public BfEndMsg(BytePoolObject bytePoolObject) throws MessageException
    {
        super(bytePoolObject);
    }
    
	/**
	 * The empty body replaces the superclass length check, so this message's buffer length is not
	 * checked here.
	 */
	@Override
	protected void validateLength(BytePoolObject bytePoolObject)
    throws MessageLengthException
	{
    }

    public short getReason()
    {
        return ByteArrayHelper.getUnsignedByte(
            this.getMsgBuffer(),
            REASON_OFFSET
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes());
    }
    
    public void setReason(short reason)
    {
    	ByteArrayHelper.setUnsignedByte(
            this.getMsgBuffer(),
            REASON_OFFSET
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes(),
            reason);
    }
    
    @Override
	public int numBytesInMessage()
    {
    	// For example, with no extra bytes the length is 25 + 1 = 26.
    	return super.userIdsExtraBytes()+
		       REASON_OFFSET +
		       REASON_LENGTH+
		       super.talkPathExtraBytes() +
               super.voiceGroupExtraBytes();
    }
}
