/*
 * Reverse negative acknowledgement with opcode 4. Its only body field is a one-byte reason at
 * offset 3, and the message is always four bytes long. The two public codes give the reasons
 * out-of-memory and logical inconsistency.
 */
package com.bridenia.rf.lips.messages.vnicbs.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractVnicBsMsg;

public class BrConfigNakMsg extends AbstractVnicBsMsg {
	
	/**
	 * 
	 */
	private static final long serialVersionUID = 4746647112311295614L;

	/**
	 * The reason at offset 3 with length 1 ends the message, so 3 + 1 gives 4.
	 */
	private static final int MSG_LENGTH = 4;
	
	// The offsets for the REASON info within this message
	private static final int REASON_OFFSET    = 3;
	private static final int REASON_LENGTH    = 1;
	
	public static final short NAK_CODE_OUT_OF_MEM 			= 1;
	public static final short NAK_CODE_LOGICAL_INCONST 		= 2;
	
    // The OpCode for this message type
    private static final short MESSAGE_ID = 4;

    public BrConfigNakMsg(short protocolVersion, BytePoolObject bpo) throws MessageException
    {
    	super( protocolVersion, MESSAGE_ID, bpo );
    }

    public BrConfigNakMsg( BytePoolObject inobj) throws MessageException
    {
    	super(inobj);
    }
    
    /**************************************
     *			REASON(3..3)
     **************************************/
    public short getReason()
    {
    	// Byte 3 is read directly, with no base offset added as the config messages do.
    	return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REASON_OFFSET);
    }

    public void setReason(short reason)
    {
    	ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REASON_OFFSET, reason);
	}
    

    
    @Override
    public int numBytesInMessage(){
    	// The length stays the same for every protocol version.
    	return MSG_LENGTH;
    }
}
