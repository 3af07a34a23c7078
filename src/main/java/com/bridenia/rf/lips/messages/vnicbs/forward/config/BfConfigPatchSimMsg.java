package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class BfConfigPatchSimMsg extends AbstractConfigMsg
{
    private static final long serialVersionUID = -4775783699183191874L;
    
    private static final int SEQUENCE_NUMBER_OFFSET = 1;
    private static final int SEQUENCE_NUMBER_LENGTH = 1;
   
    private static final int NUMBER_OF_OPTIONS_OFFSET = 2;
    private static final int NUMBER_OF_OPTIONS_LENGTH = 1;
    
    private static final int OPTIONS_OFFSET = 3;
        
    public BfConfigPatchSimMsg(BytePoolObject msgBuffer, int offset)
    {
        super(msgBuffer, offset);
    }
    
    public int numBytesInMessage()
    {
        // The size is computed from the content, so a wrong count or sub-option length shifts
        // where the iterator reads next.
        return length();
    }
    
    public short getSequenceNumber()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            ,this.getOffest() + SEQUENCE_NUMBER_OFFSET);
    }
    
    public void setSequenceNumber(short sequenceNumber)
    {
        // Writes in place to the shared buffer as an unsigned byte.
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer()
            ,this.getOffest() + SEQUENCE_NUMBER_OFFSET, sequenceNumber);
    }
    
    public short getNumberOfOptions()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            ,this.getOffest() + NUMBER_OF_OPTIONS_OFFSET);
    }
    
    public void setNumberOfOptions(short numberOfOptions)
    {
        // Changing the count changes what getOptions and length read.
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer()
            ,this.getOffest() + NUMBER_OF_OPTIONS_OFFSET, numberOfOptions);
    }
    
    
    /**
     * Two sub-options of 4 and 6 bytes give 3 + 4 + 6 = 13; with a count of zero the result is 3.
     */
    public int length()
    {
        BfConfigPatchSimOption[] patchSimOptions = getOptions();
       
        int offset = OPTIONS_OFFSET;
        
        for (BfConfigPatchSimOption patchSimOption: patchSimOptions)
        {
            offset += patchSimOption.getLengthOfPatchSimuselect();
        }        
        
        return offset;
    }
    
    public BfConfigPatchSimOption[] getOptions()
    {
        // Sized by the count byte, from 0 to 255 entries.
        BfConfigPatchSimOption[] patchSimOption = new BfConfigPatchSimOption[this.getNumberOfOptions()];
        
        // An absolute buffer position, unlike the relative offset that length() starts from.
        int offset = OPTIONS_OFFSET + this.getOffest();
        for (int i = 0; i < this.getNumberOfOptions(); ++i)
        {
            patchSimOption[i] = new BfConfigPatchSimOption(this.getBytePoolObject(), offset);
            offset += patchSimOption[i].getLengthOfPatchSimuselect();
        }
        
        return patchSimOption;
    }
}
