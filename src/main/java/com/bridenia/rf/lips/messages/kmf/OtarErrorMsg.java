/*
 * One-byte error report after the KMF proxy header, whose size numBytesInMessage computes from the
 * user id form instead of reading the length field.
 */
package com.bridenia.rf.lips.messages.kmf;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class OtarErrorMsg extends AbstractKmfProxyMsg {

    /**
     * Hides the parent's ten-byte header constant and adds the one error type byte.
     */
    protected static final int MSG_LENGTH = 11;

    /** @uml.property  name="ERROR_TYPE_UNDEFINED_ERROR" */
    public static final short ERROR_TYPE_UNDEFINED_ERROR = 0;

    /** @uml.property  name="ERROR_TYPE_UNKNOWN_USER" */
    public static final short ERROR_TYPE_UNKNOWN_USER = 1;

    /** @uml.property  name="ERROR_TYPE_MISSING_INCOMPLETE_USER" */
    public static final short ERROR_TYPE_MISSING_INCOMPLETE_USER = 2;

    /**
     * The error type sits at offset 10, or at 13 when the user id is in long form.
     */
    private static final int ERROR_TYPE_OFFSET = MSG_LENGTH - 1;
    private static final int ERROR_TYPE_LENGTH = 1;
    private static final short MESSAGE_ID = KmfProxyMessageIdMap.OTAR_ERROR;

    private static final long serialVersionUID = -4313311456942609355L;

    /**
     * @param aVersion
     * @param aMsgBytes
     * @throws MessageException
     */
    public OtarErrorMsg(short aVersion, BytePoolObject aMsgBytes) throws MessageException {
        super(aVersion, MESSAGE_ID, aMsgBytes);
    }

    /**
     * @param aMsgBytes
     * @throws MessageException
     */
    public OtarErrorMsg(BytePoolObject aMsgBytes) throws MessageException {
        super(aMsgBytes);
    }

    @Override
	public int numBytesInMessage() {
		// Gives 11 for a short-form user id and 14 for long form; setUserId in the parent uses
		// this to rewrite the length field and the buffer limit.
		return userIdExtraBytes() + MSG_LENGTH;
	}

	/**
     * @return the errorType
     */
    public short getErrorType() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ERROR_TYPE_OFFSET + userIdExtraBytes());
    }

    /**
     * @param aErrorType the errorType to set
     */
    public void setErrorType(short aErrorType) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ERROR_TYPE_OFFSET + userIdExtraBytes(), aErrorType);
    }
}
