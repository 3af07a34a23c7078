package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractVRregContent;
import com.bridenia.rf.lips.messages.vnicmes.reverse.AbstractVRreg;

import java.nio.ByteBuffer;

/**
 * Mobile Registration message
 *
 */
public class VRreg extends AbstractVRreg
{
    /**
     * Mobile registration message with proxy and mobile service masks at offsets 27 and 28.
     */
    private static final long serialVersionUID = -6034685150656622160L;

    private static final int PROXY_SERVICES_MASK_OFFSET = 27;
    private static final int PROXY_SERVICES_MASK_LENGTH = 1;
    private static final int MES_SERVICES_MASK_OFFSET = 28;
    private static final int MES_SERVICES_MASK_LENGTH = 1;

    public VRreg( final BytePoolObject aBytePoolObject )  throws MessageException
    {
        super( aBytePoolObject );
    }

    public VRreg(final short aSiteId, final short aUserId, final BytePoolObject aBytePoolObject)
    		throws MessageException
    {
    	super( aSiteId, aUserId, aBytePoolObject);
    }
    
	public int numBytesInMessage()
	{
		// 29 bytes ends after the mobile service mask; registration content starts there.
		int theSize = 29 + super.callerIdExtraBytes();
		return( theSize );
	}

    public short getProxyServicesMask()
    {
        return( ByteArrayHelper.getUnsignedByte( getMsgBuffer(), PROXY_SERVICES_MASK_OFFSET + super.callerIdExtraBytes() ));
    }

    public void setProxyServicesMask( short aProxyServicesMask )
    {
            ByteArrayHelper.setUnsignedByte( getMsgBuffer(), PROXY_SERVICES_MASK_OFFSET + super.callerIdExtraBytes(),
            		aProxyServicesMask );
    }

    public short getMesServicesMask()
    {
        return( ByteArrayHelper.getUnsignedByte( getMsgBuffer(), MES_SERVICES_MASK_OFFSET + super.callerIdExtraBytes() ));
    }

    public void setMesServicesMask( short aMesServicesMask )
    {
    	ByteArrayHelper.setUnsignedByte( getMsgBuffer(), MES_SERVICES_MASK_OFFSET + super.callerIdExtraBytes(), 
    			aMesServicesMask );
    }

    /**
     * Checks that the received length matches this message. The length varies with the
     * registration content type, so the content is measured separately.
     *
     * @param aBytePool
     *            - the byte pool object
     * @throws MessageLengthException
     *             if the message does not validate
     */
    @Override
    protected void validateLength( final BytePoolObject aBytePool ) throws MessageLengthException
    {
        // Check to see if this message carries basic RegContent, which adds the group affiliations
        // to the expected length.
        ByteBuffer byteBuffer = aBytePool.getByteBuffer();
        // The buffer position after reading gives the number of bytes received.
        int theBufferPosition = byteBuffer.position();
        int theExpectedLength = numBytesInMessage();
        
        int theRegContentType = AbstractVRregContent.getRegistrationContentType( aBytePool, numBytesInMessage() );
        // Content type 0 is basic content, whose length depends on its group count, so it is
        // measured by building that content at the fixed end. Advanced content (type 1) has a
        // fixed size and is measured the same way.
        if (theRegContentType == 0)
        {
        	theExpectedLength = new VRregBasicContent( getBytePoolObject(), numBytesInMessage()).numBytesInMessage();
        }
        else if (theRegContentType == AbstractVRregContent.ADV_CONTENT_ID)
        {
        	theExpectedLength = new VrRegAdvContent( getBytePoolObject(), numBytesInMessage()).numBytesInMessage();
        }

        // Now perform our check.
        // 
        if (theBufferPosition != theExpectedLength)
        {
            throw( new MessageLengthException( "Message " + this.getClass().getName() +
            										" incorrect lenght. Expected " + theExpectedLength +  
            										" but recieved " + theBufferPosition  ));
        }
    }
}
