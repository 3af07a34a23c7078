/*
 * Message whose fixed part is 20 bytes plus any caller id extension, followed by a variable run of
 * registration options read through RegistrationOptionsIterator. The option count sits in the last
 * fixed byte, at 19 shifted by callerIdExtraBytes(). Because the options leave the size
 * open-ended, numBytesInMessage takes the size from the buffer limit instead of computing it. The
 * length check is overridden to do nothing.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

public class VFiack extends AbstractSiteIdUserIdViniMsg implements IRegOption
{
    private static final long serialVersionUID = 1L;
    
    private static final int MSG_LENGTH = 20;
    private static final int NUM_PARAMETER_OPTIONS_OFFSET = 19;
    private static final int NUM_PARAMETER_OPTIONS_LENGTH = 1;
    private static final int PARAMETER_OPTIONS_OFFSET = NUM_PARAMETER_OPTIONS_OFFSET + NUM_PARAMETER_OPTIONS_LENGTH;
       
    public VFiack(BytePoolObject bytes) throws MessageException
    {
        super(bytes);
    }
    
    public VFiack(short siteId, short userId, BytePoolObject bytes) throws MessageException
    {
        super(siteId, userId, bytes);
    }
    
    
    @Override
    public int numBytesInMessage()
    {
        // Uses the byte buffer's limit, so the result covers whatever options lie within the limit
        // and depends on the limit being set to the message end.
        return this.getBytePoolObject().getByteBuffer().limit();
    }
    
    
    @Override
    public int length()
    {
        // Fixed part only, e.g. 20 bytes with no caller id extension or 22 with two extra bytes.
        int numExtraBytes = callerIdExtraBytes();
        return numExtraBytes + MSG_LENGTH;
    }
    
    
    /**
     * Empty, so a buffer of any size passes this check.
     */
    @Override
    protected void validateLength(BytePoolObject bytePoolObj) throws MessageLengthException
    {
    }
    
    
    public short getNumParameterOptions()
    {
        int numExtraBytes = callerIdExtraBytes();
        // Unsigned byte, so the count ranges from 0 to 255.
        short numParameterOptions = ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), numExtraBytes + NUM_PARAMETER_OPTIONS_OFFSET);
        return numParameterOptions;
    }
    
    
    public void setNumParameterOptions(short numParameterOptions)
    {
        int numExtraBytes = callerIdExtraBytes();
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), numExtraBytes + NUM_PARAMETER_OPTIONS_OFFSET, numParameterOptions);
    }
    
    
    @Override
    public RegistrationOptionsIterator getOptionsIterator()
    {
        // The iterator receives the whole message rather than a starting offset.
        return new RegistrationOptionsIterator(this);
    }
}
