/*
 * Base for console messages that places a one-byte header type at offset 3, a two-byte pool ID at
 * 4 and a two-byte device ID at 6, for a fixed total of 8 bytes. Both constructors let the
 * tag-message base set up the buffer, then mark the pool object with the VIDA channel type.
 * Extended form is reported as unsupported, and the accessors read and write the buffer at fixed
 * offsets.
 */
package com.bridenia.rf.lips.messages.vniccon;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractCorTagMsg;

/*
 * Base class for VNIC console messages. 
 */
public class AbstractVnicConsoleMsg extends AbstractCorTagMsg 
{

    private static final long serialVersionUID = 594195848852670955L;
    
    /**
     * The offsets chain from the lengths: header at 3, pool ID at 3 + 1 = 4, device ID at 4 + 2 =
     * 6, and length 6 + 2 = 8.
     */
    private static int HEADER_TYPE_LENGTH = 1;
	
	private static int POOL_ID_LENGTH = 2;
	
	private static int DEVICE_ID_LENGTH = 2;
	
	private static int HEADER_TYPE_OFFSET = 3;
	
	private static int POOL_ID_OFFSET = HEADER_TYPE_OFFSET + HEADER_TYPE_LENGTH;
	
	private static int DEVICE_ID_OFFSET = POOL_ID_OFFSET + POOL_ID_LENGTH;
	
	/**
	 * Protected so that subclasses can place their own fields after byte 8 and add to this length.
	 */
	protected static final int MSG_LENGTH = DEVICE_ID_OFFSET + DEVICE_ID_LENGTH;

	//-------------------------------------------------------------------------
	//	Construction
	//-------------------------------------------------------------------------
	
	public AbstractVnicConsoleMsg(BytePoolObject bytePoolObject) throws MessageException 
	{
		super(bytePoolObject);				
		// Both constructors set the channel type after the super call, so the pool object is
		// marked VIDA whichever constructor builds the message.
		bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	public AbstractVnicConsoleMsg(short corTag, short messageId, BytePoolObject bytePoolObject) throws MessageException 
	{
		super(corTag, messageId, bytePoolObject);	
		bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}
	


	@Override
	public boolean isSupportExtendedForm()
	{		
		// This class always returns false; a subclass that needs the extended form would have to
		// override this.
		return false;	
	}
	
    @Override    
    public int numBytesInMessage()
    {    
    	// Returns the fixed 8 bytes, so a subclass with extra fields must override this to count
    	// them.
    	return MSG_LENGTH;
    }
    
   

	//-------------------------------------------------------------------------
	//	Attribute Accessors
	//-------------------------------------------------------------------------	
	
	public short getHeaderType()
	{
		// The byte is read unsigned into a short, so values from 128 to 255 do not come back
		// negative.
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), HEADER_TYPE_OFFSET );
	}
	
	public void setHeaderType( short headerType ) 
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), HEADER_TYPE_OFFSET, headerType );
	}
	
	
	public int getPoolId()
	{
		// Returned as an int so the full unsigned 16-bit range, 0 to 65535, fits.
		return ByteArrayHelper.getUnsignedShort( getMsgBuffer(), POOL_ID_OFFSET );
	}
	
	public void setPoolId( int poolId ) 
	{
		ByteArrayHelper.setUnsignedShort( getMsgBuffer(), POOL_ID_OFFSET, poolId );
	}
	
	public int getDeviceId()
	{
		return ByteArrayHelper.getUnsignedShort( getMsgBuffer(), DEVICE_ID_OFFSET );
	}
	
	public void setDeviceId(int deviceId ) 
	{
		ByteArrayHelper.setUnsignedShort( getMsgBuffer(), DEVICE_ID_OFFSET, deviceId );
	}  	
}
