/*
 * Reads and writes a subscribe message for the presence server in a pooled byte buffer, with
 * fields at fixed offsets after the MobileMsg header: caller id, vini, flags, subscription flags,
 * a user-id count, a group count, then the user-id list and the 4-byte group list. If the caller
 * id is in long form, every field after it moves 3 bytes later, and each listed user id also takes
 * 3 extra bytes. Because of this, set the caller id first. Set the user-id list before the group
 * list, because group offsets are computed from the stored user-id count. The two count setters
 * also move the buffer limit to the new total size.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * For Presence Server
 * 0xA2
 */
public class PrSubscribeMsg extends MobileMsg
{

	private static final long serialVersionUID = -218259058816812482L;
	private static final short MESSAGE_ID = 0xA2;
	private static final int USER_ID_OFFSET = MSG_LENGTH; 
	protected static final int USER_ID_LENGTH = 6;
	private static final int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
	private static final int VINI_LENGTH = 8;
	protected static final int FLAGS_OFFSET = VINI_OFFSET + VINI_LENGTH;
	protected static final int FLAGS_LENGTH = 1;
	private static final int SUBSCRIPTION_FLAGS_OFFSET = FLAGS_OFFSET + FLAGS_LENGTH;
	private static final int SUBSCRIPTION_FLAGS_LENGTH = 1;
	private static final int NUM_UID_OFFSET = SUBSCRIPTION_FLAGS_OFFSET + SUBSCRIPTION_FLAGS_LENGTH;
	private static final int NUM_UID_LENGTH = 1;
	private static final int NUM_GROUPS_OFFSET = NUM_UID_OFFSET + NUM_UID_LENGTH;
	private static final int NUM_GROUPS_LENGTH = 1;
	private static final int LIST_UID_OFFSET = NUM_GROUPS_OFFSET + NUM_GROUPS_LENGTH;
	//Length is variable
	private static final int LIST_UID_LENGTH = 0;
	/**
	 * The group list has no fixed start. At run time it is placed after the user-id list by adding
	 * count times the per-id size to this offset.
	 */
	private static final int LIST_GROUPS_OFFSET = LIST_UID_OFFSET;
	//Length is variable
	private static final int LIST_GROUPS_LENGTH = 0;
	/**
	 * Covers only the fixed part, MSG_LENGTH plus 18 bytes. The two variable lists are added in
	 * numBytesInMessage.
	 */
	private static final int MESSAGE_LENGTH = LIST_GROUPS_OFFSET ;
	
	/**
	 * Values stored in the subscription flags byte.
	 */
	public static final int SUBSCRIPTION_FLAGS_ONETIME = 0;
	public static final int SUBSCRIPTION_FLAGS_PERPETUAL = 0xFF;
	
	/**
	 * Values stored in the flags byte.
	 */
	public static final int FLAGS_SUBSCRIBE = 0;
	public static final int FLAGS_UNSUBSCRIBE = 1;
	
	public PrSubscribeMsg(BytePoolObject b)
	throws MessageException
	{
		super(b);
	}
	
	public PrSubscribeMsg(short msgFlags, BytePoolObject b)
	throws MessageException
	{
		super(msgFlags, MESSAGE_ID, b); 
	}
	
	public int numBytesInMessage()
	{
		// Example: short form with 2 user ids and 3 groups gives MESSAGE_LENGTH + 0 + 2*6 + 3*4,
		// which is MSG_LENGTH+42. In long form the same counts give MESSAGE_LENGTH + 3 + 2*9 + 12,
		// which is MSG_LENGTH+51.
		return MESSAGE_LENGTH + callerIdExtraBytes() + getNumberOfUIDs()*
			(callerIdExtraBytes() + USER_ID_LENGTH) + getNumberOfGroups()*4;
	}

	// extra bytes taken by each user id when the caller id is in long form
	protected final int callerIdExtraBytes()
	{
		return isCallerIdLongForm() 
				? 3 
				: 0;
	}

	public boolean isCallerIdLongForm()
	{
		// Decided by the caller id bytes at the header end. Every other accessor calls this
		// through callerIdExtraBytes, so the caller id must be in place before any other field is
		// read or written.
		return ByteArrayHelper.isLongForm( getMsgBuffer(), USER_ID_OFFSET );
	}

	public UserId getCallerId()
	{
		return ByteArrayHelper.getUserId( getMsgBuffer(), USER_ID_OFFSET );
	}
	public void setCallerId( UserId a_uid )
	{
		// Changing the caller id between short and long form moves every later offset. Fields
		// written before this call would then be read from the wrong place.
		ByteArrayHelper.setUserId(this, USER_ID_OFFSET, a_uid);
	}	

