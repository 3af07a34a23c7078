package com.bridenia.rf.lips.messages.vniccon.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;

/**
 * This is the Boot Nak message from VNIC.  It carries the reason the connection
 * was rejected.
 */
public class UfConnBootNakMsg extends AbstractVnicConsoleMsg
{
    private static final long serialVersionUID = 8454106563506073303L;
    
    /*
     * Lengths of the fields contained in this message
     */
    private static int REJECTION_REASON_LENGTH = 1;
    
    /*
     * Calculated offsets for the fields contained in this message.  This is
     * just precalculated for us so we don't have to do this everytime.
     */
    private static int REJECTION_REASON_OFFSET = AbstractVnicConsoleMsg.MSG_LENGTH;
    
    /*
     * The total length of the fields within this message.
     */
    protected static final int MSG_LENGTH = 
            REJECTION_REASON_OFFSET + REJECTION_REASON_LENGTH;
    
    /**
     * Constructor for this message class.
     * 
     * @param byteBuffer from the UDI.  Could be used by other nodes
     * but we'll be supplying this byte array for the appropriate udi when
     * writing.
     */
    public UfConnBootNakMsg(BytePoolObject byteBuffer) throws MessageException
    {
        // Wraps an existing buffer; the rejection reason is read in place just after the common
        // header.
        super(byteBuffer);     
    }
    
    /**
     * Constructor for this message.
     */
    public UfConnBootNakMsg(short msgType, short msgId, BytePoolObject byteBuffer) throws MessageException
    {
        // Builds a Nak of the given type and id in the supplied buffer; set the rejection reason
        // afterwards.
        super(msgType, msgId, byteBuffer);
    }
    
    /**
     * Get the # of bytes in the message.
     * 
     * @return Current total for all of the fields.
     */
    @Override
    public int numBytesInMessage()
    {
        // The body is one byte, so the message is the header length plus 1.
        return MSG_LENGTH;
    }
    
    /**
     * Getters for the major fields defined for this message.
     */
    public short getRejectionReason()
    {
        // The reason is a single unsigned byte, returned as 0 to 255 in a short.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REJECTION_REASON_OFFSET);
    }
    
    public void setRejectionReason(short rejectionReason)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REJECTION_REASON_OFFSET, rejectionReason); 
    }
}
