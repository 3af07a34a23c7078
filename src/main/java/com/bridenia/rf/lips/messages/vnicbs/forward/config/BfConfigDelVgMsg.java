/*
 * Reads a delete-voice-group option that holds a lower and an upper voice group id bound. Each
 * bound is two bytes below protocol version 24 and four bytes from 24 on. Getters and the size
 * follow the same shifting rule as BfConfigAddVgMsg, using this class's own copy of
 * voiceGroupIdExtraBytes().
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class BfConfigDelVgMsg extends AbstractConfigMsg
{
    private static final int LOWER_RANGE_BOUNDARY_OFFSET = 1;
    private static final int LOWER_RANGE_BOUNDARY_LENGTH = 2;

    private static final int UPPER_RANGE_BOUNDARY_OFFSET = 3;
    private static final int UPPER_RANGE_BOUNDARY_LENGTH = 2;

    private static final long serialVersionUID = -6799557301432388894L;

    public BfConfigDelVgMsg(BytePoolObject bpo, int offset)
    {
        super(bpo, offset);
    }

    @Override
    public int numBytesInMessage()
    {
		// Starts from the upper bound's end, which already counts the option id byte: 5 bytes in
		// the two-byte form and 5 + 2 × 2 = 9 in the four-byte form.
		return UPPER_RANGE_BOUNDARY_OFFSET + UPPER_RANGE_BOUNDARY_LENGTH +
				voiceGroupIdExtraBytes()*2;
    }

    public long getLowerVg()
    {
        // In the four-byte form the lower bound keeps offset 1 and reads four bytes.
        if(is4ByteVoiceGroupForm())
            return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffest() + LOWER_RANGE_BOUNDARY_OFFSET).getVoiceGroupId();
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                super.getOffest() + LOWER_RANGE_BOUNDARY_OFFSET);
    }

    public long getUpperVg()
    {
        // The upper bound moves from 3 to 5 when the lower bound before it is four bytes wide.
        if(is4ByteVoiceGroupForm())
            return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffest() + UPPER_RANGE_BOUNDARY_OFFSET
                    + voiceGroupIdExtraBytes()).getVoiceGroupId();
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                super.getOffest() + UPPER_RANGE_BOUNDARY_OFFSET);
    }
    
	/**
	 * Each bound gains 2 bytes in the four-byte form; the version threshold is the same one
	 * is4ByteVoiceGroupForm() applies.
	 */
	public int voiceGroupIdExtraBytes()
	{
		if (is4ByteVoiceGroupForm())
			return 2;
		else
			return 0;
	}
}
