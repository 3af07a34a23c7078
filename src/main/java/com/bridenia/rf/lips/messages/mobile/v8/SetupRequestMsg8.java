package com.bridenia.rf.lips.messages.mobile.v8;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.v5.SetupRequestMsg5;

/**
 * Represents Setup Request message.   The Setup Request
 * message is used to initiate a call from the mobile to the server.
 * 
 */
public class SetupRequestMsg8 extends SetupRequestMsg5 {
    public static final int JITTER_BUFFER_ADVISOR_UNKNOWN = 0xFF;
    private static final long serialVersionUID = 4138633961924986847L;

    protected static final int JITTER_BUFFER_ADVISOR_LENGTH = 1;
    /**
     * The advisor byte is placed one byte after MISC_PARAM_BIT_MASK_OFFSET. The accessors shift
     * these base offsets by callerIdExtraBytes() only.
     */
    protected static final int JITTER_BUFFER_ADVISOR_OFFSET = MISC_PARAM_BIT_MASK_OFFSET 
        + 1;

    protected static final int VOCODER_TYPE_LENGTH = 2;
    protected static final int VOCODER_TYPE_OFFSET = JITTER_BUFFER_ADVISOR_OFFSET + JITTER_BUFFER_ADVISOR_LENGTH;

    /**
     * The advisor byte and the two-byte vocoder type end the fixed layout.
     */
    protected static final int MSG_LENGTH = VOCODER_TYPE_OFFSET + VOCODER_TYPE_LENGTH;

    /**
     * Constructs a SetupRequestMsg8 instance using the specified byte pool
     * object.
     * 
     * @param bpo
     *            Byte pool object to use for the message.
     * @throws MessageException
     *             the message exception
     */
    public SetupRequestMsg8(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }

    /**
     * Constructs a SetupRequestMsg8 using the specified version ID and byte
     * pool object.
     * 
     * @param aVersionId
     *            version ID to set.
     * @param bpo
     *            Byte pool object to use for the message.
     * @throws MessageException
     *             the message exception
     */
    public SetupRequestMsg8(short aVersionId, BytePoolObject bpo) throws MessageException {
        super(aVersionId, bpo);
    }

    /**
     * Gets the number of bytes in this message.
     * 
     * @return Number of bytes.
     */
    public int numBytesInMessage() {
        // With no caller ID extra bytes this is MSG_LENGTH; three extra bytes give MSG_LENGTH + 3.
        return MSG_LENGTH + callerIdExtraBytes();
    }

    /**
     * Gets the Jitter Buffer Advisor of the Ambe vocoder configured on this
     * server.  Returns 0xFF when advisor is unknown.
     * 
     * @return the jitter buffer advisor
     */
    public short getJitterBufferAdvisor() {
        // Reads 0..255, where 0xFF equals JITTER_BUFFER_ADVISOR_UNKNOWN.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), JITTER_BUFFER_ADVISOR_OFFSET + callerIdExtraBytes());
    }

    /**
     * Sets the Jitter Buffer Advisor.
     * 
     * @param aJba
     *            the jitter buffer advisor
     */
    public void setJitterBufferAdvisor(short aJba) {
        // Set the caller ID first. A later change in its extra bytes moves this field without
        // moving the byte already written.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), JITTER_BUFFER_ADVISOR_OFFSET + callerIdExtraBytes(), aJba);
    }
    
    /**
     * Gets the vocoder type.  The vocoder type gives the client the ability to
     * inform the server what type of vocoder the client wishes to use.
     * 
     * @return integer which indicates the vocoder type of the mobile
     */
    public int getVocoderType() {        
        // Two bytes, read unsigned as 0..65535.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), VOCODER_TYPE_OFFSET + callerIdExtraBytes());
    }

    /**
     * Set the vocoder type.  The vocoder type gives the client the ability to  
     * inform the server what type of vocoder the client wishes to use.
     * 
     * @param type integer which indicates the vocoder type of the mobile. 
     */
    public void setVocoderType(int type) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), 
            VOCODER_TYPE_OFFSET + callerIdExtraBytes(), type);        
    }
}
