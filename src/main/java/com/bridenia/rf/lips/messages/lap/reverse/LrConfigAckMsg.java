package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * This message from the LSP IFC to LSP LRM indicates the result of a D-SW registration
 * request and Operation State.<br/>
 * <br/>
 * <table border="1" cellspacing="0">
 * <tr>
 * <td><b>Message ID</b></td>
 * <td><b>Message&nbsp;Length</b></td>
 * <td><b>Direction</b></td>
 * <td><b>Sent By</b></td>
 * <td><b>Description</b></td>
 * <td><b>Receipt Action</b></td>
 * </tr>
 * <tr>
 * <td><b>0x05</b></td>
 * <td><b>7</b></td>
 * <td><b>Reverse</b></td>
 * <td><b>LSP IFC</b></td>
 * <td><b><a href="LrConfigAckMsg.html">LrConfigAckMsg</a></b> -
 * Reports the status of the activation operation and provides a generic operation status report.</td>
 * <td>Ensure response within required timer. If no exit condition,
 * forward to DM.
 * Else free rscs and return to <b><a href="#off">Off State</a></b>.
 * Else transition to <b><a href="#operational">Operational State</a></b>
 * and consider registration item complete.</td>
 * </tr>
 * 
 * </table><br/>
 * <br/>
 * 
 * 
 *
 */

public class LrConfigAckMsg extends AbstractLapRegServerMsg
{
    private static final long serialVersionUID = -4613963175616986671L;

    private static final short MESSAGE_ID = 5;
    
    /**
     * Fixed size: the 5-byte header plus the return status and operation state bytes.
     */
    protected static final int MSG_LENGTH                   = 7;
    
    private static final int ACTIVATE_RETURN_STATUS_OFFSET = 5;
    private static final int ACTIVATE_RETURN_STATUS_LENGTH = 1;
    
    private static final int OPERATION_STATE_OFFSET        = 6;
    private static final int OPERATION_STATE_LENGTH        = 1;

    /**
     * Values for the activate return status byte. Only zero means success.
     */
    public static final short ACTIVATE_RETURN_STATUS_SUCCESS           = 0;
    public static final short ACTIVATE_RETURN_STATUS_ILLEGAL           = 1;
    public static final short ACTIVATE_RETURN_STATUS_UNABLE_TO_COMPLY  = 2;

    public LrConfigAckMsg(BytePoolObject poolObject) throws MessageException
    {
        super(poolObject);
    }

    public LrConfigAckMsg(short origin, BytePoolObject poolObject) throws MessageException
    {
        super(origin, MESSAGE_ID, poolObject);
    }

    //*******************************************************
    // Activate Return Status
    //*******************************************************
    /**
     * Get the Activation Operation Return Status.
     * @return Activation Operation Return Status
     * @see #setActivateReturnStatus
     */
    public short getActivateReturnStatus()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ACTIVATE_RETURN_STATUS_OFFSET);
    }
    /**
     * Set the Activation Operation Return Status.
     * @param status Activation Operation Return Status
     * @see #getActivateReturnStatus
     */
    public void setActivateReturnStatus(short status)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ACTIVATE_RETURN_STATUS_OFFSET, status);
    }

    //*******************************************************
    // Operation State
    //*******************************************************
    /**
     * Get the Operation State of the Server reporting the message.
     * @return Operation State
     * @see #setOperationState
     */
    public short getOperationState()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), OPERATION_STATE_OFFSET);
    }
    /**
     * Set the Operation State of the Server reporting the message.
     * @param operaionState Operation State
     * @see #getOperationState
     */
    public void setOperationState(short operaionState)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), OPERATION_STATE_OFFSET, operaionState);
    }
    
    @Override
    public int numBytesInMessage()
    {
        // Always 7, no matter what the buffer's limit is.
        return MSG_LENGTH;
    }
}
