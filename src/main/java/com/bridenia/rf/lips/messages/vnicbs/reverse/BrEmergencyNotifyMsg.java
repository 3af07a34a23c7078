package com.bridenia.rf.lips.messages.vnicbs.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.vnicbs.AbstractEControlPointNotifyMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;

import java.nio.Buffer;

/**
 * This message notifies a change of emergency status of a particular user as part of prioritization scheme.
 */
public class BrEmergencyNotifyMsg extends AbstractEControlPointNotifyMsg implements IRegOption
{
	
    private static final long serialVersionUID = -7982188712826089456L;
    
    /**
	 * Message ID of this message.
	 */
	private static final short MESSAGE_ID = (short) 0x93;
	protected static final int MSG_LENGTH = 25;
	
	/**
	 * Emergency status values.
	 */
	public static final short EMERGENCY_CANCEL = 0;
	public static final short EMERGENCY_INITIATE = 1;
	
	/**
	 * Lengths associated with this message.
	 */
	private static final int EMERGENCY_STATUS_LENGTH = 1;
	private static final int USERID_LENGTH = 6;
	private static final int VINI_LENGTH = 8;
	private static final int NUMBER_OF_OPTIONS_LENGTH = 1;

	/**
	 * Offsets of this message
	 */
	private static final int EMERGENCY_STATUS_OFFSET = 9;
	private static final int USERID_OFFSET = 10;
	private static final int VINI_OFFSET = 16;
	private static final int NUMBER_OF_OPTIONS_OFFSET = 24;
	private static final int OPTIONS_OFFSET = 25;
	
	/**
	 * Constructor - general use
	 * 
	 * @param verId
	 *            The protocol version ID used in this message.
	 * @param bytePoolObject
	 *            The BytePoolObject to contain the message fields.
	 * @throws MessageException
	 *             If a configuration error occurs.
	 */
	public BrEmergencyNotifyMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
	{
		super(verId, MESSAGE_ID, bytePoolObject);
	}

	/**
	 * Constructor - no need to construct a VersionCache for this test.<br>
	 * WARNING: ONLY generic read methods are supported by this constructor.
	 * 
	 * @param bytePoolObject
	 *            The BytePoolObject to hold the received fields.
	 * @throws MessageException
	 *             If a configuration error occurs.
	 */
	public BrEmergencyNotifyMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridenia.rf.lips.messages.AbstractMsg#numBytesInMessage()
	 */
	public int numBytesInMessage()
	{
		int length = 0;
		// From protocol 0x18 the options count byte at offset 24 is part of the message; below
		// that the length is one byte shorter.
		if (super.getProtocolVersion() >= 0x18)
		{
			length =(MSG_LENGTH+this.userIdsExtraBytes()+this.voiceGroupExtraBytes());
		}
		else
		{
			// Older protocol versions carry no options count byte
			length = (MSG_LENGTH - 1 + this.userIdsExtraBytes()+this.voiceGroupExtraBytes());
		}
		return length;
	}
	private boolean isUserIdsLongForm()
    {
        // The user id position moves only with the voice group width, so that is the only shift
        // used to test its form.
        return ByteArrayHelper.isLongForm(this.getMsgBuffer(), (USERID_OFFSET+this.voiceGroupExtraBytes()));
    }

	/**
	 * A long-form user id adds 3 bytes, which pushes every later field (VINI, options count) right
	 * by 3.
	 */
	public int userIdsExtraBytes()
	{
		Boolean isUserIdSLongForm = this.isUserIdsLongForm();
		int sizeOfUserIds = 0;
        if (isUserIdSLongForm)
        {
            sizeOfUserIds = 3;
        }
		
		return sizeOfUserIds;
	}
	// ----
	// EMERGENCY STATUS
	// ----
    public short getEmergencyStatus() 
    {
        // Emergency status sits before the user id, so only the voice group width shifts it.
        short byteVal = ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), (EMERGENCY_STATUS_OFFSET+this.voiceGroupExtraBytes()));
        return byteVal;
    }

    public void setEmergencyStatus(short emergencyStatus)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), EMERGENCY_STATUS_OFFSET+this.voiceGroupExtraBytes(), emergencyStatus);
    }


	// ----
	// USERID
	// ----
    public UserId getUserId() 
    {
        return ByteArrayHelper.getUserId(this.getMsgBuffer(), (USERID_OFFSET+this.voiceGroupExtraBytes()));
    }

    public void setUserId(UserId requestingUserId) 
    {
        // Writing the user id can switch between short and long form, which changes the message
        // length.
        ByteArrayHelper.setUserId(this, USERID_OFFSET+this.voiceGroupExtraBytes(), requestingUserId);
        
        // Now that user id may have changed set limit to correct length
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }
	// ----
	// VINI
	// ----
    public Vini getVINI() 
    {
        // Example: short user id and no voice group extra puts VINI at 16; a long user id moves it
        // to 19.
        return ByteArrayHelper.getVini(this.getMsgBuffer(), (VINI_OFFSET+this.userIdsExtraBytes()+this.voiceGroupExtraBytes()));
    }

    public void setVINI(Vini vini) 
    {
        ByteArrayHelper.setVini(this.getMsgBuffer(), (VINI_OFFSET+this.userIdsExtraBytes()+this.voiceGroupExtraBytes()), vini);
    }	
    // ----
    // Number of options
    // ----
    public short getNumberOfOptions() 
    {
        // Only meaningful from protocol 0x18; for older versions this byte lies past
        // numBytesInMessage.
        short byteVal = ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), (NUMBER_OF_OPTIONS_OFFSET+this.userIdsExtraBytes()+this.voiceGroupExtraBytes()));
        return byteVal;
    }

    public void setNumberOfOptions(short numberOfOptions)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), (NUMBER_OF_OPTIONS_OFFSET+this.userIdsExtraBytes()+this.voiceGroupExtraBytes()), numberOfOptions);
    }
    
    // -----
    // Method to retrieve iterator for the options    
    // -----
    @Override
    public RegistrationOptionsIterator getOptionsIterator() 
    {
        // The iterator reads the options that follow the options count through this message's
        // IRegOption view.
        return new RegistrationOptionsIterator(this);
    }

    /**
     * Unlike numBytesInMessage this always counts the options count byte, whatever the protocol
     * version.
     */
    @Override
    public int length() 
    {
        return (MSG_LENGTH+this.userIdsExtraBytes()+this.voiceGroupExtraBytes());
    }

}
