/*
 * Reads and writes a fixed-layout acknowledgement message held in a pooled byte buffer. Each
 * accessor works on the same message buffer at a constant offset: one-byte activation function at
 * 3, a four-byte SAID voice group id at 4 to 7, and a one-byte acknowledge qualifier at 8. No
 * offset here shifts with extra user id, talk path or voice group bytes.
 */
package com.bridenia.rf.lips.messages.vnicbs.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractVnicBsMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class BrPatchSimAckMsg extends AbstractVnicBsMsg
{
	
	//------
    // Serialization ID
    //------
	private static final long serialVersionUID = 6125388982537355702L;
	
	//------
	// Message ID
	//------
	private static final short MESSAGE_ID = (short)0x14;

	//------
    // LENGTH
    //------
	private static final int ACTIVATION_FUCTION_LENGTH = 1;
	private static final int SAID_LENGTH = 4;
	private static final int ACK_QUALIFIER_LENGTH = 1;
		
	//------
    // OFFSET
    //------
	private static final int ACTIVATION_FUCTION_OFFSET = 3;
	/**
	 * The SAID follows the one-byte activation function: 3 + 1 = 4.
	 */
	private static final int SAID_OFFSET = ACTIVATION_FUCTION_OFFSET + ACTIVATION_FUCTION_LENGTH;
	/**
	 * 4 + 4 = 8, so the qualifier is the byte after the four SAID bytes.
	 */
	private static final int ACK_QUALIFIER_OFFSET = SAID_OFFSET + SAID_LENGTH;


	/** 
	 * Possible values for acknowledgeQualifier
	 *
	 */
	public static final short ACK_QUALIFIER_PATCH_ACTIVATED = 0x00;
	public static final short ACK_QUALIFIER_PATCH_DEACTIVATED = 0x01;
	public static final short ACK_QUALIFIER_SIMUSELECT_ACTIVATED = 0x10;
	public static final short ACK_QUALIFIER_SIMUSELECT_DEACTIVATED = 0x11;
	/**
	 * 0xFF is held as 255 in a short, matching the 0 to 255 range that getUnsignedByte returns.
	 */
	public static final short ACK_QUALIFIER_UNSPECIFIED_ERROR = 0xFF;
	
	public BrPatchSimAckMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
	{
		super(verId, MESSAGE_ID, bytePoolObject);
	}	
	
	public BrPatchSimAckMsg(BytePoolObject msgFields) throws MessageException 
	{
        super(msgFields);
    }
    
	//------
    // Activation function
    //------
    public short getActivationFunction()
    {
	return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), ACTIVATION_FUCTION_OFFSET);
    }
    public void setActivationFunction(short activationFunction)
    {
	ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), ACTIVATION_FUCTION_OFFSET, activationFunction);
    }
    
    
	//------
    // SAID
    //------
    public VoiceGroupId getSAID()
    {
	// Reads the four bytes at offsets 4 to 7 into a VoiceGroupId.
	return ByteArrayHelper.get4ByteVoiceGroupId(this.getMsgBuffer(), SAID_OFFSET);
    }
    public void setSAID(VoiceGroupId SAID)
    {
	ByteArrayHelper.set4ByteVoiceGroupId(this.getMsgBuffer(), SAID_OFFSET, SAID);
    }
   
    
    
	//------
    // Acknowledge
    //------
    public short getAcknowledgeQualifier()
    {
	return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), ACK_QUALIFIER_OFFSET);
    }
    public void setAcknowledgeQualifier(short ackQual)
    {
	// The qualifier is stored as one unsigned byte, so values must lie in 0 to 255.
	ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), ACK_QUALIFIER_OFFSET, ackQual);
    }
    
    //-----
    // Message length
    //-----
    public int numBytesInMessage()
    {
	// 8 + 1 = 9 bytes, a fixed length whatever the protocol version.
	return ACK_QUALIFIER_OFFSET + ACK_QUALIFIER_LENGTH;
    }


}
