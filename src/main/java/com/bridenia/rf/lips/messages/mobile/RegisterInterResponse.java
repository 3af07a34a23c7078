package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;

public class RegisterInterResponse extends MobileMsg implements IRegOption
{

	private static final long serialVersionUID = 8884909482738501521L;

	
	/**
	 * Message id written only by the site constructor.
	 */
	private static final short MESSAGE_ID = 15;
	
	//Next 4 bytes contains the assigned LAP IP address
	private static final int LAP_IP_OFFSET =
		MobileMsg.MSG_LENGTH;
	private static final int LAP_IP_LENGTH = 4;	

	//Next 1 byte holds the number of registration options
	private static final int NUMBER_REG_OPTIONS_OFFSET = LAP_IP_OFFSET 
																+ LAP_IP_LENGTH;
	private static final int NUMBER_REG_OPTIONS_LENGTH = 1;	
	/**
	 * Fixed part only: header length + 4 IP bytes + 1 option count byte. Registration options
	 * follow and are not counted here.
	 */
	private static final int MSG_LENGTH = NUMBER_REG_OPTIONS_OFFSET 
				+ NUMBER_REG_OPTIONS_LENGTH;
	
	
	
		
	public RegisterInterResponse(BytePoolObject b)
			throws MessageException
	{
		super(b);
	}
	
	public RegisterInterResponse(short siteID, 
												BytePoolObject byteA) 
																throws MessageException
	{	
		super(siteID, MESSAGE_ID,  byteA);
	} 


	/**
	 * To maximize object which uses byte pool may have buffer of max 
	 * length. Return the buffer limit which will have the actual real length
	 * of this message.
	 * @see com.bridenia.rf.lips.messages.LIPSMsg#numBytesInMessage()
	 */
	public int numBytesInMessage()
	{
		// The pooled buffer may be bigger than the message, so the real size is whatever limit the
		// buffer has been given.
		return getBytePoolObject().getByteBuffer().limit();
	}
	
	/**
	* @see com.bridenia.rf.lips.messages.LIPSMsg#length()
	*/
	public int length()
	{
		// Returns just the fixed prefix; the options after it make numBytesInMessage the true
		// size.
		return MSG_LENGTH;
	}
		
	/**
	 * @see com.bridenia.rf.lips.messages.LIPSMsg#validateLength()
	 * <br>
	 * Overridden: no fixed length check is done.
	 */
	protected void validateLength(BytePoolObject byteA)
							throws MessageLengthException
	{
		//Variable length message, so nothing to check here
	}
		
	/**
	 * Sets the Assigned LAP IP Address
	 * @param lapIPAddr Sets the LAP IP address from a long
	 */
	public void setAssignedLAPIPAddr(long lapIPAddr)
	{
		// The address is stored as an unsigned 32 bit value, so the long should stay within 0 to
		// 4294967295.
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), LAP_IP_OFFSET, lapIPAddr);
	}
	
	/**
	 * Retrieves the Assigned LAP IP Address as a long.
	 */
	public long getAssignedLAPIPAddr()
	{
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), LAP_IP_OFFSET);
	}
	
	/**
	 * Sets the number of registration options
	 * @param numRegOpt Number of registration options
	 */
	public void setNumRegOptions(short numRegOpt)
	{
		// The count is one unsigned byte, so at most 255 options can be announced.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_REG_OPTIONS_OFFSET, numRegOpt);
	}
	
	/**
	 * Retrieves the number of registration options
	 * @return short Number of Registration Options
	 */
	public short getNumRegOptions()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_REG_OPTIONS_OFFSET);
	}
	
	public RegistrationOptionsIterator getOptionsIterator()
	{
		// A new iterator is built on every call, so each call starts from the first option.
		return new RegistrationOptionsIterator(this);
	}
}
