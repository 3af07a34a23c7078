package com.bridenia.rf.lips.messages.vnicmes;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Base class for VNIC MES messages carrying a site ID, a user ID, a VINI
 * and a status code.
 * 
 *
 */
public abstract class AbstractSiteIdUserIdViniStatusMsg extends AbstractSiteIdUserIdViniMsg
{
    /** Serial version id. */
    private static final long serialVersionUID = -5740782169499803661L;

    /** Message length in bytes. */
    protected static final int MSG_LENGTH = AbstractSiteIdUserIdViniMsg.MSG_LENGTH + 1;

    /** The offset in bytes into the buffer for the Status code. */
    private static final int STATUS_OFFSET = AbstractSiteIdUserIdViniMsg.MSG_LENGTH;

    /** The length in bytes of the Status code. */
    private static final int STATUS_LENGTH = 1;

    /**
     * Create a new instance of this message type.
     * @param msgId the message Identifier
     * @param msgVersion the message version
     * @param messageSource the BytePoolObject into which the contents of the message
     * will be placed.
     * @throws MessageException the exception that may be thrown if an error occurs
     * during the creation of the message
     */
    public AbstractSiteIdUserIdViniStatusMsg(short msgId, short msgVersion, BytePoolObject messageSource) throws MessageException
    {
        super(msgId, msgVersion, messageSource);
    }

    /**
     * Create a new instance of this message type.
     * @param messageSource the BytePoolObject into which the contents of the message
     * will be placed.
     * @throws MessageException the exception that may be thrown if an error occurs
     * during the creation of the message
     */
    public AbstractSiteIdUserIdViniStatusMsg(BytePoolObject messageSource) throws MessageException
    {
        super( messageSource);
    }

    /**
     * Get the number of bytes used by this message.
     * @return the number of bytes used by the message
     */
    public int numBytesInMessage()
    {
        // The status byte comes after the VINI, so it follows the same long form shift.
        return (super.callerIdExtraBytes() + MSG_LENGTH);
    }

    /** Get the status value for this message.
     * @return the status value corresponding the field in the Byte Pool object
     * used to construct this message instance */
    public short getStatus()
    {
        // In short form the status byte sits at offset 19, and in long form at offset 22.
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), STATUS_OFFSET + callerIdExtraBytes());
    }

    /** set the status value for this message.
     * @param status The status value. */
     public void setStatus(short status)
     {
         ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), STATUS_OFFSET + callerIdExtraBytes(), status);
     }

}
