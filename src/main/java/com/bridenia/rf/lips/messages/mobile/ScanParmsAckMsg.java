package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;

/**
 * An acknowledgement made of the mobile header and one result byte. Any bytes after that, up to
 * the buffer position, are read as registration options.
 */
public class ScanParmsAckMsg extends MobileMsg implements IRegOption
{
	/**
	 * The Message ID for this message.
	 */
	private final static short MESSAGE_ID = 0x11;

	/**
	 * Serial Version for this class.
	 */
	private static final long serialVersionUID = -1823150250635153094L;
	
	/*
	 * Result ID
	 */
	public static final short SUCCESS     = 0;
	public static final short UNSUPPORTED = 1;
	public static final short ILLEGAL     = 2;
	
	/*
	 * Result not applicable
	 */
	public static final short NOT_APPLICABLE = 0xFF;
	
	/**
	 * Result length.
	 */
	private static final int RESULT_LENGTH = 1;
	
	/**
	 * Result offset.
	 */
	private static final int RESULT_OFFSET = MSG_LENGTH;
    
    /**
     * Message length (always the offset of the next field).
     */
    private static final int MESSAGE_LENGTH = RESULT_OFFSET + RESULT_LENGTH;  
    
    /**
     * Creates an empty message. To use this message requires
     * setting the proper header information with setXXX
     * 
     * @param bytePoolObject the incoming bytes to wrap with this object.
     * @throws MessageException 
     */
    public ScanParmsAckMsg (BytePoolObject bytePoolObject) throws MessageException
    {
        super(bytePoolObject);
    }
    
    /**
     * Constructor that does the work.
     * @param protocolVersion The version of this protocol.
     * @param bytePoolObject contains the message bytes.
     * @throws MessageException 
     */
    public ScanParmsAckMsg (short protocolVersion, BytePoolObject bytePoolObject) 
          throws MessageException
    {
        super (protocolVersion, MESSAGE_ID, bytePoolObject);
    }
    
    
    public int numBytesInMessage()
    {
    	// The size follows the buffer limit, so it includes any options. length() covers only the
    	// fixed part.
    	return getBytePoolObject().getByteBuffer().limit();
    }
    
    public int length()
    {
        // This is also the index where the options iterator starts.
        return MESSAGE_LENGTH;
    }
    
    public short getResult()
    {
    	return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RESULT_OFFSET);
    }
    
    public void setResult(short result)
    {
    	ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RESULT_OFFSET, result);
    }

    /**
     * Accepts any length, since the size varies with the options after the result byte.
     */
    protected void validateLength (BytePoolObject bytePoolObject) throws MessageLengthException
    {
	}
    
    public RegistrationOptionsIterator getOptionsIterator()
    {
        return new RegistrationOptionsIterator(this);
    }
}
