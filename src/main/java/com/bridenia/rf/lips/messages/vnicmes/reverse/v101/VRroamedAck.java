/*
 * Defines a roamed acknowledgment that adds status codes and constructors to
 * AbstractSiteIdUserIdViniStatusMsg, from which all its fields come.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniStatusMsg;

/**
 * Roamed acknowledgment carrying a status: success, unspecified failure or unknown MES.
 */
public class VRroamedAck extends AbstractSiteIdUserIdViniStatusMsg
{
	private static final long  serialVersionUID             = 1501434712651280874L;
    /**
     * Values run from 0 to 2, with 0 for success, and match the codes in VRreregAck.
     */
    public static final short STATUS_SUCCESS               = 0x0000;
    public static final short FAILED_UNSPEC                = 0x0001;
    public static final short FAILED_UNKNOWN_MES          = 0x0002;

    /**
     * Both constructors pass their arguments unchanged to the superclass.
     */
    public VRroamedAck( BytePoolObject aBytePoolObject ) throws MessageException
    {
        super( aBytePoolObject );
    }

    public VRroamedAck( final short aSiteId, final short aUserId, final BytePoolObject aBytePool ) throws MessageException
    {
    	super( aSiteId, aUserId, aBytePool);
	}
}
