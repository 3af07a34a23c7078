/*
 * Wraps one segment of a grouplist sent in pieces. A fixed 6-byte header holds the total grouplist
 * length, a one-byte segment sequence number and the current segment's length, and that many raw
 * segment bytes follow. The segment-length field ties these together: setGrouplistSegment writes
 * it, and getGrouplistSegment and numBytesInMessage read it back to know how far the option
 * extends.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * <b>Forward Message [T8] Grouplist Provisioning Information</b><br>
 * This option is used to indicate to the VNI the length of the entire grouplist and
 * carries one segment of the grouplist together with its sequence number.
 *  
 */
public class PersonalityOptionGrouplistProvision extends
        AbstractPersonalityOption {

    private static final short OPTION_ID = (short) 0x08;
    private static final int MSG_LENGTH = 6; // PAYLOAD_LENGTH + OPTION_ID_LENGTH
    private static final int FINAL_GROUPLIST_LENGTH_OFFSET = 1;
    private static final int FINAL_GROUPLIST_LENGTH_LENGTH = 2;
    private static final int SEGMENT_SEQUENCE_NUMBER_OFFSET = 3;
    private static final int SEGMENT_SEQUENCE_NUMBER_LENGTH = 1;
    private static final int LENGTH_CURRENT_SEGMENT_OFFSET = 4;
    private static final int LENGTH_CURRENT_SEGMENT_LENGTH = 2;
    private static final int GROUPLIST_SEGMENT_OFFSET = 6;
    private static final int GROUPLIST_SEGMENT_LENGTH = 0;
    private static final long serialVersionUID = 1L;

    /**
     * @param buffer
     * @param offset
     */
    public PersonalityOptionGrouplistProvision(BytePoolObject buffer, int offset) {
        super(buffer, offset);
    }

    /**
     * @see com.bridenia.rf.lips.messages.vnicmes.forward.AbstractPersonalityOption#numBytesInMessage()
     */
    @Override
    public int numBytesInMessage() {
        // A 40-byte segment gives 6 + 40 = 46 bytes. Before any length is written, the result
        // depends on whatever the buffer holds at bytes 4 and 5.
        return MSG_LENGTH + getLengthCurrentSegment();
    }

    public boolean verifyOptionId() {
        return OPTION_ID == getOptionId();
    }

    public void setGrouplistLength(int length) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
                + FINAL_GROUPLIST_LENGTH_OFFSET, length);        
    }
    
    public int getGroupListLength() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + FINAL_GROUPLIST_LENGTH_OFFSET);         
    }
    
    public void setSegmentSequenceNumber(short sequenceNumber) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + SEGMENT_SEQUENCE_NUMBER_OFFSET, sequenceNumber);        
    }
    
    public short getSegmentSequenceNumber() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + SEGMENT_SEQUENCE_NUMBER_OFFSET);
    }
    
    public void setLengthCurrentSegment(int length) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
                + LENGTH_CURRENT_SEGMENT_OFFSET, length);
    }
    
    public int getLengthCurrentSegment() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + LENGTH_CURRENT_SEGMENT_OFFSET);
    }
    
    public void setGrouplistSegment(byte[] segment) {
        // A null segment is ignored and leaves both the length and the data unchanged. Otherwise
        // the length is written before the bytes, so the size and the getter match the copied
        // data. An empty array sets the length to 0.
        if (null != segment) {
            setLengthCurrentSegment(segment.length);
            ByteArrayHelper.setByteArray(getMsgBuffer(), getOffset() + GROUPLIST_SEGMENT_OFFSET, segment.length, segment);            
        }
    }
    
    public byte[] getGrouplistSegment() {
        // Copies back as many bytes as the stored length field says, starting at byte 6 right
        // after that field.
        return ByteArrayHelper.getByteArray(getMsgBuffer(), getOffset() + GROUPLIST_SEGMENT_OFFSET, getLengthCurrentSegment());
    }
}
