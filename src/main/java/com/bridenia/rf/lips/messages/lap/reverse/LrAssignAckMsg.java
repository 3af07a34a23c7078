package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * The message from SW IFC to LSP IFC acknowledges an assignment of a MHandle
 * to the Mobile Console to the IFC.<br/>
 * <br/>
 * 
 * 
 * <br/>
 * The following table illustrates the LR_ASSIGN_ACK byte message layout<br/>
 * <table border="1" cellspacing="0">
 * <tr>
 * <td><b>Description</b></td>
 * <td><b>Offset</b></td>
 * <td><b>Size</b></td>
 * <td><b>Valid Range</b></td>
 * </tr>
 * <tr>
 * <td><b>Reserved</b></td>
 * <td><b>0</b></td>
 * <td><b>2</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>Message ID</b></td>
 * <td><b>2</b></td>
 * <td><b>2</b></td>
 * <td><b>34</b></td>
 * </tr>
 * <tr>
 * <td><b>Return Result</b></td>
 * <td><b>5</b></td>
 * <td><b>1</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * 
 * </table><br/>
 * 
 * <br/>
 * 
 * 
 * "The D-SW assumes ownership of the MHandle specified in the message from the
 * LSP-AG if the LrAssignAckMsg returns a status of zero. The D-SW ignores
 * subsequent LrAssignMhandleMsgs if the previous assignment has produced an
 * unacknowledged LrAssignAckMsg from the LSP-AG, or if the D-SW already owns
 * the MHandle. The D-SW releases ownership of the MHandle during shutdown
 * procedures."
 * 
 * 
 * 
 */
public class LrAssignAckMsg extends AbstractLapRegServerMsg
{
    private static final long serialVersionUID = 2903581133565929103L;

    private static final short MESSAGE_ID = 34;
    
    /**
     * These two fields are not final, but they are used only in the static initializer that sets
     * MSG_LENGTH.
     */
    private static int RETURN_RESULT_OFFSET = 5;
    private static int RETURN_RESULT_LENGTH = 1;
    
    protected static final int MSG_LENGTH;
    
    static
    {
        // 5 + 1 = 6 bytes. The return result is the last byte of this fixed-size message.
        MSG_LENGTH = RETURN_RESULT_OFFSET + RETURN_RESULT_LENGTH;
    }
    
    public LrAssignAckMsg(BytePoolObject poolObject) throws MessageException
    {
        super(poolObject);
    }
    
    public LrAssignAckMsg(short origin, BytePoolObject poolObject) throws MessageException
    {
        super(origin, MESSAGE_ID, poolObject);
    }
    
    @Override
    public int numBytesInMessage()
    {
        // Always 6, no matter what the buffer's limit is.
        return MSG_LENGTH;
    }
    
    /**
     * Get status of the MHandle assignment.
     * The return status of the MHandle assignment where zero means the
     * assignment was accepted; any other value indicates some reason
     * as to why the assignment was not accepted.
     * @return status
     */
    public short getReturnStatus()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RETURN_RESULT_OFFSET);
    }
    
    /**
     * Set status of the MHandle assignment.
     * The return status of the MHandle assignment where zero means the
     * assignment was accepted; any other value indicates some reason
     * as to why the assignment was not accepted.
     * @param status
     */
    public void setReturnStatus(short status)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RETURN_RESULT_OFFSET, status);
    }
}
