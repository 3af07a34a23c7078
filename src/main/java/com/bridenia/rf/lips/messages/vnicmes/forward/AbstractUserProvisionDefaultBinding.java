/*
 * Maps a fixed-layout default binding record onto the provision header. After type, length and
 * provision id come: a primary bind id at 5–6, a secondary bind id at 7–8, an active-binding
 * indicator at 9, and a ten-byte message authentication code at 10–19. The two bind ids are read
 * and written explicitly little-endian, matching the inherited length and provision id fields.
 * Each getter and setter works directly on the shared buffer at getOffset plus a constant.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

import java.nio.ByteOrder;

public abstract class AbstractUserProvisionDefaultBinding extends AbstractUserProvisionId{

    private static final int PRIMARY_BIND_ID_LENGTH = 2;
    /**
     * Offset 5 is where the inherited header (type 1 + length 2 + provision id 2) ends.
     */
    private static final int PRIMARY_BIND_ID_OFFSET = 5;

    private static final int SECONDARY_BIND_ID_LENGTH = 2;
    private static final int SECONDARY_BIND_ID_OFFSET = PRIMARY_BIND_ID_OFFSET + PRIMARY_BIND_ID_LENGTH;

    private static final int ACTIVE_BINDING_INDICATOR_LENGTH = 1;
    private static final int ACTIVE_BINDING_INDICATOR_OFFSET = SECONDARY_BIND_ID_OFFSET + SECONDARY_BIND_ID_LENGTH;

    private static final int MESSAGE_AUTHENTICATION_CODE_LENGTH = 10;
    /**
     * Works out to 9 + 1 = 10, so the code occupies bytes 10 through 19 of the record.
     */
    private static final int MESSAGE_AUTHENTICATION_CODE_OFFSET = ACTIVE_BINDING_INDICATOR_OFFSET + ACTIVE_BINDING_INDICATOR_LENGTH;

    private static final long serialVersionUID = 1L;

    public AbstractUserProvisionDefaultBinding(BytePoolObject ref, int offset) {

        super(ref, offset);
    }

    public int getPrimaryBindId() {

        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + PRIMARY_BIND_ID_OFFSET,
                                                ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Stored little-endian to match getPrimaryBindId, so 0x1234 is written as 0x34 then 0x12 and
     * reads back as 0x1234.
     */
    public void setPrimaryBindId(short primaryBindId) {

        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                         getOffset() + PRIMARY_BIND_ID_OFFSET,
                                         primaryBindId,
                                         ByteOrder.LITTLE_ENDIAN);
    }

    public int getSecondaryBindId() {

        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + SECONDARY_BIND_ID_OFFSET,
                                                ByteOrder.LITTLE_ENDIAN);
    }

    public void setSecondaryBindId(short secondaryBindId) {

        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                         getOffset() + SECONDARY_BIND_ID_OFFSET,
                                         secondaryBindId,
                                         ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Single unsigned byte at offset 9, returned as 0–255 in a short.
     */
    public short getActiveBindIndicator() {

        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                               getOffset() + ACTIVE_BINDING_INDICATOR_OFFSET);
    }

    public void setActiveBindIndicator(short activeBindIndicator) {

        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        getOffset() + ACTIVE_BINDING_INDICATOR_OFFSET,
                                        activeBindIndicator);
    }

    /**
     * Always copies the fixed ten bytes at offsets 10–19.
     */
    public byte[] getMessageAuthenticationCode() {

        return ByteArrayHelper.getByteArray(
                            getMsgBuffer(),
                            getOffset() + MESSAGE_AUTHENTICATION_CODE_OFFSET,
                            MESSAGE_AUTHENTICATION_CODE_LENGTH);
    }

    /**
     * Writes as many bytes as the array holds, starting at offset 10. A null array throws
     * NullPointerException when its length is read.
     */
    public void setMessageAuthenticationCode(byte[] messageAuthenticationCode) {

        ByteArrayHelper.setByteArray(getMsgBuffer(),
                                     getOffset() + MESSAGE_AUTHENTICATION_CODE_OFFSET,
                                     messageAuthenticationCode.length,
                                     messageAuthenticationCode);
    }
}
