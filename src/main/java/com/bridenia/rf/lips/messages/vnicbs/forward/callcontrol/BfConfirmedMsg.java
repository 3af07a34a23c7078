/*
 * Adds a one-byte qualifier, placed after the call-info fields, to the BF_CONFIRMED message. The
 * qualifier's position is 25 plus the superclass's extra bytes for user ids, talk path and voice
 * group. The getter, the setter and numBytesInMessage all use that same shifted offset, and the
 * length adds one byte for the qualifier itself.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * <BR>LIPS Message ID: 0x00C8
 * <BR>LIPS Message Name: BF_CONFIRMED
 */
public class BfConfirmedMsg extends AbstractCallInfoMsg
{
    private static final long serialVersionUID = 5175392418504690181L;

    private static final short MESSAGE_ID = 0x00C8;
    
    /**
     * These are the qualifier values. The ready and timeout outcomes are 0x00 and 0x01, and the
     * target-related outcomes start at 0x10.
     */
    public static final short CONFIRMED_QUALIFIER_READY_CRITERIA_MET          = 0x00;
    public static final short CONFIRMED_QUALIFIER_TIMEOUT                     = 0x01;
    public static final short CONFIRMED_QUALIFIER_TARGET_NOT_REGISTERED       = 0x10;
    public static final short CONFIRMED_QUALIFIER_TARGET_BUSY                 = 0x11;
    public static final short CONFIRMED_QUALIFIER_TARGET_INVALID              = 0x12;
    public static final short CONFIRMED_QUALIFIER_TARGET_ICALL_UNSUPPORTED    = 0x13;
    private static final short QUALIFIER_OFFSET = 25;
    private static final short QUALIFIER_LENGTH = 1;

    public BfConfirmedMsg( short protocolVersion, BytePoolObject bytePoolObject )
	throws MessageException
    {
	super( protocolVersion, MESSAGE_ID, bytePoolObject );
    }

    public BfConfirmedMsg( BytePoolObject bytePoolObject ) throws MessageException
    {
    	super( bytePoolObject );
    }

    /**
     * Get the qualifier
     * @return short the qualifier
     */
    public short getQualifier()
    {
        // The unsigned read returns the byte as 0 to 255. The order of the addends does not change
        // the offset.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                super.userIdsExtraBytes()+
                QUALIFIER_OFFSET+
                talkPathExtraBytes()+
                voiceGroupExtraBytes());
    }

    /**
     * Set the qualifier
     * @param qualifier
     */
    public void setQualifier(short qualifier)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                super.userIdsExtraBytes()+
                QUALIFIER_OFFSET+
                talkPathExtraBytes()+
				voiceGroupExtraBytes(),
                qualifier);
    }

    @Override
    public int numBytesInMessage()
    {
        // For example, with no extra bytes the length is 25 + 1 = 26.
        return super.userIdsExtraBytes()+
               QUALIFIER_OFFSET+
               QUALIFIER_LENGTH+
               talkPathExtraBytes()+
               voiceGroupExtraBytes();
    }
}
