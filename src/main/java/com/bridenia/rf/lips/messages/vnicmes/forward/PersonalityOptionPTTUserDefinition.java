/*
 * Wraps a fixed 13-byte user definition option in a shared buffer. It holds a one-byte id, a
 * 9-byte user alias text field, then one byte each for the global profile, the profile row corner
 * and the profile column corner. Each accessor reads or writes its field in place at getOffset()
 * plus the field offset. Setters can therefore be called in any order, and numBytesInMessage does
 * not depend on buffer content.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * <b>Forward Message [T138] PTT User Definition</b><br> 
 * The infrastructure sends this message to provision an unauthenticated user the 
 * user alias and row/column corner, and the actual or global profile on a VNI.
 *  
 */
public class PersonalityOptionPTTUserDefinition extends
        AbstractPersonalityOption {
        
    private static final short OPTION_ID = (short) 0x8A;
    
    /**
     * The 13 bytes are 1 id byte, 9 alias bytes and 3 single-byte profile fields.
     */
    private static final int MSG_LENGTH = 13;
    
    private static final int USER_ALIAS_OFFSET = 1;
    
    private static final int USER_ALIAS_LENGTH = 9;
    
    private static final int GLOBAL_PROFILE_OFFSET = 10;
    
    private static final int GLOBAL_PROFILE_LENGTH = 1;
    
    /**
     * The chained offsets put the row corner at 11 and the column corner at 12, the last byte of
     * the option.
     */
    private static final int PROFILE_ROW_CORNER_OFFSET = GLOBAL_PROFILE_OFFSET + GLOBAL_PROFILE_LENGTH;
    
    private static final int PROFILE_ROW_CORNER_LENGTH = 1;
    
    private static final int PROFILE_COLUMN_CORNER_OFFSET = PROFILE_ROW_CORNER_OFFSET + PROFILE_ROW_CORNER_LENGTH;
    
    private static final int PROFILE_COLUMN_CORNER_LENGTH = 1;
    
    private static final long serialVersionUID = 1L;
    
    /**
     * @param buffer
     * @param offset
     */
    public PersonalityOptionPTTUserDefinition(BytePoolObject buffer, int offset) {
        super(buffer, offset);
    }

    public boolean verifyOptionId() {
        return OPTION_ID == getOptionId();
    }

    public void setUserAlias(String userAlias) {
        // Passes USER_ALIAS_LENGTH as the field width, covering bytes 1 to 9. The global profile
        // byte at offset 10 follows directly after them.
        ByteArrayHelper.setString(getMsgBuffer(), getOffset()
                + USER_ALIAS_OFFSET, userAlias, USER_ALIAS_LENGTH);        
    }
    
    public String getUserAlias() {
        // Reads the same fixed 9-byte span regardless of how long the written alias was.
        return ByteArrayHelper.getString(getMsgBuffer(), 
        getOffset() + USER_ALIAS_OFFSET , 
        USER_ALIAS_LENGTH);            
    }
    
    public void setGlobalProfile(short globalProfile) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + GLOBAL_PROFILE_OFFSET, globalProfile);        
    }
    
    public short getGlobalProfile() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + GLOBAL_PROFILE_OFFSET);        
    }

    public void setProfileRowCorner(short profileRowCorner) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + PROFILE_ROW_CORNER_OFFSET, profileRowCorner);        
    }
    
    public short getProfileRowCorner() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + PROFILE_ROW_CORNER_OFFSET);                
    }

    public void setProfileColumnCorner(short profileColumnCorner) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + PROFILE_COLUMN_CORNER_OFFSET, profileColumnCorner);        
    }

    public short getProfileColumnCorner() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + PROFILE_COLUMN_CORNER_OFFSET);                
    }
    


    /**
     * @see com.bridenia.rf.lips.messages.vnicmes.forward.AbstractPersonalityOption#numBytesInMessage()
     */
    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }

}
