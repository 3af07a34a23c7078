/*
 * Reads and writes a fixed-size mobile-channel message that carries an in-call control function
 * for a spurt handle. Both fields are single unsigned bytes placed right after the base mobile
 * header, so the whole message is the base length plus two bytes. An instance either wraps an
 * incoming buffer or builds a new message with message id 33 and a correlation tag. Fields are
 * then read and set through the accessors, which work directly on the shared message buffer.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class IncallControlMsg
    extends MobileMsg
{

    private static final long serialVersionUID = 5047463873561446472L;

    private static final int SPURT_HANDLE_LENGTH = 1;

    private static final int FUNCTION_LENGTH = 1;

    /**
     * Function codes 1 to 13 below are the values kept in the function byte; setFunction writes
     * whatever value it gets, so callers pick from these.
     */
    public static final short QUEUE_FUNCTION = 1;

    public static final short BUSY_DENY_FUNCTION = 2;

    public static final short MUTE_FUNCTION = 3;

    public static final short PROCEED_FUNCTION = 4;

    public static final short UNMUTE_FUNCTION = 5;

    public static final short UNREG_FUNCTION = 6;

    public static final short TARGET_NOT_REG_FUNCTION = 7;

    public static final short TARGET_INVALID_FUNCTION = 8;

    public static final short DENY_INVALID_SAID = 9;
    
    public static final short DENY_GROUP_IS_PSS = 10;
    
    public static final short QUEUE_TIMED_FUNCTION = 11;
    
    public static final short DENY_NOT_IN_SCANLIST = 12;
    
    public static final short TARGET_ICALL_UNSUPPORTED = 13;

    /**
     * Same value as MobileMessageIdMap.CC_CONTROL_REQ.
     */
    private static final short MESSAGE_ID = 33;

    /**
     * The base header is 8 bytes (hash offset 3 plus hash length 5 in MobileMsg), so the spurt
     * handle sits at byte 8 and the function at byte 9.
     */
    private static final int SPURT_HANDLE_OFFSET = MobileMsg.MSG_LENGTH;

    private static final int FUNCTION_OFFSET = SPURT_HANDLE_OFFSET
        + SPURT_HANDLE_LENGTH;

    /**
     * This constructor is provided for using when initializing
     * an instance from a byte array containing a message of this type
     * 
     * @param aBytePoolObject (BytePoolObject)
     */
    public IncallControlMsg(BytePoolObject aBytePoolObject)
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
    public IncallControlMsg(short aCorTag, BytePoolObject aBytePoolObject)
        throws MessageException
    {
        super(aCorTag, MESSAGE_ID, aBytePoolObject);
    }

    public int numBytesInMessage()
    {
        // Gives 9 + 1 = 10 bytes.
        return FUNCTION_OFFSET + FUNCTION_LENGTH;
    }

    public short getSpurtHandle()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
            SPURT_HANDLE_OFFSET);
    }

    public void setSpurtHandle(short aSpurtHandle)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_HANDLE_OFFSET,
            aSpurtHandle);
    }

    public short getFunction()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FUNCTION_OFFSET);
    }

    public void setFunction(short aFuntion)
    {
        ByteArrayHelper
            .setUnsignedByte(getMsgBuffer(), FUNCTION_OFFSET, aFuntion);
    }

}
