/*
 * Lays out a deregistration message as a single 2-byte unsigned nonce at offset 19, shifted by
 * callerIdExtraBytes(), which every size and field calculation here adds.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

public class VRdereg extends AbstractSiteIdUserIdViniMsg
{
    private static final long serialVersionUID = 2641373021253502814L;

    private static final int NONCE_OFFSET = 19;
    private static final int NONCE_LENGTH   = 2;
    
    public VRdereg(final BytePoolObject aBytePoolObject) throws MessageException
    {
        super( aBytePoolObject );
    }
    
    public VRdereg(final short aSiteId, final short aUserId, final BytePoolObject aBytePoolObject)
    		throws MessageException
    {
    	super( aSiteId, aUserId, aBytePoolObject);
    }
    
    public int numBytesInMessage()
	{
		// 19 + 2 = 21 bytes plus any caller-ID extra bytes, so with none the message is 21 bytes.
		int theSize = NONCE_OFFSET + NONCE_LENGTH + super.callerIdExtraBytes();
		return( theSize );
	}
    
    public int getNonce()
    {
        // Reads the two bytes that end the message as an unsigned value from 0 to 65535.
        return( ByteArrayHelper.getUnsignedShort( 
        		this.getMsgBuffer(), NONCE_OFFSET + super.callerIdExtraBytes() ));
    }
    
    public void setNonce( int aNonce )
    {
        ByteArrayHelper.setUnsignedShort( 
        		this.getMsgBuffer(), NONCE_OFFSET + super.callerIdExtraBytes(), 
        		aNonce );
    }
    
}
