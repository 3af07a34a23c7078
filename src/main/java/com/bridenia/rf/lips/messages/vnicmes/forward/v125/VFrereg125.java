/*
 * Extends VFrereg with a one-byte reregistration behavior field at offset 19, which makes the
 * fixed part 20 bytes. The getter, the setter and numBytesInMessage() all add
 * callerIdExtraBytes(), so the field position and the message length move together when caller id
 * bytes are present.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward.v125;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFrereg;

public class VFrereg125 extends VFrereg {
    private static final long serialVersionUID = -7638764802355164541L;

    public final static short MESSAGE_LENGTH = 20;

    /**
     * These are the two behavior values defined here. The setter below does not compare its
     * argument against them and writes whatever short it is given.
     */
    public final static short REREGISTRATION_BEHAVIOR_MES_REREGISTER = 0;
    public final static short REREGISTRATION_BEHAVIOR_AUTHENTICATION_COMMAND = 1;

    private static final int REREGISTRATION_BEHAVIOR_OFFSET = 19;
    private static final int REREGISTRATION_BEHAVIOR_LENGTH = 1;

    public VFrereg125(BytePoolObject ba) throws MessageException {
        super(ba);
    }

    public VFrereg125(short presenceSiteId, short presenceUserId, BytePoolObject ba) throws MessageException {
        super(presenceSiteId, presenceUserId, ba);
    }

    /**
     * For example, with 2 extra caller id bytes, the behavior byte is at offset 21 and the message
     * is 22 bytes long.
     */
    public int numBytesInMessage() {
        return callerIdExtraBytes() + MESSAGE_LENGTH;
    }

    /**
     * Gets the reregistration behavior
     *
     * @return the reregistration behavior
     */
    public short getReregistrationBehavior() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + REREGISTRATION_BEHAVIOR_OFFSET);
    }

    /**
     * Sets the reregistration behavior
     *
     * @param reregistrationBehavior the reregistration behavior
     */
    public void setReregistrationBehavior(final short reregistrationBehavior) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + REREGISTRATION_BEHAVIOR_OFFSET, reregistrationBehavior);
    }
}
