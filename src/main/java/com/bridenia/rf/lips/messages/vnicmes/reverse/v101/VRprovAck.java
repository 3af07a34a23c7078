/*
 * Wraps a provisioning acknowledgment whose fields all come from
 * AbstractSiteIdUserIdViniStatusMsg; this class adds only constructors and the outcome codes.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniStatusMsg;

public class VRprovAck extends AbstractSiteIdUserIdViniStatusMsg
{
	private static final long  serialVersionUID             = 8664341891349698951L;
    /**
     * Outcome codes: 0 accepted, 1 rejected for an unspecified reason, 2 rejected for lack of
     * space.
     */
    public static final short PROVISION_ACCEPTED           = 0x0000;
    public static final short PROVISION_REJECTED_UNSPECIFIED = 0x0001;
    public static final short PROVISION_REJECTED_NO_SPACE = 0x0002;

    public VRprovAck( BytePoolObject aBytePoolObject ) throws MessageException
    {
        super( aBytePoolObject );
    }
    
    public VRprovAck( final short aSiteId, final short aUserId, final BytePoolObject aBytePool ) throws MessageException
    {
    	super( aSiteId, aUserId, aBytePool);
	}
}
