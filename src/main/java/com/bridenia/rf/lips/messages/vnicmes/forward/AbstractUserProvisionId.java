/*
 * Adds a two-byte little-endian provision id directly after the type and length header. This
 * raises the fixed header size to 5 bytes for the binding subclasses.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

import java.nio.ByteOrder;

public abstract class AbstractUserProvisionId extends AbstractUserProvision {

    private static final int PROVISION_ID_LENGTH = 2;
    /**
     * Works out to 1 + 2 = 3, so the provision id fills bytes 3–4.
     */
    private static final int PROVISION_ID_LENGTH_OFFSET = AbstractUserProvision.PROVISION_LENGTH_OFFSET + AbstractUserProvision.PROVISION_LENGTH;

    /**
     * Hides the parent's MSG_LENGTH. The inherited numBytesInMessage still uses the parent's value
     * of 3.
     */
    protected static final int MSG_LENGTH = PROVISION_ID_LENGTH_OFFSET + PROVISION_ID_LENGTH;

    private static final long serialVersionUID = -1981261979581811799L;

    public AbstractUserProvisionId(BytePoolObject ref, int offset) {

        super(ref, offset);
    }

    public int getProvisionId() {

        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + PROVISION_ID_LENGTH_OFFSET,
                                                ByteOrder.LITTLE_ENDIAN);
    }
}
