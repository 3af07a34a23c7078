package com.bridenia.rf.lips.messages.vnicmes.forward.v124;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;
import com.bridenia.rf.lips.transferobject.presence.AbstractPresentityData;

import java.nio.Buffer;

/**
 * A notify message that ends in presentity data of variable length. Because of that data, the
 * message length is set by the buffer limit, not by a fixed size.
 */
public class VFnotify124 extends AbstractSiteIdUserIdViniMsg {
    private static final long serialVersionUID = 2971860228483190911L;

    public static final int RETURN_STATUS_SUCCESS = 0;
    public static final int RETURN_STATUS_VNIC_DOWN = 1;
    public static final int RETURN_STATUS_NOT_AUTH = 2;
    public static final int RETURN_STATUS_GEN_FAIL = 3;
    public static final int RETURN_STATUS_DST_HOME_DOWN = 4;
    public static final int RETURN_STATUS_ERROR_GROUP_TOO_LARGE = 5;
    public static final int RETURN_STATUS_ERROR_GROUP_TOO_LARGE_RT_GRP_PRES_DISABLED = 6;
    public static final int RETURN_STATUS_SUCCESS_RT_IND_PRES_DISABLED = 7;
    public static final int RETURN_STATUS_SUCCESS_RT_GRP_PRES_DISABLED = 8;
    public static final int RETURN_STATUS_UE_NOT_REG = 9;

    /**
     * This is the fixed part without the caller id: a 19-byte header, a status byte and a notify
     * type byte, which gives 21.
     */
    private static final int MESSAGE_LENGTH = 21;

    private static final int STATUS_OFFSET = 19;
    private static final int STATUS_LENGTH = 1;


    private static final int NOTIFY_TYPE_OFFSET = STATUS_OFFSET + STATUS_LENGTH;
    private static final int NOTIFY_TYPE_LENGTH = 1;

    /**
     * The presentity data starts at offset 21, straight after the notify type. Its length varies,
     * so PRESENTITY_DATA_LENGTH is only nominal.
     */
    private static final int PRESENTITY_DATA_OFFSET = NOTIFY_TYPE_OFFSET + NOTIFY_TYPE_LENGTH;
    private static final int PRESENTITY_DATA_LENGTH = 0;

    /**
     * Instantiates a new VFnotify124 message.
     *
     * @param ba the byteArray of the message
     * @throws MessageException the message exception
     */
    public VFnotify124(final BytePoolObject ba) throws MessageException {
        super(ba);
    }

    /**
     * Instantiates a new VFnotify124 message.
     *
     * @param presentitySiteId the site id
     * @param presentityUserId the user id
     * @throws MessageException the message exception
     */
    public VFnotify124(final short presentitySiteId, final short presentityUserId, final BytePoolObject ba) throws MessageException {
        super(presentitySiteId, presentityUserId, ba);
    }

    /**
     * Any fixed-length check would reject valid messages, because the trailing presentity data can
     * have any length.
     */
    @Override
    protected void validateLength(BytePoolObject ba) throws MessageLengthException {
        ;
    }

    /**
     * Returns the length of this message, taken from the limit of the underlying buffer.
     *
     * @return the number of bytes in the message
     */
    public int numBytesInMessage() {
        // This value is only correct after setPresentityData has set the limit, or when a parsed
        // buffer's limit marks the end of the message.
        return getBytePoolObject().getByteBuffer().limit();
    }

    public int length() {
        // This computes the length by decoding the presentity data. The decoding depends on the
        // notify type, so the notify type must be written before this is called.
        return super.callerIdExtraBytes() + MESSAGE_LENGTH + getPresentityData().length();
    }

    /**
     * Gets the status.
     *
     * @return the status
     */
    public short getStatus() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + STATUS_OFFSET);
    }

    /**
     * Sets the status.
     *
     * @param status the new status
     */
    public void setStatus(short status) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + STATUS_OFFSET, status);
    }

    /**
     * Gets the notify type.
     *
     * @return the notify type
     */
    public short getNotifyType() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + NOTIFY_TYPE_OFFSET);
    }

    /**
     * Sets the notify type.
     *
     * @param notifyType the new notify type
     */
    public void setNotifyType(short notifyType) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + NOTIFY_TYPE_OFFSET, notifyType);
    }

    /**
     * Gets the presentity data.
     *
     * @return the presentity data
     */
    public AbstractPresentityData getPresentityData() {
        // The notify type chooses which presentity data subtype is decoded. A notify type that was
        // not set or is wrong gives the wrong layout.
        return ByteArrayHelper.getPresentityData(getBytePoolObject(), callerIdExtraBytes() + PRESENTITY_DATA_OFFSET, getNotifyType());
    }

    /**
     * Sets the presentity data.
     *
     * @param presentityData the new presentity data
     */
    public void setPresentityData(final AbstractPresentityData presentityData) {
        // Call setNotifyType before this, so that the message can be read back in the same form.
        // After the data is written, the buffer limit is moved to the end of the data, so
        // numBytesInMessage reports the new size. For example, with no extra caller id and 10
        // bytes of data, the limit becomes 31.
        ByteArrayHelper.setPresentityData(getBytePoolObject(), callerIdExtraBytes() + PRESENTITY_DATA_OFFSET, presentityData);

        ((Buffer) getBytePoolObject().getByteBuffer()).limit(callerIdExtraBytes() + PRESENTITY_DATA_OFFSET + presentityData.length());
    }
}
