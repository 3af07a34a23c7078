/*
 * Reads an emergency configuration message in place from a byte buffer, starting at the object's
 * offset. A one-byte option sequence number and a one-byte notification count precede that many
 * fixed-size notifications, each a voice group id followed by a four-byte unsigned sequence
 * number. The id is wider when is4ByteVoiceGroupForm is true, so every size and position adds
 * voiceGroupIdExtraBytes.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class BfConfigEmergencyMsg extends AbstractConfigMsg 
{
	private static final long serialVersionUID = -5227844484994542326L;
	
	private static final int NOTIFICATION_SEQ_NUM_OFFSET = 1;
	private static final int NOTIFICATION_SEQ_NUM_LENGTH = 1;
    
	private static final int NUM_OF_NOTIFICATION_OFFSET = 2;
	private static final int NUM_OF_NOTIFICATION_LENGTH = 1;
	
	/* = 3 */
	private static final int NOTIFICATIONS_OFFSET = NOTIFICATION_SEQ_NUM_LENGTH + NUM_OF_NOTIFICATION_OFFSET ;
	
	
	private static final int VOICEGROUP_SIZE = 2;
	private static final int SEQ_NUM_OFFSET = 2;
	private static final int SEQ_NUM_SIZE = 4;
	
	/**
	 * Six bytes per notification in the 2-byte id form; the extra id bytes are added where this is
	 * used.
	 */
	private static final int NOTIFICATION_SIZE =  VOICEGROUP_SIZE + SEQ_NUM_SIZE;
	
	
	public BfConfigEmergencyMsg(BytePoolObject msgBuffer, int offset) 
	{
		super(msgBuffer, offset);
	}
	
	
	public int numBytesInMessage() 
	{
		// Example: 4-byte id form with 3 notifications gives 3 + (6 + 2) * 3 = 27 bytes.
		return NOTIFICATIONS_OFFSET + (NOTIFICATION_SIZE + voiceGroupIdExtraBytes()) * getNumOfNotifications();
	}
	
	public short getENotificationOptionSeqNum()
    {
        return (ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            , this.getOffest() + NOTIFICATION_SEQ_NUM_OFFSET));
    }
	
	public short getNumOfNotifications() 
	{
		return (ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
												, this.getOffest() + NUM_OF_NOTIFICATION_OFFSET));
	}
	
		
	public VoiceGroupId getVGNotification(int index) 
	{
		// Index counts from zero; in the 2-byte form index 2 starts at offset + 3 + 12.
		int startIndex = 
			this.getOffest() + NOTIFICATIONS_OFFSET + index * (NOTIFICATION_SIZE + voiceGroupIdExtraBytes());
		if (is4ByteVoiceGroupForm())
		{
			return ByteArrayHelper.get4ByteVoiceGroupId(this, startIndex);
		}
		return new VoiceGroupId(ByteArrayHelper.getUnsignedShort(this.getMsgBuffer()
			, startIndex));
	}
	
	public long getSequenceNumber(int index)
    {
        int startIndex = 
            this.getOffest() + NOTIFICATIONS_OFFSET + index * (NOTIFICATION_SIZE + voiceGroupIdExtraBytes()) + SEQ_NUM_OFFSET + voiceGroupIdExtraBytes()  ;
        
        return ByteArrayHelper.getUnsignedInt(this.getMsgBuffer()
            , startIndex);
    }
	
	public int voiceGroupIdExtraBytes()
	{
		// The 4-byte form widens each id from 2 to 4 bytes, shifting every later field by 2.
		if (is4ByteVoiceGroupForm())
		{
			return 2;
		}
		return 0;
	}
}
