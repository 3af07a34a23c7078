package com.bridenia.rf.lips.messages.vnicbs.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractVnicBsMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Patch and simuselect deactivation, message ID 0x46, with a fixed length.
 */
public class BfPatchSimDeactMsg extends AbstractVnicBsMsg {

	private static final long serialVersionUID = 6977622399123290966L;

	/** This message ID */
	private final static short MESSAGE_ID = (short) 0x46;
	
	/* The following values are stored as offsets into the message buffer. */
	/** Index of the Deactivation Function offset */
	private final static int DEACTIVATION_FUCTION_OFFSET = 3;	
	/** Index of SAID offset */
	private final static int SAID_OFFSET = 4;
	/** Length of SAID */
	private final static int SAID_LENGTH = 4;	
	/** Index of the SAID Sequence Number */
	private final static int SAID_SEQUENCE_NUMBER_OFFSET = 8;		
	
	/* The following values are stored as a length from the given offset.
	 * These values are used in concert with the offsets to know the length of a field. */
	/** Length of the Deactivation Function */
	private final static int DEACTIVATION_FUCTION_LENGTH = 1;				
	/** Length of the SAID Sequence Number */
	private final static int SAID_SEQUENCE_NUMBER_LENGTH = 1;			

	public BfPatchSimDeactMsg(short version, BytePoolObject bytePoolObject)
			throws MessageException {
		super(version, MESSAGE_ID, bytePoolObject);
	}
	

	public BfPatchSimDeactMsg(BytePoolObject bytePoolObject)
			throws MessageException {
		super(bytePoolObject);
	}

	public short getDeactivationFunction() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), DEACTIVATION_FUCTION_OFFSET);
    }

    public void setDeactivationFunction(short requestFunction) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), DEACTIVATION_FUCTION_OFFSET, requestFunction);
    }	

	/**
	 * The SAID is the same 4-byte voice group ID at offset 4 used by the activation message.
	 */
	public VoiceGroupId getSAID() {
		return ByteArrayHelper.get4ByteVoiceGroupId(super.getMsgBuffer(), SAID_OFFSET); 
    }

    public void setSAID(VoiceGroupId said) {
    	ByteArrayHelper.set4ByteVoiceGroupId(super.getMsgBuffer(), SAID_OFFSET, said); 
    }	
	
	public short getSAIDSequenceNumber() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), SAID_SEQUENCE_NUMBER_OFFSET);
    }

    public void setSAIDSequenceNumber(short sequenceNumber) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), SAID_SEQUENCE_NUMBER_OFFSET, sequenceNumber);
    }

	/**
	 * The sequence number is the last field, so the length is 8 + 1 = 9 bytes.
	 */
	public int numBytesInMessage() {
		return SAID_SEQUENCE_NUMBER_OFFSET + SAID_SEQUENCE_NUMBER_LENGTH;
	}
}
