/*
 * Wraps a mobile message whose body is a one-byte scanning algorithm placed right after the
 * MobileMsg header, followed by scanning option bytes that are read through a
 * RegistrationOptionsIterator. The reported size follows the byte buffer's limit, while length()
 * covers only the header and the algorithm byte. Setting the algorithm to NONE cuts the limit down
 * to that fixed length. Content validation accepts only the four defined algorithm values.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.exception.MessageValidationException;

import java.nio.Buffer;

public class ScanParmsMsg extends MobileMsg implements IRegOption
{
	/**
	 * The Message ID for this message.
	 */
	private final static short MESSAGE_ID = 0x10;

	/**
	 * Serial Version for this class.
	 */
	private static final long serialVersionUID = 451154495454822266L;
	
	/*
	 * Scanning Algorithm Values
	 */
	public static final short SCANNING_ALG_VALUE_NONE = 0;
	public static final short SCANNING_ALG_VALUE_GROUP_AFF = 1;
	public static final short SCANNING_ALG_VALUE_EXPLICIT = 2;
	public static final short SCANNING_ALG_VALUE_UNKNOWN = 0xFF;
	
	/**
	 * Scanning Algorithm length.
	 */
	private static final int SCANNING_ALG_LENGTH = 1;
	
	/**
	 * Scanning Algorithm offset.
	 */
	private static final int SCANNING_ALG_OFFSET = MSG_LENGTH;
	
	/**
	 * Scanning Options offset.
	 */
	private static final int SCANNING_OPTS_OFFSET =  SCANNING_ALG_OFFSET + SCANNING_ALG_LENGTH;
    
    /**
     * Message length (always the offset of the next field).
     */
    private static final int MESSAGE_LENGTH = SCANNING_OPTS_OFFSET;      

    public ScanParmsMsg (BytePoolObject bytePoolObject) throws MessageException
    {
        super(bytePoolObject);
    }
    
    /**
     * Unlike the one-argument constructor, this one passes MESSAGE_ID along with the protocol
     * version to the header.
     */
    public ScanParmsMsg (short protocolVersion, BytePoolObject bytePoolObject) throws MessageException
    {
        super(protocolVersion, MESSAGE_ID, bytePoolObject);
    }
    
    /**
     * The size comes from the buffer limit rather than a constant, so it counts any option bytes
     * after the algorithm field and shrinks when setScanningAlg trims the limit.
     */
    public int numBytesInMessage()
    {
    	return getBytePoolObject().getByteBuffer().limit();
    }
    
    /**
     * Covers the fixed part only, the MobileMsg header plus one algorithm byte; option bytes start
     * at this offset.
     */
    public int length()
    {
        return MESSAGE_LENGTH;
    }
    
    public short getScanningAlg()
    {
    	return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SCANNING_ALG_OFFSET);
    }
    
    public void setScanningAlg(short scanningAlg)
    {
    	ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SCANNING_ALG_OFFSET, scanningAlg);
    	// The byte is written first; only NONE cuts the limit to length(), which drops any option
    	// bytes, while other values leave the limit as it was.
    	if (scanningAlg == SCANNING_ALG_VALUE_NONE)
    	{
    		//This message length is solely determined by the alg field so
    		//set the limit to get rid of scanning_opts field
    		((Buffer) getBytePoolObject().getByteBuffer()).limit(length());
    	}
    }
    
	public RegistrationOptionsIterator getOptionsIterator()
    {
        return new RegistrationOptionsIterator(this);
    }
	
    protected void validateMsg(BytePoolObject bytePoolObject, boolean checkContents) throws MessageValidationException
    {
    	// The parent's checks run first, and the algorithm byte is inspected only when
    	// checkContents is true.
    	super.validateMsg(bytePoolObject, checkContents);
    	
    	if (checkContents)
        {
    		short scanningAlg = getScanningAlg();
    		
    		// used to report error
    		StringBuffer message = null;
    		
    		switch(scanningAlg)
    		{
    			case SCANNING_ALG_VALUE_NONE:
    			case SCANNING_ALG_VALUE_GROUP_AFF:
    			case SCANNING_ALG_VALUE_EXPLICIT:
    			case SCANNING_ALG_VALUE_UNKNOWN:
    				break;
    			
    			// Any value other than 0, 1, 2 or 0xFF, for example 3, builds error text that is
    			// thrown below as a MessageValidationException.
    			default:
    				message = new StringBuffer();
    				message.append("Invalid Scanning Algorithm for ScanParmsMsg, Value Out of Range; ");
    		}
    		
    		if(message != null)
    		{
    			throw new MessageValidationException(message.toString());
    		}
        }
    }
    
    protected void validateLength (BytePoolObject bytePoolObject) throws MessageLengthException
    {
	}
}
