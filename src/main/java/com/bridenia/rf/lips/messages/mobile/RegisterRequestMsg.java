package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.transferobject.lsai.Cell;

/**
 * This class defines the RegisterRequest message
 */
public class RegisterRequestMsg extends MobileMsg implements IRegOption
{
	/**
	 * This serialVersionUID value is the same as the one in RegisterInterResponse.
	 */
	private static final long serialVersionUID = 8884909482738501521L;

	private static final short MESSAGE_ID = 10;
		
	// next 1 byte holds Airlink Technology Identifier
	private static final int ATID_OFFSET =
		MobileMsg.MSG_LENGTH;
	private static final int ATID_LENGTH = 1;	
	
	//Next Byte contains the number of lsai bytes
	private static final int LSAI_LENGTH_OFFSET = ATID_OFFSET 
												+ ATID_LENGTH;
	private static final int LSAI_LENGTH_LENGTH = 1;
	
	//Next bytes contains the LSAI data
	//Unfortunately the size is variable so have to use the message buffer
	//to determine what that is
	protected static final int LSAI_OFFSET = LSAI_LENGTH_OFFSET 
												+ LSAI_LENGTH_LENGTH;
	/**
	 * This is zero on purpose: the real LSAI size is read from the buffer, and the code adds it
	 * when it reads or writes.
	 */
	private static final int LSAI_LENGTH = 0;

	//The next 1 byte after the LSAI data contains the Scanning algorithm
	//field.  It's offset is always after the LSAI data.
	protected static final int SCANNING_ALGORITHM_OFFSET = LSAI_OFFSET 
																+ LSAI_LENGTH;	
	/**
	 * SCANNING_ALGORITHM_OFFSET is the offset with an empty LSAI; accessors add getLSAILength() to
	 * get the actual position.
	 */
	protected static final int SCANNING_ALGORITHM_LENGTH = 1;
	
	
	
		
	public RegisterRequestMsg(BytePoolObject b)
			throws MessageException
	{
		super(b);
	}
	
	public RegisterRequestMsg(short siteID, 
												BytePoolObject byteA) 
																throws MessageException
	{	
		super(siteID, MESSAGE_ID, 
						 byteA);
	} 


	/**
	 * To maximize object which uses byte pool may have buffer of max 
	 * length. Return the buffer limit which will have the actual real length
	 * of this message.
	 * @see com.bridenia.rf.lips.messages.LIPSMsg#numBytesInMessage()
	 */
	public int numBytesInMessage()
	{
		// The real size is the buffer limit, since a pooled buffer may be larger than the message.
		return super.getBytePoolObject().getByteBuffer().limit();
	}
	
	/**
	* @see com.bridenia.rf.lips.messages.LIPSMsg#length()
	*/
	public int length()
	{
		//Message length depends on the LSAI length stored in the buffer
		int length = LSAI_OFFSET 
			+ getLSAILength() 
				+ SCANNING_ALGORITHM_LENGTH;
		// Example: with a 5 byte LSAI the length is LSAI_OFFSET + 5 + 1.
		return length;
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
		
	public short getATId()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ATID_OFFSET);
	}
	
	public void setATId(short atId)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ATID_OFFSET, atId);
	}
	
	public short getLSAILength()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET);
	}
	
	/**
	 * The length byte must match the LSAI data, because the scanning algorithm position and
	 * length() are both derived from it.
	 */
	public void setLSAILength(short lsaiLength)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET, lsaiLength);
	}
		
	public Cell getLSAI()
	{
		return ByteArrayHelper.getLSAI(getMsgBuffer(), LSAI_OFFSET, getLSAILength(), getATId());
	}
	
	public void setLSAI(Cell cell)
	{
		// A null cell is ignored and leaves the LSAI bytes as they were.
		if (cell != null)
		{
			// This does not update the length byte; setLSAILength must be called to match.
			ByteArrayHelper.setLSAI(getMsgBuffer(), LSAI_OFFSET, cell);
		}
	}
	
	public short getScanningAlg()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SCANNING_ALGORITHM_OFFSET 
			+ getLSAILength());
	}
	
	public void setScanningAlg(short scanningAlg)
	{
		// Set the LSAI length first, or this byte lands inside the LSAI data.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SCANNING_ALGORITHM_OFFSET 
			+ getLSAILength(), scanningAlg);
	}
	
	public RegistrationOptionsIterator getOptionsIterator()
	{
		return new RegistrationOptionsIterator(this);
	}
	
	protected void validateMsg(BytePoolObject byteObject, boolean checkLengthField)
			throws MessageValidationException
	{
		//Always call base class versions
		super.validateMsg(byteObject, checkLengthField);
		
		// The range checks run only when length checking was asked for.
		if (checkLengthField)
		{
			short airlinkTechId = getATId();		
			// The position of this byte depends on the LSAI length byte, so a wrong length reads
			// an unrelated byte.
			short scanAlg = getScanningAlg();
			StringBuffer errorsFound = null;
			
			//Airlink technology identifier must be within 0..6
			if (airlinkTechId < 0 || airlinkTechId > 6)
			{
				errorsFound = new StringBuffer();
				
				errorsFound.append("Invalid Airlink Technology Identifier of ").append(airlinkTechId)
								.append(" for RegisterRequestMsg, Value Out of Range; ");
			}
			
			// Accepted values are 0, 1, 2 and 0xFF; anything else is rejected.
			if (! (scanAlg == 0 ||  scanAlg == 1
					|| scanAlg == 2 || scanAlg == 0xFF) )
			{
				if (errorsFound == null)
				{
					errorsFound = new StringBuffer();
				}
				errorsFound.append("Invalid Scanning Algorithm of ").append(scanAlg)
								.append(" for RegisterRequestMsg, Value Out of Range. ");
			}

			// All problems found are reported together in one exception.
			if (errorsFound != null)
			{
				throw new MessageValidationException(errorsFound.toString());
			}
		}
	}

}
