/*
 * Reads and writes a presence notification in a pooled byte buffer, laid out after the MobileMsg
 * header as a caller user id, a Vini, a status byte, a notify type byte and variable-length
 * presentity data. Each field after the user id sits at its fixed offset plus
 * callerIdExtraBytes(), which is 3 when the stored caller id is in long form, so the caller id
 * must be written before the other fields. setPresentityData also sets the buffer limit that marks
 * the message end.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.presence.AbstractPresentityData;

import java.nio.Buffer;

public class PrNotifyMsg extends MobileMsg
{
    private static final long serialVersionUID = -3341306155728656190L;
    /**
     * Message id handed to MobileMsg by the two-argument constructor.
     */
    private static final short MESSAGE_ID = 0xA4;


    public static final short NOTIFY_TYPE_USER = 0x01;

    public static final short NOTIFY_TYPE_GROUP = 0x00;

    public static final short NOTIFY_TYPE_USER_WITH_TYPE = 0x02;

    public static final short NOTIFY_TYPE_GROUP_ALERT = 0x03;

    public static final short NOTIFY_TYPE_GROUP_MEMBERSHIP = 0x04;

    public static final short NOTIFY_TYPE_USER_WITH_OPTIONS = 0x05;

    private static final int USER_ID_LENGTH = 6;
    private static final int VINI_LENGTH = 8;
    private static final int NOTIFY_TYPE_LENGTH = 1;

    /* For variable messages */
    private static final int PRESENTITY_DATA_LENGTH = 0;

    /**
     * Offsets count from the buffer start and assume a short-form caller id: user id at the header
     * end, Vini 6 bytes later, status at 14, notify type at 15, presentity data at 16. A long-form
     * id moves every field after the user id by 3.
     */
    private static final int USER_ID_OFFSET = MobileMsg.MSG_LENGTH;
    private static final int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
    protected static final int STATUS_LENGTH = 1;
    protected static final int STATUS_OFFSET = VINI_OFFSET + VINI_LENGTH;
    private static final int NOTIFY_TYPE_OFFSET = STATUS_OFFSET + STATUS_LENGTH;

    /* Variable Length Fields from here */
    private static final int PRESENTITY_DATA_OFFSET = NOTIFY_TYPE_OFFSET + NOTIFY_TYPE_LENGTH;

    /**
     * Covers only the fixed part; PRESENTITY_DATA_LENGTH is zero, so this equals
     * PRESENTITY_DATA_OFFSET.
     */
    public static final int MESSAGE_LENGTH = PRESENTITY_DATA_OFFSET + PRESENTITY_DATA_LENGTH;

    public PrNotifyMsg(BytePoolObject inBytePoolObject) throws MessageException
    {
        super(inBytePoolObject);
    }

    public PrNotifyMsg(short inMHandle, BytePoolObject inBytePoolObject) throws MessageException
    {
        super(inMHandle, MESSAGE_ID, inBytePoolObject);
    }

    @Override
    public int numBytesInMessage()
    {
        // The total is the fixed part, plus the long-form bytes, plus the encoded presentity size,
        // so a long-form id with 20 bytes of data gives MESSAGE_LENGTH + 3 + 20. The presentity
        // data is decoded from the buffer on each call.
        return MESSAGE_LENGTH + callerIdExtraBytes() + getPresentityData().length();
    }

    protected final int callerIdExtraBytes()
    {
        if (isCallerIdLongForm())
        {
            return 3;
        }
        else
        {
            return 0;
        }
    }

    public boolean isCallerIdLongForm()
    {
        return ByteArrayHelper.isLongForm(getMsgBuffer(), USER_ID_OFFSET);
    }

    public UserId getCallerId()
    {
        return ByteArrayHelper.getUserId(getMsgBuffer(), USER_ID_OFFSET);
    }

    public void setCallerId(UserId inUserId)
    {
        ByteArrayHelper.setUserId(this, USER_ID_OFFSET, inUserId);
    }

    public Vini getVini()
    {
        return ByteArrayHelper.getVini(getMsgBuffer(), VINI_OFFSET + callerIdExtraBytes());
    }

    public void setVini(Vini inVini)
    {
        ByteArrayHelper.setVini(getMsgBuffer(), VINI_OFFSET + callerIdExtraBytes(), inVini);
    }

    public short getStatus()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), STATUS_OFFSET + callerIdExtraBytes());
    }

    public void setStatus(short inStatus)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), STATUS_OFFSET + callerIdExtraBytes(), inStatus);
    }

    public short getNotifyType()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NOTIFY_TYPE_OFFSET + callerIdExtraBytes());
    }

    public void setNotifyType(short inNotifyType)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NOTIFY_TYPE_OFFSET + callerIdExtraBytes(), inNotifyType);
    }

    public AbstractPresentityData getPresentityData()
    {
        // The stored notify type is passed so the helper can choose how to decode the data, so the
        // notify type must be set before the data is read back.
        return ByteArrayHelper.getPresentityData(getBytePoolObject(), PRESENTITY_DATA_OFFSET + callerIdExtraBytes(),
                getNotifyType());
    }

    public void setPresentityData(AbstractPresentityData inPresentityData)
    {
        ByteArrayHelper.setPresentityData(getBytePoolObject(),
                PRESENTITY_DATA_OFFSET + callerIdExtraBytes() + PRESENTITY_DATA_LENGTH, inPresentityData);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(MESSAGE_LENGTH + callerIdExtraBytes() + inPresentityData.length());
    }

    @Override
    public boolean isValid(ICacheHelper inCacheHelper)
    {
        try
        {
            // Validity depends only on the client check for this handle hash and the byte pool
            // object's address; a validation exception is printed and reported as false.
            return MsgValidator.checkClient(getMHandleHash(), getBytePoolObject().getAddress(), inCacheHelper);
        }
        catch (MessageValidationException e)
        {
            e.printStackTrace();
            return false;
        }
}

}
