/*
 * Provides a view over one personality option that lives in a pooled message buffer at a given
 * start offset. Byte 0 of the option holds its option id. Each subclass lays its own fields out
 * after that byte and overrides numBytesInMessage with its true length. getOptionBytes and
 * toString both use that length to copy or hex-format the option's bytes.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;

public abstract class AbstractPersonalityOption extends AbstractMsg {

    /**
     * Covers only the single option id byte that every option starts with.
     */
    protected static final int MSG_LENGTH = 1; // min length

    /**
     * Option id codes as they appear in byte 0 and as returned by getOptionId;
     * PersonalityOptionAddProfile, for example, checks its own copy of 0x02.
     */
    public static final short ADD_PROFILE = (short) 0x02;
    public static final short ADD_PROFILE_EXT = (short) 0x82;
    public static final short DELETE_PROFILE = (short) 0x03;
    public static final short ADD_VG_NAME = (short) 0x04;
    public static final short DELETE_VG = (short)0x05;
    public static final short DELETE_VG_EXT = (short)0x85;
    public static final short SEQUENCE_NUMBER = (short)0x06;
    public static final short VG_PARAMETERS = (short)0x07;
    public static final short VG_PARAMETERS_EXT = (short) 0x8d;
    public static final short USER_GROUPLIST = (short)0x08;
    public static final short USER_GROUPLIST_V2 = (short) 0x0e;
    public static final short BASIC_INFO = (short)0x09;
    public static final short USER_DEFINITION = (short)0x0a;
    public static final short SPEED_DIAL_LIST = (short)0x0b;
    public static final short PREFERRED_SITE = (short)0x0c;
    public static final short USER_PROVISION = (short)0x0f;
    public static final short CUSTOM_PROFILE_TEMPLATE = (short) 0x83;
    public static final short PTT_USER_DEFINITION = (short)0x8a;
    public static final short PRESENCE_STATUS_OLD = (short)0x24;
    public static final short PRESENCE_STATUS = (short)0x25;
    public static final short FEATURE_ENCRYPTION = (short)0x20;

    private static final int OPTION_ID_LENGTH = 1;
    private static final int OPTION_ID_OFFSET = 0;

    private static final long serialVersionUID = 8885840649392254236L;

    /**
     * Start of this option within the message buffer; every field offset in the subclasses is
     * added to this value.
     */
    private int offset;
    
    public AbstractPersonalityOption(final BytePoolObject ref,
                                     final int offset) {
        super(ref);
        this.offset = offset;
    }

    /**
     * With this default of 0, getOptionBytes and toString are asked for zero bytes unless the
     * subclass overrides it.
     */
    @Override
    public int numBytesInMessage() {
        // Most of the implementing classes will have a dynamic
        // number of bytes. provide a correct value from implementation
        return 0;
    }

    protected int getOffset() {
        return this.offset;
    }

    /**
     * Returned as a short so that ids with the top bit set, such as 0x82 or 0x8d, compare as 130
     * or 141 rather than as negative bytes.
     */
    public short getOptionId() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset());
    }

    public byte[] getOptionBytes() {
        return ByteArrayHelper.getByteArray(getMsgBuffer(), this.offset, numBytesInMessage());
    }

    /**
     * Hex-formats exactly numBytesInMessage bytes starting at this option's offset, so its output
     * depends on the subclass length.
     */
    public String toString() {
        
        return ByteArrayHelper.toHexString(getBytePoolObject().getByteBuffer(), 
                                            this.offset, 
                                            numBytesInMessage());
    }
    
    /**
     * Every personality option reports support for the extended form.
     */
    @Override
    public boolean isSupportExtendedForm() {
        
        return true;
    }
}
