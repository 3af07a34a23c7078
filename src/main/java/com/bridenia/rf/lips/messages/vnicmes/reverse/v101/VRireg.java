/*
 * Wraps a registration-option message: a one-byte option count at 19 and options from 20, both
 * moved by callerIdExtraBytes(). It hands itself through IRegOption to a
 * RegistrationOptionsIterator, and both size methods count only the 20-byte fixed part, not the
 * options.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

public class VRireg extends AbstractSiteIdUserIdViniMsg implements IRegOption
{
    private static final long serialVersionUID = 1L;

    private static final int    NUM_PARAMETER_OPTIONS_LENGTH  = 1;
    private static final int    NUM_PARAMETER_OPTIONS_OFFSET  = 19;
    private static final int    PARAMETER_OPTIONS_OFFSET      = 20;

    /**
     * Equals PARAMETER_OPTIONS_OFFSET, so the sizes end where the options begin.
     */
    private final static int MSG_LENGTH               = (PARAMETER_OPTIONS_OFFSET);

    public VRireg( final BytePoolObject aBytePoolObject ) throws MessageException
    {
    	super( aBytePoolObject );
    }

    public VRireg(final short aSiteId, final short aUserId, final BytePoolObject aBytePool) throws MessageException
    {
        super(aSiteId, aUserId, aBytePool);
    }
    
	public int numBytesInMessage()
	{
		int theSize = MSG_LENGTH + super.callerIdExtraBytes();
		return( theSize );
	}

    public int length() 
    { 
    	// Same value as numBytesInMessage(), for example 20 with no caller-ID extra bytes.
    	return (MSG_LENGTH + super.callerIdExtraBytes()); 
    }

    public short getNumParameterOptions()
    {
    	
        // One byte, so the count ranges from 0 to 255.
        return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), 
        		NUM_PARAMETER_OPTIONS_OFFSET + super.callerIdExtraBytes() );
    }

    public void setNumParameterOptions( final short aNumParameterOptions )
    {
        ByteArrayHelper.setUnsignedByte( getMsgBuffer(), 
        		NUM_PARAMETER_OPTIONS_OFFSET + super.callerIdExtraBytes(), 
        		aNumParameterOptions );
    }

    public RegistrationOptionsIterator getOptionsIterator()
    {
        // Each call builds a new iterator over this message.
        return( new RegistrationOptionsIterator( this ));
    }
    
}
