package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractCorTagMsg;

/**
 * Base for messages that carry a 4-byte hash at offset 3 followed by a 2-byte reserved field at
 * offset 7. Constructing one marks the pool object as a mobile channel.
 */
public abstract class MHandleMsg
    extends AbstractCorTagMsg
{

    private static int MHANDLE_HASH_OFFSET = 3;

    private static int MHANDLE_RESERVED_OFFSET = 7;

    /**
     * Four hash bytes plus the two reserved bytes, added on top of the parent size.
     */
    private static int MSG_LENGTH = 6;

    private static final long serialVersionUID = 5414249052526165146L;

    /**
     * This constructor is provided for using when initializing an instance from
     * a byte array containing a message of this type
     * 
     * @param aBytePoolObject (BytePoolObject)
     */
    public MHandleMsg(BytePoolObject aBytePoolObject)
        throws MessageException
    {
        super(aBytePoolObject);
        aBytePoolObject.setChannelType(BytePoolObject.MOBILE_CHANNEL);
    }

    /**
     * This constructor is provided for using when initializing an instance from
     * scratch
     * 
     * @param corTag the correlation tag
     * @param msgId the message Id
     * @param aBytePoolObject (BytePoolObject)
     */
    public MHandleMsg(short corTag, short msgId, BytePoolObject aBytePoolObject)
        throws MessageException
    {
        super(corTag, msgId, aBytePoolObject);
        aBytePoolObject.setChannelType(BytePoolObject.MOBILE_CHANNEL);
    }

    public int numBytesInMessage()
    {
        return MSG_LENGTH + super.numBytesInMessage();
    }

    public long getHash()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
            MHANDLE_HASH_OFFSET);
    }

    public int getReserved()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
            MHANDLE_RESERVED_OFFSET);
    }

    public void setHash(long hash)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), MHANDLE_HASH_OFFSET,
            hash);
    }

    public void setReserved(int reserved)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
            MHANDLE_RESERVED_OFFSET, reserved);
    }

}
