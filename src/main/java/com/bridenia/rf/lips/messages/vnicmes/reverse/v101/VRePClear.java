/*
 * Lays out a message holding one 2-byte unsigned alert sequence number at offset 19, moved by
 * callerIdExtraBytes(), for a total size of 21 bytes plus that shift.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

public class VRePClear extends AbstractSiteIdUserIdViniMsg
{
	private static final long serialVersionUID = 1L;
	public static final short MSG_LENGTH = 21;
	
	private static final int ALERT_SEQ_NUM_OFFSET = 19;
	private static final int ALERT_SEQ_NUM_LENGTH = 2;
	
	public VRePClear( BytePoolObject aBytePoolObject )  throws MessageException
	{
		super( aBytePoolObject );
		
	}
	
	public VRePClear( short site, short MobileId, BytePoolObject aBytePool ) throws MessageException
	{
		super(site, MobileId, aBytePool);
	}
	
	public int numBytesInMessage()
    {
    	// MSG_LENGTH 21 is ALERT_SEQ_NUM_OFFSET plus ALERT_SEQ_NUM_LENGTH, so the sequence number
    	// is the last field; with no caller-ID extras the size is 21.
    	int theSize = MSG_LENGTH + super.callerIdExtraBytes();
    	return( theSize );
    	
    }
	
	public int getAlertSeqNum()
    {
        return( ByteArrayHelper.getUnsignedShort(
        		getMsgBuffer(),  ALERT_SEQ_NUM_OFFSET + super.callerIdExtraBytes()));
    }

    public void setAlertSeqNum( int aAlertSeqNum )
    {
    	ByteArrayHelper.setUnsignedShort( 
        		getMsgBuffer(), ALERT_SEQ_NUM_OFFSET + super.callerIdExtraBytes(), 
        		aAlertSeqNum );
    }

}
