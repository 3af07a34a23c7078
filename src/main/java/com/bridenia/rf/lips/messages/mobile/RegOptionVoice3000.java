/*
 * Reads and writes the fields of a fixed-size voice registration option held in a pooled byte
 * buffer. Every accessor adds a field's offset to the option's start offset from getOffset() and
 * hands the work to ByteArrayHelper. That helper converts unsigned bytes and shorts, and encodes
 * UserId and Vini values. Only setPSN and setReserved also record the option length through
 * setOptionLength.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;

/**
 * Voice registration option.
 */
public class RegOptionVoice3000 extends AbstractRegMsg 
{
	//Offsets are relative to the start of this option.
	
	private static final int EXTENDED_USER_ID_OFFSET = 2;
	private static final int EXTENDED_USER_ID_LENGTH = 9;
	/**
	 * The user id occupies bytes 2 through 10, so the Vini starts at 2 + 9 = 11. No accessor here
	 * reads bytes 0 and 1.
	 */
	private static final int VINI_OFFSET = EXTENDED_USER_ID_OFFSET + EXTENDED_USER_ID_LENGTH;
	private static final int VINI_LENGTH = 8;
	private static final int UE_SERVICE_MASK_OFFSET = VINI_OFFSET + VINI_LENGTH;
	private static final int UE_SERVICE_MASK_LENGTH = 1;
	private static final int CORRELATION_TAG_OFFSET = UE_SERVICE_MASK_OFFSET + UE_SERVICE_MASK_LENGTH;
	private static final int CORRELATION_TAG_LENGTH = 1;
	private static final int MAX_UE_MSG_SIZE_OFFSET = CORRELATION_TAG_OFFSET + CORRELATION_TAG_LENGTH;
	private static final int MAX_UE_MSG_SIZE_LENGTH = 2;
	/**
	 * The max size field fills bytes 21 and 22, so the registration flag sits at byte 23.
	 */
	private static final int REG_FLAG_OFFSET = MAX_UE_MSG_SIZE_OFFSET + MAX_UE_MSG_SIZE_LENGTH;
	private static final int REG_FLAG_LENGTH = 1;
	private static final int PROV_OPTION_EXTENSION_OFFSET = REG_FLAG_OFFSET + REG_FLAG_LENGTH;
	private static final int PROV_OPTION_EXTENSION_LENGTH = 2;
	private static final int PSN_OFFSET = PROV_OPTION_EXTENSION_OFFSET + PROV_OPTION_EXTENSION_LENGTH;
	private static final int PSN_LENGTH = 2;
	private static final int RESERVED_OFFSET = PSN_OFFSET + PSN_LENGTH;
	private static final int RESERVED_LENGTH = 2;
	/**
	 * The offsets chain 11, 19, 20, 21, 23, 24, 26 and 28, and 28 + 2 gives a fixed total of 30
	 * bytes.
	 */
	private static final int MSG_LENGTH = RESERVED_OFFSET + RESERVED_LENGTH;
	/**
	 * This value goes to the superclass constructor as the message identifier for this option.
	 */
	private static final short MESSAGE_ID = 151;
	
	/** SPOE Bit value */
	public static final short SPOE_BIT_PREF_SITE_OPTION = 0x01;
	/** SPOE Bit value */
	public static final short SPOE_BIT_V2_VOICE_OPTION = 0x02;
	/** SPOE Bit value */
	public static final short SPOE_BIT_FOREIGN_SU_OPTION = 0x04;
	/** SPOE Bit value */
	public static final short SPOE_BIT_PCOC_OPTIONS = 0x08;
	/** SPOE Bit value */
	public static final short SPOE_BIT_PEER_DB_OPTION = 0x20;
	
	private static final long serialVersionUID =  3022708703426046940L;
	
    /** 
     * Creates the option on the given pool object, starting at offset 0.
     * @param b Object passed by creator.
     */
	public RegOptionVoice3000(BytePoolObject b)
	{	
		// Offset 0 means the option's relative offsets are also absolute positions in the buffer.
		this(b, 0);	
	}
	
    /** 
     * Creates the option on the given pool object, starting at the given offset.
     * @param b Object passed by creator.
     * @param offset Index position to begin reading message.
     */
	public RegOptionVoice3000(BytePoolObject b, int offset)
	{
		// Every field access later adds its relative offset to this offset, so an option at offset
		// 40 keeps its Vini at byte 51.
		super(b, MESSAGE_ID, offset);
	}
	
	/**
	 * Will always return full length message <code>RegOptionVoice3000.MSG_LENGTH</code>
	 * @see com.bridenia.rf.lips.messages.mobile.AbstractRegMsg#numBytesInMessage()
	 */
	public int numBytesInMessage()
	{
		// The result never depends on buffer contents, because the layout has no variable-length
		// field.
		return RegOptionVoice3000.MSG_LENGTH;
	}
	
	

	public UserId getExtendedUserId()
	{
		// The user id spans nine bytes starting at the option offset plus 2.
		return ByteArrayHelper.getUserId(getMsgBuffer(), super.getOffset() + EXTENDED_USER_ID_OFFSET);
	}
	public void setExtendedUserId(UserId userId)
	{
		ByteArrayHelper.setUserId(this, super.getOffset() + EXTENDED_USER_ID_OFFSET, userId);
	}

	public Vini getVini()
	{
		return ByteArrayHelper.getVini(getMsgBuffer(), super.getOffset() + VINI_OFFSET);
	}
	public void setVini(Vini vini)
	{
		ByteArrayHelper.setVini(getMsgBuffer(), super.getOffset() + VINI_OFFSET, vini);
	}

	public short getUEServiceMask()
	{
		// A short holds the unsigned byte as 0 to 255, so values of 128 and above do not come back
		// negative.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + UE_SERVICE_MASK_OFFSET);
	}
	public void setUEServiceMask(short ueServiceMask)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + UE_SERVICE_MASK_OFFSET, ueServiceMask);
	}

	public short getCorrelationTag()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + CORRELATION_TAG_OFFSET);
	}
	public void setCorrelationTag(short correlationTag)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + CORRELATION_TAG_OFFSET, correlationTag);
	}

	public int getMaxUEMsgSize()
	{
		// An int holds the two-byte field as 0 to 65535, which a short could not.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + MAX_UE_MSG_SIZE_OFFSET);
	}
	public void setMaxUEMsgSize(int maxUEMsgSize)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + MAX_UE_MSG_SIZE_OFFSET, maxUEMsgSize);
	}

	public short getRegistrationFlag()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + REG_FLAG_OFFSET);
	}
	public void setRegistrationFlag(short regFlag)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + REG_FLAG_OFFSET, regFlag);
	}

	public int getProvisionOption()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + PROV_OPTION_EXTENSION_OFFSET);
	}
	public void setProvisionOption(int provOptExtension)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + PROV_OPTION_EXTENSION_OFFSET, provOptExtension);
	}

	public int getPSN()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + PSN_OFFSET);
	}
	public void setPSN(int psn)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + PSN_OFFSET, psn);
		// Besides writing the value, this stores the fixed length 30, cast to short, in the option
		// length.
		super.setOptionLength((short)numBytesInMessage());
	}

	public int getReserved()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + RESERVED_OFFSET);
	}
	public void setReserved(int reserved)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + RESERVED_OFFSET, reserved);
		// As in setPSN, the fixed 30-byte length is written again alongside the value.
		super.setOptionLength((short)numBytesInMessage());
	}
}
