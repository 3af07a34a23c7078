package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.lsai.Cell;

/**
 * Message that will contain information about the different Mobility Events that
 * will be sent by the UE.
 */
public class MobilityEvent extends MobileMsg {
    private static final long serialVersionUID = 8884909482738501521L;
    private static final short MESSAGE_ID = (short) 0x13;

    private static final int ATID_LENGTH = 1;
    private static final int LSAI_LENGTH_LENGTH = 1;
    /**
     * The AT id is one byte right after the common header, followed by a one-byte LSAI length and
     * then the LSAI bytes.
     */
    private static final int ATID_OFFSET = MobileMsg.MSG_LENGTH;
    private static final int LSAI_LENGTH_OFFSET = ATID_OFFSET + ATID_LENGTH;
    private static final int LSAI_OFFSET = LSAI_LENGTH_OFFSET
                    + LSAI_LENGTH_LENGTH;

    public MobilityEvent(BytePoolObject bytePoolObject) throws MessageException {
        super(bytePoolObject);
    }

    public MobilityEvent(short transactionId, BytePoolObject bytePoolObject)
                    throws MessageException {
        super(transactionId, MESSAGE_ID, bytePoolObject);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // The size depends on the length byte, so it must be set before the LSAI bytes are
        // counted; for example, a length of 3 gives LSAI_OFFSET + 3.
        return LSAI_OFFSET + getLSAILength();
    }

    /**
     * @{inheritDoc}
     */
    public int length() {
        return LSAI_OFFSET + getLSAILength();
    }

    /* Message methods */

    /**
     * @return The AT field of the LSAI
     */
    public short getATId() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ATID_OFFSET);
    }

    /**
     * @param atid
     *            The AT field of the LSAI
     */
    public void setATId(final short atid) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ATID_OFFSET, atid);
    }

    /**
     * @return The length of the LSAI field.
     */
    public short getLSAILength() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                        LSAI_LENGTH_OFFSET);
    }

    /**
     * @param lsailength
     *            The length of the LSAI field.
     */
    public void setLSAILength(final short lsailength) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET,
                        lsailength);
    }

    /**
     * @return the LSAI value
     */
    public Cell getLSAI() {
        // Decoding uses both the length byte and the AT id, so both must be written before this is
        // read back.
        return ByteArrayHelper.getLSAI(getMsgBuffer(), LSAI_OFFSET,
                        getLSAILength(), getATId());
    }

    /**
     * @param lsai
     *            the LSAI value to set
     */
    public void setLSAI(final Cell lsai) {
        // A null cell leaves the buffer untouched. The length byte is not updated here, so
        // setLSAILength must be called separately.
        if (null != lsai) {
            ByteArrayHelper.setLSAI(getMsgBuffer(), LSAI_OFFSET, lsai);
        }
    }
}
