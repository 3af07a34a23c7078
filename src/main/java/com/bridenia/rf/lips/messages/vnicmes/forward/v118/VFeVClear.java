/*
 * Adds one field to the site id and user id message layout: a two-byte alert sequence number. The
 * field offset and the total length are both shifted by callerIdExtraBytes(), so the getter, the
 * setter and numBytesInMessage() agree on where the field and the message end.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward.v118;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

public class VFeVClear extends AbstractSiteIdUserIdViniMsg {
    /**
     * The field starts at offset 19 and is 2 bytes long, so it ends at exactly 21. With 4 extra
     * caller id bytes, the field would sit at 23 to 24 and the message would be 25 bytes.
     */
    public final static short MESSAGE_LENGTH = 21;

    private static final int ALERT_SEQ_NUM_OFFSET = 19;
    private static final int ALERT_SEQ_NUM_LENGTH = 2;

    private static final long serialVersionUID = 1L;

    public VFeVClear(BytePoolObject byteArray) throws MessageException {
        super(byteArray);
    }

    public VFeVClear(short origSiteId, short presentityUserId, BytePoolObject ba) throws MessageException {
        super(origSiteId, presentityUserId, ba);
    }

    public int numBytesInMessage() {
        return callerIdExtraBytes() + MESSAGE_LENGTH;
    }

    /**
     * Gets the alert sequence number.
     *
     * @return the alert sequence number.
     */
    public int getAlertSeqNum() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), callerIdExtraBytes() + ALERT_SEQ_NUM_OFFSET);
    }

    /**
     * Sets the alert sequence number.
     *
     * @param num - the alert sequence number
     */
    public void setAlertSeqNum(int num) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), callerIdExtraBytes() + ALERT_SEQ_NUM_OFFSET, num);
    }
}
