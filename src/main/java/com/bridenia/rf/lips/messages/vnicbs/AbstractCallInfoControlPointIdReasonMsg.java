package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Adds a one-byte reason after the call info fields; every field offset moves by the same growth
 * as its parent.
 */
public abstract class AbstractCallInfoControlPointIdReasonMsg extends
        AbstractCallInfoControlPointIdMsg {
    private static final long serialVersionUID = -3405067376821882497L;
    private static final int REASON_LENGTH = 1;
    /**
     * Equals the parent's fixed length of 27, so the reason is the first byte after the call info.
     */
    private static final int REASON_OFFSET = 27;
    public static final int MSG_LENGTH = REASON_LENGTH + REASON_OFFSET;

    /**
     * No resources
     */
    public static final short REASON_CODE_NO_RESOURCES = 0x0001;

    /**
     * unsupported vocoder type
     */
    public static final short REASON_CODE_UNSUPPORTED_VOCODER_TYPE = 0x0002;

    /**
     * no resources available for vocoder type
     */
    public static final short REASON_CODE_NO_RESOURCES_FOR_VOCODER = 0x0003;

    /**
     * call active targeted to the VG
     */
    public static final short REASON_CODE_CALL_ACTIVE_FOR_VG = 0x0004;

    /**
     * call active for the user
     */
    public static final short REASON_CODE_CALL_ACTIVE_FOR_USER = 0x0005;

    /**
     * all call in progress
     */
    public static final short REASON_CODE_ALL_CALL_IN_PROGRESS = 0x0006;

    /**
     * target is not valid
     */
    public static final short REASON_CODE_TARGET_NOT_VALID = 0x0007;

    /**
     * target not supported
     */
    public static final short REASON_CODE_TARGET_NOT_SUPPORTED = 0x0008;

    /**
     * a superseding service is active
     */
    public static final short REASON_CODE_SUPERSEEDING_SERVICE_ACTIVE = 0x0009;

    /**
     * unspecified reason
     */
    public static final short REASON_CODE_UNSPECIFIED_REASON = 0xFF;


    /**
     * Constructor for AbstractCallInfoControlPointIdReasonMsg.
     * @param protocolVersion short
     * @param protocolID short
     * @param msg BytePoolObject
     * @throws MessageException
     */
    public AbstractCallInfoControlPointIdReasonMsg(short protocolVersion,
            short protocolID, BytePoolObject msg) throws MessageException {
        super(protocolVersion, protocolID, msg);
    }


    /**
     * Constructor for AbstractCallInfoControlPointIdReasonMsg.
     * @param msg BytePoolObject
     * @throws MessageException
     */
    public AbstractCallInfoControlPointIdReasonMsg(BytePoolObject msg)
            throws MessageException {
        super(msg);
    }


    /**
     * Method numBytesInMessage.
     * @return int
     */
    @Override
    public int numBytesInMessage() {
        // Example: version 24 with short-form user ids gives 28 + 0 + 1 + 2 = 31 bytes.
        return MSG_LENGTH + userIdsExtraBytes() + talkPathExtraBytes() +
                voiceGroupExtraBytes();
    }


    /**
     * Method getReason.
     * @return short
     */
    public short getReason() {
        // The reason follows every variable-width field, so all three growth amounts shift its
        // offset.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REASON_OFFSET +
                userIdsExtraBytes() + talkPathExtraBytes() +
                voiceGroupExtraBytes());
    }


    /**
     * Method setReason.
     * @param reason short
     */
    public void setReason(short reason) {
        // Only the low byte is written; codes must fit in 0 to 255.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REASON_OFFSET +
                userIdsExtraBytes() + talkPathExtraBytes() +
                voiceGroupExtraBytes(), reason);
    }
}
