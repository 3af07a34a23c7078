package com.bridenia.rf.lips.messages.vnicmes.forward.v124;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFregAck;

/**
 * Adds a registration renewal interval to the base registration acknowledgement. The superclass
 * defines where the interval sits.
 */
public class VFregAck124 extends VFregAck {
    private static final long serialVersionUID = -6724742504542501385L;

    /**
     * The interval is an unsigned 16-bit value, so it covers 0 to 65535.
     */
    private static final int REG_RENEWAL_INTERVAL_LENGTH = 2;

    /**
     * Instantiates a new VFregAck message.
     *
     * @param ba the byteArray of the message containing the MSG_TYPE byte
     * @throws MessageException the message exception
     */
    public VFregAck124(final BytePoolObject ba) throws MessageException {
        super(ba);
    }

    /**
     * Instantiates a new VFregAck message.
     *
     * @param presenceSiteId   the presence site id
     * @param presenceUserId   the presence user id
     * @throws MessageException the message exception
     */
    public VFregAck124(short presenceSiteId, short presenceUserId, BytePoolObject ba) throws MessageException {
        super(presenceSiteId, presenceUserId, ba);
    }

    /**
     * Gets the registration renewal interval.
     *
     * @return the registration renewal interval
     */
    public int getRegRenewalInterval() {
        // The base offset comes from the superclass and is then shifted by the caller id's extra
        // bytes. The superclass's message length must include these 2 bytes, or the read goes past
        // the end of the message.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getRegRenewalIntervalOffset() + super.callerIdExtraBytes());
    }

    /**
     * Sets the registration renewal interval.
     *
     * @param reregInterval the registration renewal interval
     */
    public void setRegRenewalInterval(int reregInterval) {
        // Only the low 16 bits of the interval are stored.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getRegRenewalIntervalOffset() + super.callerIdExtraBytes(), reregInterval);
    }

    /**
     * This exposes the field size so that the superclass or callers can include it when they
     * compute the message length.
     */
    public int getRegRenewalIntervalLength() {
        return REG_RENEWAL_INTERVAL_LENGTH;
    }
}
