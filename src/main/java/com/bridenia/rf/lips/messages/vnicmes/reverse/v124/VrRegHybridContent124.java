/*
 * Maps a registration hybrid content block that starts at a given offset within a shared message
 * buffer, adding a provision option level byte at +6, a 2-byte personality sequence number at +7
 * and a parameter-option count at +9 to the inherited fields. Its size runs from the start of the
 * buffer to the end of the count byte. Registration option data is walked through a
 * RegistrationOptionsIterator built on this object.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v124;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v118.VrRegHybridContent118;

import java.nio.Buffer;

public class VrRegHybridContent124 extends VrRegHybridContent118 {
	private static final long serialVersionUID = -842333188936196339L;
	
	private static final int PROV_OPTION_LEVEL_OFFSET = 6;
    private static final int PROV_OPTION_LEVEL_LENGTH = 1;
    private static final int PER_SEQ_NUM_OFFSET = 7;
    private static final int PER_SEQ_NUM_LENGTH = 2;
    private static final int NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET = 9;
    private static final int NUM_PARAMETER_OPTIONS_INCLUDED_LENGTH = 1;
    
    public static final short PROVISION_OPTION_LEVEL_1 = 1;
    public static final short PROVISION_OPTION_LEVEL_2 = 2;

    public VrRegHybridContent124(BytePoolObject msgBuffer, int offset) {
        super(msgBuffer, offset);
        // The content ID is written on construction, so wrapping an existing buffer overwrites
        // that byte with 2.
        setRegContentId((short) 2);
    }
    public int numBytesInMessage()
    {
        // Counts from the buffer start, not the block start: with offset 5 the size is 5 + 9 + 1 =
        // 15.
        return super.getOffset() + NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET + NUM_PARAMETER_OPTIONS_INCLUDED_LENGTH;
    }
    public int length()
    {
    	return this.numBytesInMessage();
    }    
    public short getSupportedProvisionOptionLevel()
    {
    	return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.getOffset() + PROV_OPTION_LEVEL_OFFSET);
    }
    public void setSupportedProvisionOptionLevel(short newRegServiceOptions)
    {
    	ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.getOffset() + PROV_OPTION_LEVEL_OFFSET, newRegServiceOptions);
    }
    public int getPersonalitySequenceNumber()
    {
    	return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), super.getOffset() + PER_SEQ_NUM_OFFSET);
    }
    public void setPersonalitySequenceNumber(int newPersonalitySequenceNumber)
    {
    	// Of the setters here only this one resets the buffer limit, to the end of the count byte.
    	ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), super.getOffset() + PER_SEQ_NUM_OFFSET, newPersonalitySequenceNumber);
    	((Buffer) this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
    }    
    public short getNumOfParameterOptionsIncluded()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.getOffset() + NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET);
    }
    public void setNumOfParameterOptionsIncluded(short newNumOfParameterOptionsIncluded)
    {
        // Only the count byte is written; the limit is not adjusted for any option data.
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.getOffset() + NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET, newNumOfParameterOptionsIncluded);
    }
    /**
    * Iterator to loop through the vniRegistrationOption data in a message.
    *
    * @return RegistrationOptionsIterator iterator to parse through the RegistrationOption data in a message.
    */
    public RegistrationOptionsIterator getOptionsIterator()
    {
       return new RegistrationOptionsIterator(this);
    }    
}
