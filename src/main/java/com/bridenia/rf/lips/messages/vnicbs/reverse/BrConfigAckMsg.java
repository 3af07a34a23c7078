/*
 * Reverse message with opcode 3 and no body fields of its own. The first constructor builds a new
 * message for a given protocol version and passes MESSAGE_ID to the base class. The second wraps
 * an existing buffer.
 */
package com.bridenia.rf.lips.messages.vnicbs.reverse;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractVnicBsMsg;

public class BrConfigAckMsg extends AbstractVnicBsMsg {
	
	private static final long serialVersionUID = -5665122007922317004L;
	
    // The OpCode for this message type
    private static final short MESSAGE_ID = 3;

    public BrConfigAckMsg(short protocolVersion, BytePoolObject bpo) throws MessageException
    {
    	super( protocolVersion, MESSAGE_ID, bpo );
    }

    public BrConfigAckMsg( BytePoolObject inobj) throws MessageException
    {
    	super(inobj);
    }
}
