package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.persistence.entity.IVgPriorityClass;

/**
 * 
 * File Name: BfConfigVgDefaultsMsg.java<br>
 * <br>
 * Description: <br>
 * Base Site Config: Voice Group Defaults<br>
 * <br>
 * <br>
 * 
 * Grant Behavior (1 byte)<br>
 * 
 * Hang Timer (1 byte)<br>
 * 
 * Preemption Priority (1 byte)<br>
 * 
 * Non Ruthless Priority (1 byte)<br>
 * 
 * Intra-Priority Class (7 bytes)<br>
 * Used to determine how to set the call priority of units initiating calls within<br>
 * the site.<br>
 * 
 * Inter-Priority Class (7 bytes)<br>
 * Used to determine how to set the call priority of units initiating calls<br>
 * between sites.<br>
 * 
 * Queuing Priority (1 byte)<br>
 * 
 * Queuing Priority Class (7 bytes)<br>
 * Used to determine if a call is queuable.<br>
 * 
 * Confirmed call Initiation Timer (1 byte)<br>
 * This timer value in seconds controls the initiation of a confirmed voice group<br>
 * call.<br>
 * 
 * Trans Trunked Conversation Limit (2 bytes)<br>
 * Time discipline for transmission trunking conversation timing.<br>
 * 
 * Msg Trunked Conversation Limit (2 bytes)<br>
 * Time discipline for message trunking conversation timing.<br>
 * 
 */
public class BfConfigVgDefaultsMsg extends AbstractConfigMsg
{
	/**
	 * 
	 */
	private static final long serialVersionUID = 7396658537268973222L;

	/* optional field lengths */
	private static final int GRANT_BEHAVIOR_LENGTH = 1;
	private static final int HANG_TIMER_LENGTH = 1;
	private static final int PREEMPTION_PRIORITY_LENGTH = 1;
	private static final int NON_RUTHLESS_PRIORITY_LENGTH = 1;
	private static final int INTRA_PRIORITY_CLASS_LENGTH = 7;
	private static final int INTER_PRIORITY_CLASS_LENGTH = 7;
	private static final int QUEUING_PRIORITY_LENGTH = 1;
	private static final int QUEUING_PRIORITY_CLASS_LENGTH = 7;
	private static final int CONFIRMED_CALL_INITIATION_TIMER_LENGTH = 1;
	private static final int TRANS_TRUCKED_CONVERSATION_LIMIT_LENGTH = 2;
	private static final int MSG_TRUNKED_CONVESATION_LIMIT_LENGTH = 2;

	/* optional field offsets */
	private static final int GRANT_BEHAVIOR_OFFSET = 1;
	/**
	 * Offsets chain from 1; the three 7 byte priority class blocks push later fields far out, e.g.
	 * queuing priority at 1+1+1+1+1+7+7 = 19.
	 */
	private static final int HANG_TIMER_OFFSET = GRANT_BEHAVIOR_OFFSET + GRANT_BEHAVIOR_LENGTH;
	private static final int PREEMPTION_PRIORITY_OFFSET = HANG_TIMER_OFFSET + HANG_TIMER_LENGTH;
	private static final int NON_RUTHLESS_PRIORITY_OFFSET = PREEMPTION_PRIORITY_OFFSET + PREEMPTION_PRIORITY_LENGTH;
	private static final int INTRA_PRIORITY_CLASS_OFFSET = NON_RUTHLESS_PRIORITY_OFFSET + NON_RUTHLESS_PRIORITY_LENGTH;
	private static final int INTER_PRIORITY_CLASS_OFFSET = INTRA_PRIORITY_CLASS_OFFSET + INTRA_PRIORITY_CLASS_LENGTH;
	private static final int QUEUING_PRIORITY_OFFSET = INTER_PRIORITY_CLASS_OFFSET + INTER_PRIORITY_CLASS_LENGTH;
	private static final int QUEUING_PRIORITY_CLASS_OFFSET = QUEUING_PRIORITY_OFFSET + QUEUING_PRIORITY_LENGTH;
	private static final int CONFIRMED_CALL_INITIATION_TIMER_OFFSET = QUEUING_PRIORITY_CLASS_OFFSET
			+ QUEUING_PRIORITY_CLASS_LENGTH;
	private static final int TRANS_TRUCKED_CONVERSATION_LIMIT_OFFSET = CONFIRMED_CALL_INITIATION_TIMER_OFFSET
			+ CONFIRMED_CALL_INITIATION_TIMER_LENGTH;
	private static final int MSG_TRUNKED_CONVESATION_LIMIT_OFFSET = TRANS_TRUCKED_CONVERSATION_LIMIT_OFFSET
			+ TRANS_TRUCKED_CONVERSATION_LIMIT_LENGTH;

	/**
	 * Constructor
	 */
	public BfConfigVgDefaultsMsg( BytePoolObject inobj, int inobj_offset)
	{
		super(inobj, inobj_offset);
	}

	public short getGrantBehavior()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + GRANT_BEHAVIOR_OFFSET);
	}

	public short getHangTimer()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + HANG_TIMER_OFFSET);
	}

	public short getPreemptionPriority()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + PREEMPTION_PRIORITY_OFFSET);
	}

	/**
	 * The caller supplies the object to fill; the 7 bytes at this offset are decoded by the helper
	 * into it.
	 */
	public IVgPriorityClass getIntraPriorityClass( IVgPriorityClass ivgpc)
	{
		return ByteArrayHelper.getVgPriorityClass(ivgpc, this.getMsgBuffer(), this.getOffest() + INTRA_PRIORITY_CLASS_OFFSET );
	}

	public IVgPriorityClass getInterPriorityClass( IVgPriorityClass ivgpc )
	{
		return ByteArrayHelper.getVgPriorityClass(ivgpc, this.getMsgBuffer(), this.getOffest() + INTER_PRIORITY_CLASS_OFFSET );
	}

	public short getQueuingPriority()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + QUEUING_PRIORITY_OFFSET);
	}

	public IVgPriorityClass getQueuingPriorityClass( IVgPriorityClass ivgpc)
	{
		return ByteArrayHelper.getVgPriorityClass(ivgpc, this.getMsgBuffer(), this.getOffest() + QUEUING_PRIORITY_CLASS_OFFSET );
	}

	public short getConfirmedCallInitiationTimer()
	{
		// Confirmed call initiation timer sits at 19+1+7 = 27.
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffest() + CONFIRMED_CALL_INITIATION_TIMER_OFFSET);
	}

	public int getTransTrunkedConversationLimit()
	{
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), this.getOffest() + TRANS_TRUCKED_CONVERSATION_LIMIT_OFFSET);
	}

	public int getMsgTrunkedConverationLimit()
	{
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), this.getOffest() + MSG_TRUNKED_CONVESATION_LIMIT_OFFSET);
	}

	@Override
	public int numBytesInMessage() {
		// Fixed size of 31 + 2 = 33 bytes, counted from the message offset; this form has no
		// optional tail.
		return MSG_TRUNKED_CONVESATION_LIMIT_OFFSET + MSG_TRUNKED_CONVESATION_LIMIT_LENGTH;
	}

}