	public Vini getVini()
	{
		return ByteArrayHelper.getVini(getMsgBuffer(),
			VINI_OFFSET + callerIdExtraBytes());
	}

	public void setVini( Vini a_vini )
	{
		ByteArrayHelper.setVini(getMsgBuffer(),
			VINI_OFFSET + callerIdExtraBytes(), a_vini);
	}
	
	public short getFlags()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), FLAGS_OFFSET + callerIdExtraBytes() );
	}

	public void setFlags( short a_flags )
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), FLAGS_OFFSET + callerIdExtraBytes(), a_flags );
	}
	
	public short getSubscriptionFlags()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), SUBSCRIPTION_FLAGS_OFFSET + callerIdExtraBytes() );
	}
	public void setSubscriptionFlags( short a_subs )
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), SUBSCRIPTION_FLAGS_OFFSET + callerIdExtraBytes(), a_subs );
	}

	public short getNumberOfUIDs()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), NUM_UID_OFFSET + callerIdExtraBytes() );
	}
	public void setNumberOfUIDs( short a_numUIDs )
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), NUM_UID_OFFSET + callerIdExtraBytes(), a_numUIDs );
		// The count just written feeds numBytesInMessage, so the buffer limit follows the new list
		// size.
		getBytePoolObject().getByteBuffer().limit( numBytesInMessage() );
	}
	
	public short getNumberOfGroups()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), NUM_GROUPS_OFFSET + callerIdExtraBytes() );
	}
	
	public void setNumberOfGroups( short a_numUIDs )
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), NUM_GROUPS_OFFSET + callerIdExtraBytes(), a_numUIDs );
		getBytePoolObject().getByteBuffer().limit( numBytesInMessage() );
	}

	public UserId[] getListOfUIDs()
	{
		short l_size = getNumberOfUIDs();
		// A stored count of zero gives an empty array. The count is an unsigned byte, so at most
		// 255 ids are read.
		UserId[] l_ul = new UserId[l_size];
		for( int i = 0; i < l_size; i++ )
		{
			l_ul[i] = getUserIdList( i );
		}
		return l_ul;
	}
	
	public void setListOfUIDs( UserId[] a_uids )
	{
		// The count is written before the entries so the buffer limit already covers them. Later
		// writes to the group list also depend on this count.
		setNumberOfUIDs((short) a_uids.length);
		for( int i = 0; i < a_uids.length; i++ )
		{
			setUserIdList( i, a_uids[i] );
		}
	}
	
	private UserId getUserIdList( int a_i )
	{
		// Entry i starts after the fixed part, the caller id's extra bytes, and i earlier entries.
		// Each entry is 6 bytes, or 9 in long form.
		return ByteArrayHelper.getUserId( getMsgBuffer(), LIST_UID_OFFSET + callerIdExtraBytes() + a_i*(callerIdExtraBytes() + USER_ID_LENGTH) );
	}
	private void setUserIdList( int a_i, UserId a_uid )
	{
		ByteArrayHelper.setUserId( this, LIST_UID_OFFSET + callerIdExtraBytes() + a_i*(callerIdExtraBytes() + USER_ID_LENGTH), a_uid );
	}
	/**
	 * @return groups, as many as the number of groups field gives
	 */
	public VoiceGroupId[] getListOfVGs()
	{
		short l_size = getNumberOfGroups();
		VoiceGroupId[] l_gl = new VoiceGroupId[l_size];
		for( int i = 0; i < l_size; i++ )
		{
			l_gl[i] = getVoiceGroupIdList( i );
		}
		return l_gl;
	}
	
	public void setListOfVGs( VoiceGroupId[] a_gids )
	{
		// Group offsets use the user-id count already in the buffer. Setting the user-id list
		// after this call would overwrite or shift the groups.
		setNumberOfGroups( (short) a_gids.length );
		for(int i = 0; i < a_gids.length; i++ )
		{
			setVoiceGroupIdList( i, a_gids[i] );
		}
	}
	private VoiceGroupId getVoiceGroupIdList( int a_i )
	{
		// Group i is skipped past the whole user-id list and then i earlier 4-byte groups.
		return ByteArrayHelper.get4ByteVoiceGroupId( this, LIST_GROUPS_OFFSET + callerIdExtraBytes() + getNumberOfUIDs() 
			* (callerIdExtraBytes() + USER_ID_LENGTH) + a_i*4);
	}
	private void setVoiceGroupIdList( int a_i, VoiceGroupId a_gid )
	{
		ByteArrayHelper.set4ByteVoiceGroupId( this, LIST_GROUPS_OFFSET + callerIdExtraBytes() + getNumberOfUIDs() 
			* (callerIdExtraBytes() + USER_ID_LENGTH) + a_i*4, a_gid);
	}
}
