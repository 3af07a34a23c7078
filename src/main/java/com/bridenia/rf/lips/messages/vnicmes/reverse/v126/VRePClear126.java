package com.bridenia.rf.lips.messages.vnicmes.reverse.v126;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRePClear;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * A reverse clear message that carries a 4 byte group ID at offset 21,
 * shifted by any extra caller ID bytes.
 */
public class VRePClear126 extends VRePClear {

	private static final long serialVersionUID = 7234227190513534472L;

	/**
	 * Fixed length with no extra caller ID bytes; the group ID ends at it, since 21 + 4 = 25.
	 */
	public static final short MSG_LENGTH = 25; // Message length with address
	
	/**
	 * Nominal offset of the group ID; every access adds callerIdExtraBytes(), so with 2 extra
	 * bytes the ID sits at 23 to 26.
	 */
	private static final int GROUP_ID_OFFSET = 21;
    private static final int GROUP_ID_LENGTH = 4;

	public VRePClear126(BytePoolObject serializedObject) throws MessageException {
		super(serializedObject);
	}
	
	public VRePClear126(short senderLipsId, short vniId, BytePoolObject serializedObject) throws MessageException {
		super(senderLipsId, vniId, serializedObject);
	}
	
    /**
     * @see com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRePClear#numBytesInMessage()
     */
    @Override
	public int numBytesInMessage() {
    	// Length grows with the caller ID; with 3 extra bytes this returns 28.
    	return MSG_LENGTH + this.callerIdExtraBytes();
    }

    /**
     * @return the group ID of this message
     */
	public VoiceGroupId getGroupId() {
        // Reads the 4 bytes at the shifted offset, so the caller ID length must already be settled
        // in the buffer before this call.
        return ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), GROUP_ID_OFFSET + this.callerIdExtraBytes());
    }
    
    /**
     * @param id the group ID to write into this message
     */
	public void setGroupId(VoiceGroupId id) {
        // Writes at the same shifted offset the getter reads, so the caller ID bytes must be in
        // place first or the ID lands in the wrong slot.
        ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), GROUP_ID_OFFSET + this.callerIdExtraBytes(), id);
    }
}
