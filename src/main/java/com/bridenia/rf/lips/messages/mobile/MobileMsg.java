package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractCorTagMsg;

/**
 * Base for mobile channel messages: byte 3 is reserved and bytes 4 to 7 hold the mHandle hash,
 * giving an 8-byte header that subclasses build their bodies after.
 */
public abstract class MobileMsg
    extends AbstractCorTagMsg implements IMHandleHashMsg
{

    private static int MHANDLE_HASH_LENGTH = 5;

    private static int MHANDLE_HASH_OFFSET = 3;

    /**
     * Length of the base mobile message including the mHandle hash
     */
    protected static final int MSG_LENGTH = MHANDLE_HASH_OFFSET
        + MHANDLE_HASH_LENGTH;

    private static final long serialVersionUID = -5087561670180233418L;

    /**
     * This constructor is provided for using when initializing
     * an instance from a byte array containing a message of this type
     * 
     * @param aBytePoolObject (BytePoolObject)
     */
    public MobileMsg(BytePoolObject aBytePoolObject)
        throws MessageException
    {
        super(aBytePoolObject);
        aBytePoolObject.setChannelType(BytePoolObject.MOBILE_CHANNEL);
    }

    /**
     * This constructor is provided for using when initializing
     * an instance from scratch
     * 
     * @param aCorTag the correlation tag
     * @param aMessageId the message Id
     * @param aBytePoolObject (BytePoolObject)
     */
    public MobileMsg(short aCorTag, short aMessageId,
        BytePoolObject aBytePoolObject)
        throws MessageException
    {
        super(aCorTag, aMessageId, aBytePoolObject);
        aBytePoolObject.setChannelType(BytePoolObject.MOBILE_CHANNEL);
    }

    public int numBytesInMessage()
    {
        return MSG_LENGTH;
    }

    /**
     * The hash is read at offset 4, after the reserved byte.
     */
    public long getMHandleHash()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
            MHANDLE_HASH_OFFSET + 1);
    }

    /**
     * Reads the hash straight from a raw buffer using the same offset, without building a message.
     */
    public static long getMHandle(BytePoolObject aPoolObject)
    {
        return ByteArrayHelper.getUnsignedInt(aPoolObject.getBuffer(),
            MHANDLE_HASH_OFFSET + 1);
    }

    /**
     * {@inheritDoc}
     */
    public void setMHandleHash(long aMHandleHash)
    {
        /*
         * Set reserved byte
         */
        ByteArrayHelper
            .setUnsignedByte(getMsgBuffer(), MHANDLE_HASH_OFFSET, (short) 0);
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), MHANDLE_HASH_OFFSET + 1,
            aMHandleHash);
    }

    public boolean isSupportExtendedForm()
    {
        return true;
    }

}
