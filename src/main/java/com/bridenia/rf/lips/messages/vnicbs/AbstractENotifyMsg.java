/*
 * Encodes an emergency notification after the parent's three-byte header. In order, it carries a
 * voice group tag, a one-byte notification state, an emergency sequence number, a user ID and a
 * VINI. Two widths vary: the voice group grows by two bytes at protocol version 24 or later, and
 * the user ID grows by three bytes when its long-form marker is set in the buffer. Every field
 * offset is recomputed from these extras on each access, so the user ID must be written before the
 * VINI, whose position depends on the user-ID form.
 */
package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 *
 * AbstractENotifyMsg - base class for emergency notification messages.
 *
 */
public abstract class AbstractENotifyMsg
      extends AbstractVnicBsMsg {
   private static final long  serialVersionUID      = -8731390011411019335L;
   private static final int   VOICE_GROUP_TAG_OFFSET = 3;
   private static final int   VOICE_GROUP_TAG_LENGTH = 2;
   /**
    * In the shortest layout the state is at 5, the sequence number at 6, the user ID at 10 and the
    * VINI at 16.
    */
   private static final int   EMERGENCY_NOTIFICATION_STATE_OFFSET = VOICE_GROUP_TAG_OFFSET +
                                                         VOICE_GROUP_TAG_LENGTH;
   private static final int   EMERGENCY_NOTIFICATION_STATE_LENGTH = 1;
   private static final int   EMERGENCY_SEQ_NUM_OFFSET = EMERGENCY_NOTIFICATION_STATE_OFFSET +
                                                         EMERGENCY_NOTIFICATION_STATE_LENGTH;
	private static final int EMERGENCY_SEQ_NUM_LENGTH = 4;
	private static final int USERID_OFFSET = EMERGENCY_SEQ_NUM_OFFSET + EMERGENCY_SEQ_NUM_LENGTH;
	private static final int USERID_LENGTH = 6;
	private static final int VINI_OFFSET = USERID_OFFSET + USERID_LENGTH;
	private static final int VINI_LENGTH = 8;	
	
    /**
     * The shortest length is 24 bytes, and both extras together bring it to 29.
     */
    protected static final int MSG_LENGTH = VINI_OFFSET + VINI_LENGTH;

    
    /**
     * Constructor for AbstractENotifyMsg.
     * @param protocolVersion short
     * @param protocolID short
     * @param msg BytePoolObject
     * @throws MessageException
     */
    public AbstractENotifyMsg(short protocolVersion, short protocolID, BytePoolObject msg)
            throws MessageException {
        super(protocolVersion, protocolID, msg);
    }
    
    
    /**
     * Constructor for AbstractENotifyMsg.
     * @param msg BytePoolObject
     * @throws MessageException
     */
    public AbstractENotifyMsg(BytePoolObject msg) throws MessageException {
        super(msg);
    }


    
	/**
	 * Method numBytesInMessage.
	 * @return int
	 */
	@Override
	public int numBytesInMessage() {
		// Example: version 24 with a long-form user ID gives 24 + 3 + 2 = 29 bytes.
		return MSG_LENGTH + userIdsExtraBytes() + voiceGroupExtraBytes();
	}

	
	   /**
	    * Method isUserIdsLongForm().
	    * @return boolean
	    */
	   private boolean isUserIdsLongForm() {
	      // The marker is read at the start of the user ID field itself, after any voice group
	      // extra, so it reflects whichever user ID was last written.
	      return ByteArrayHelper.isLongForm(getMsgBuffer(), 
	    		  USERID_OFFSET + voiceGroupExtraBytes());
	   }


	   /**
	    * Method userIdsExtraBytes.
	    * @return int
	    */
	   public int userIdsExtraBytes() {
	      return isUserIdsLongForm() ? 3 : 0;
	   }
	

	/**
	 * Method getTransitioningVoiceGroup.
	 * @return VoiceGroupId
	 */
	public VoiceGroupId getTransitioningVoiceGroup() {
		if (is4ByteVoiceGroupForm()) {
			return ByteArrayHelper.get4ByteVoiceGroupId(this,
					VOICE_GROUP_TAG_OFFSET);
		} else {
			// Older versions hold the voice group as an unsigned short at offset 3.
			return new VoiceGroupId(ByteArrayHelper.getUnsignedShort(
					getMsgBuffer(), VOICE_GROUP_TAG_OFFSET));
		}
	}
	
	
	/**
	 * Method setTransitioningVoiceGroup.
	 * @param voiceGroup VoiceGroupId
	 */
	public void setTransitioningVoiceGroup(VoiceGroupId voiceGroup) {
		if (is4ByteVoiceGroupForm()) {
			ByteArrayHelper.set4ByteVoiceGroupId(this, VOICE_GROUP_TAG_OFFSET,
					voiceGroup);
		} else {
			ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
					VOICE_GROUP_TAG_OFFSET, (int) voiceGroup.getVoiceGroupId());
		}
	}
	

	/**
	 * Method getEmergencyNotificationState.
	 * @return  long 
	 */
	public long getEmergencyNotificationState() {
		// The state is a single unsigned byte, 0 to 255, widened to long.
		return ByteArrayHelper.getUnsignedByte(
				getMsgBuffer(), 
				EMERGENCY_NOTIFICATION_STATE_OFFSET + voiceGroupExtraBytes());
	}
	
	
	/**
	 * Method setEmergencyNotificationState.
	 * @param state short
	 */
	public void setEmergencyNotificationState(short state) {
		ByteArrayHelper.setUnsignedByte(
				getMsgBuffer(), 
				EMERGENCY_NOTIFICATION_STATE_OFFSET + voiceGroupExtraBytes(),
				state);
	}

	
	/**
	 * Method getEmergencySequenceNumber.
	 * @return long
	 */
	public long getEmergencySequenceNumber() {
		return ByteArrayHelper.getUnsignedInt(
				getMsgBuffer(), 
				EMERGENCY_SEQ_NUM_OFFSET + voiceGroupExtraBytes());
	}
	
	
	/**
	 * Method setEmergencySequenceNumber.
	 * @param emergencySequence long
	 */
	public void setEmergencySequenceNumber(long emergencySequence) {
		ByteArrayHelper.setUnsignedInt(
				getMsgBuffer(), 
				EMERGENCY_SEQ_NUM_OFFSET + voiceGroupExtraBytes(),
				emergencySequence);
	}

	   /**
	    * Method getUserId.
	    * @return UserId
	    */
	   public UserId getUserId() {
	      // Only the voice group extra shifts the user ID, because its own long form extends past
	      // its start rather than before it.
	      return ByteArrayHelper.getUserId(this.getMsgBuffer(), USERID_OFFSET 
	    	         +voiceGroupExtraBytes());
	   }

	   
	/**
	 * Method setUserId.
	 * @param id UserId
	 */
	public void setUserId(UserId id) {
		// The limit is updated after the write because the new user ID may switch between short
		// and long form, changing the length by three bytes.
		ByteArrayHelper.setUserId(this, USERID_OFFSET + voiceGroupExtraBytes(), id);
		((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	/**
	 * Method getVINI.
	 * @return Vini
	 */
	public Vini getVINI() {
		// Both extras shift the VINI: with version 24 and a long-form user ID it sits at 16 + 3 +
		// 2 = 21.
		return ByteArrayHelper.getVini(getMsgBuffer(), VINI_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes());
	}
	
	
	/**
	 * Method setVINI.
	 * @param vini Vini
	 */
	public void setVINI(Vini vini) {
		// No limit update happens here, so the length stays as set when the user ID was written.
		ByteArrayHelper.setVini(getMsgBuffer(), VINI_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes(), vini);
	}

	
	   /**
	    * Method voiceGroupExtraBytes.
	    * @return int
	    */
	   public int voiceGroupExtraBytes() {
	      return is4ByteVoiceGroupForm() ? 2 : 0;
	   }


	/**
	 * Method is4ByteVoiceGroupForm.
	 * @return boolean
	 */
	public boolean is4ByteVoiceGroupForm() {
		return AbstractVerIdMsg.getProtocolVersion(this.getBytePoolObject()) >= 24;
	}
}
