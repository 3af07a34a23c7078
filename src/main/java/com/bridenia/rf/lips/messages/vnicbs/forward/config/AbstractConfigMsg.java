/*
 * Reads one configuration option record out of a shared message buffer. Each record starts at an
 * offset the caller gives, and its first byte holds the option id. Subclasses read their own
 * fields at fixed distances past that byte through getOffest(), and they grow numBytesInMessage()
 * from the one-byte base. The protocol version stored in the pool object chooses between the
 * narrow and the wide voice group id layouts, and version 24 is the point where it switches.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;

public abstract class AbstractConfigMsg extends AbstractMsg
{
	/**
	 * Position of the option id byte inside the message buffer; every field getter in the
	 * subclasses adds its constant to this value.
	 */
	private int offset;

	public static final int MSG_LENGTH = 1;

	private static final int OPTION_ID_OFFSET = 0;

	public static final int BOOT_MSG_ID = 1;

	public static final int PROTOCOL_TIMERS_ID = 2;

	public static final int DEFAULT_VG_MSG_ID = 3;

	public static final int DEL_VG_MSG_ID = 6;

	public static final int ADD_VG_MSG_ID = 7;

	public static final int END_MSG_ID = 9;

	public static final int EMERGENCY_MSG_ID = 10;

	public static final int PATCH_SIM_MSG_ID = 11;

	public static final int ADD_VNIC_REGION_MSG_ID = 12;

	public static final int DEL_VNIC_REGION_MSG_ID = 13;

	public static final int DEFAULT_ICALL_ID = 24;
	
	public static final int LLA_SYSTEM_POLICY_ID = 23;
	public static final int PURGE_ALL_ID = 21;
	public static final int ADD_VG_W_ALIAS_ID = 25;

	private static final long serialVersionUID = 8730262221156250105L;

	public AbstractConfigMsg(BytePoolObject bpo, int offset)
	{
		super(bpo);
		this.offset = offset;
		// Building any config option changes the channel type on the shared pool object as a side
		// effect.
		bpo.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	protected int getOffest()
	{
		return offset;
	}

	public short getOptionId()
	{
		// Option id sits at distance zero from the record start and is read unsigned, so it ranges
		// 0..255.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest());
	}
	
	public boolean is4ByteVoiceGroupForm()
	{
		// Version comes from the pool object, not from this record, so every option in the same
		// buffer gets the same answer.
		return AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 24;
	}

    @Override
    public boolean isSupportExtendedForm() {
        return true;
    }

    @Override
	public int numBytesInMessage()
	{
		return MSG_LENGTH;
	}

	@Override
	public String toString()
	{
		return "Un-implemented as of yet. Must take care of offset junk.";
	}
}
