package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * 
 * File Name: BfConfigTimersMsg.java<br>
 * <br>
 * Description: <br>
 * Base Site Config: Timers<br>
 * <br>
 * <br>
 * 
 * Emergency Hang Timer (2 bytes)<br>
 * emergency hang timer, in seconds.<br>
 * 
 * Brt Heart (1 byte)<br>
 * Heart rate for BRTs reporting into this site (in seconds).<br>
 * 
 * Brt Connect (1 byte)<br>
 * number of Heartbeat support messages a BR waits for a response from a BRT before considering itself disconnected<br>
 * 
 * Brt Retran (1 byte)<br>
 * number of Heartbeat support messages a BR waits for a response from a BRT before re-transmitting a non-error condition support message<br>
 * 
 * Br Retran (1 byte)<br>
 * number of Heartbeat support messages a BR waits for a response from a BRT before re-transmitting an error condition support message<br>
 * 
 * Brt Patch Sim (1 byte)<br>
 * The interval in seconds to send the Patch Simulselect acknowledge message for all active patch simulselects.<br>
 * 
 * Brt Notify Adjacency Updates (1 byte)<br>
 * 
 * ReregInterval (2 bytes, only in the 4 byte voice group form)<br>
 * This field specifies the number of Adjacency Broadcast Notify messages to wait before sending out a registration.<br>
 * The default is 10.<br>
 * 
 */
public class BfConfigTimersMsg extends AbstractConfigMsg
{
	/**
	 * 
	 */
	private static final long serialVersionUID = -3664984197095508726L;

	/* The default reregistration interval */
	private static final int DEFAULT_REREG_INTERVAL = 10;

	/* Optional field lengths */
	private static final int EMERGENCY_HANG_TIMER_LENGTH = 2;
	private static final int BRT_HEART_LENGTH = 1;
	private static final int BRT_CONNECT_LENGTH = 1;
	private static final int BRT_RETRAN_LENGTH = 1;
	private static final int BR_RETRAN_LENGTH = 1;
	private static final int BRT_PATCH_SIM_LENGTH = 1;
	private static final int BRT_NOTIRY_ADJ_LENGTH = 1;
	private static final int REREG_INTERVAL_LENGTH = 2;

	/* Optional offsets */
	private static final int EMERGENCY_HANG_TIMER_OFFSET = 1;
	/**
	 * Offsets are relative to getOffest() and start at 1, so the byte at relative offset 0 is left
	 * to the base class; the hang timer takes bytes 1 and 2 and the heart byte sits at 3.
	 */
	private static final int BRT_HEART_OFFSET = EMERGENCY_HANG_TIMER_OFFSET + EMERGENCY_HANG_TIMER_LENGTH;
	private static final int BRT_CONNECT_OFFSET = BRT_HEART_OFFSET + BRT_HEART_LENGTH;
	private static final int BRT_RETRAN_OFFSET = BRT_CONNECT_OFFSET + BRT_CONNECT_LENGTH;
	private static final int BR_RETRAN_OFFSET = BRT_RETRAN_OFFSET + BRT_RETRAN_LENGTH;
	private static final int BRT_PATCH_SIM_OFFSET = BR_RETRAN_OFFSET + BR_RETRAN_LENGTH;
	private static final int BRT_NOTIRY_ADJ_OFFSET = BRT_PATCH_SIM_OFFSET + BRT_PATCH_SIM_LENGTH;
	/**
	 * Each offset is the previous offset plus its length, so changing one length shifts every
	 * later field; rereg interval lands at 1+2+1+1+1+1+1+1 = 9.
	 */
	private static final int REREG_INTERVAL_OFFSET = BRT_NOTIRY_ADJ_OFFSET + BRT_NOTIRY_ADJ_LENGTH;

	/**
	 * Constructor
	 */
	public BfConfigTimersMsg( BytePoolObject inobj, int inobj_offset)
	{
		super(inobj, inobj_offset);
	}

	@Override
	public int numBytesInMessage()
	{
		// In the 4 byte voice group form the message carries the 2 byte rereg interval too, giving
		// 9 + 2 = 11 bytes; otherwise it ends after the notify adjacency byte at 9.
		if (is4ByteVoiceGroupForm())
			return  REREG_INTERVAL_OFFSET + REREG_INTERVAL_LENGTH;

		return BRT_NOTIRY_ADJ_OFFSET + BRT_NOTIRY_ADJ_LENGTH;
	}

	public int getEmergencyHangTimer()
	{
		// Two bytes read as unsigned, so the result ranges 0 to 65535 and never comes back
		// negative.
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), this.getOffest() + EMERGENCY_HANG_TIMER_OFFSET);
	}

	public short getBrtHeart()
	{
		// Unsigned byte widened to short so values 128 to 255 stay positive.
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + BRT_HEART_OFFSET);
	}

	public short getBrtConnect()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + BRT_CONNECT_OFFSET);
	}

	public short getBrtRetran()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + BRT_RETRAN_OFFSET);
	}

	public short getBrRetran()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + BR_RETRAN_OFFSET);
	}

	public short getBrtPatchSim()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + BRT_PATCH_SIM_OFFSET);
	}

	public short getBrteNotifyAdj()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + BRT_NOTIRY_ADJ_OFFSET);
	}

	public int getReregInterval()
	{
		// The field only exists in the 4 byte voice group form; reading it in the short form would
		// run past the end of the message.
		if (is4ByteVoiceGroupForm())
			return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), this.getOffest() + REREG_INTERVAL_OFFSET);

		// Short form messages carry no interval, so callers get the default of 10 instead.
		return DEFAULT_REREG_INTERVAL;
	}


}
