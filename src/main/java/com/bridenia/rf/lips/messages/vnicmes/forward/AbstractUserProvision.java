/*
 * Provides a view over a user provision record in a pooled message buffer at a given offset. The
 * record has a one-byte type, then a two-byte little-endian length that counts only the bytes
 * after this three-byte header. numBytesInMessage adds the header to that length, so it gives the
 * size of the whole record. Subclasses add fields at higher offsets through getOffset.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;

import java.nio.ByteOrder;

public abstract class AbstractUserProvision extends AbstractMsg {

    private static final int USER_PROVISION_TYPE_OFFSET = 0;
    private static final int USER_PROVISION_TYPE_LENGTH = 1;
    /**
     * The length field starts at offset 1, right after the one-byte type.
     */
    protected static final int PROVISION_LENGTH_OFFSET = 
        USER_PROVISION_TYPE_OFFSET + USER_PROVISION_TYPE_LENGTH;
    protected static final int PROVISION_LENGTH = 2;
    /**
     * Header size 3. A subclass's own MSG_LENGTH only hides this field. numBytesInMessage below
     * still adds 3, because static fields are bound at compile time.
     */
    protected static final int MSG_LENGTH = PROVISION_LENGTH_OFFSET + PROVISION_LENGTH;

    /**
     * Type codes compared against the byte returned by getUserProvisionType.
     */
    public static final short PROVISION_TYPE_ENCRYPTED_GROUP_LIST = 0x0;
    public static final short PROVISION_TYPE_UNBOUND_KEY = 0x01;
    public static final short PROVISION_TYPE_DEFAULT_GROUP_BINDING = 0x02;
    public static final short PROVISION_TYPE_GROUP_BINDING = 0x03;
    public static final short PROVISION_TYPE_DEFAULT_UNIT_TO_UNIT_BINDING = 0x4;
    public static final short PROVISION_TYPE_UNIT_TO_UNIT_BINDING = 0x5;
    public static final short PROVISION_TYPE_DEFAULT_PSTN_BINDING = 0x6;
    public static final short PROVISION_TYPE_PSTN_BINDING = 0x7;
    public static final short PROVISION_TYPE_SLN_BINDING = 0x8;
    public static final short PROVISION_TYPE_KMF_BINDING = 0x9;

    private static final long serialVersionUID = -1028975326258911117L;

    private int offset;

    public AbstractUserProvision(final BytePoolObject ref, final int offset) {

        super(ref);
        this.offset = offset;
    }

    /**
     * Example: length bytes 0x0A 0x00 read as 10, giving 3 + 10 = 13 bytes for the record.
     */
    public int numBytesInMessage() {

        return MSG_LENGTH + getUserProvisionLength();
    }

    protected int getOffset() {

        return this.offset;
    }

    public short getUserProvisionType() {

        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset());
    }

    /**
     * Read little-endian, so the bytes 0x01 0x02 give 0x0201 = 513.
     */
    public int getUserProvisionLength() {

        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + PROVISION_LENGTH_OFFSET,
                                                ByteOrder.LITTLE_ENDIAN);
    }

    public boolean isSupportExtendedForm() {

        return true;
    }
}
