package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * A keep alive message on the mobile channel.
 */
public class KeepAliveMsg
    extends MobileMsg
{

    private static final long serialVersionUID = 856593609213301638L;

    private static final short MESSAGE_ID = 1;

    /**
     * This constructor is provided for using when initializing
     * an instance from a byte array containing a message of this type
     * 
     * @param aBytePoolObject (BytePoolObject)
     */
    public KeepAliveMsg(BytePoolObject aBytePoolObject)
        throws MessageException
    {
        super(aBytePoolObject);
    }

    /**
     * This constructor is provided for using when initializing
     * an instance from scratch
     * 
     * @param aCorTag the correlation tag
     * @param aBytePoolObject (BytePoolObject)
     */
    public KeepAliveMsg(short aCorTag, BytePoolObject aBytePoolObject)
        throws MessageException
    {
        super(aCorTag, MESSAGE_ID, aBytePoolObject);

    }

}
