/*
 * Carries an opaque OTAR payload after the KMF proxy header. The payload is read as everything
 * between the end of the header and the stored message length, and writing it updates the length
 * field and the buffer limit to cover it.
 */
package com.bridenia.rf.lips.messages.kmf;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

import java.nio.Buffer;

public class OtarDLIMsg extends AbstractKmfProxyMsg {

    private static final short MESSAGE_ID = KmfProxyMessageIdMap.OTAR_DLI;
    private static final int PAYLOAD_OFFSET = MSG_LENGTH;

    private static final long serialVersionUID = -7705924722023639746L;

    /**
     * @param aVersion
     * @param aMsgBytes
     * @throws MessageException
     * @roseuid 438E579F0197
     */
    public OtarDLIMsg(short aVersion, BytePoolObject aMsgBytes) throws MessageException {
        super(aVersion, MESSAGE_ID, aMsgBytes);
    }

    /**
     * @param aMsgBytes
     * @throws MessageException
     */
    public OtarDLIMsg(BytePoolObject aMsgBytes) throws MessageException {
        super(aMsgBytes);
    }

    /**
     * @return the oTARPayload
     * @roseuid 438E579F0249
     */
    public byte[] getOTARPayload() {
    	// For example, a long-form user id and a stored length of 20 give offset 13 and a
    	// seven-byte payload.
    	int payloadOffset = PAYLOAD_OFFSET + userIdExtraBytes();
        return ByteArrayHelper.getByteArray(getMsgBuffer(), payloadOffset, numBytesInMessage() - payloadOffset);
    }

    /**
     * @param aOTARPayload the oTARPayload to set
     */
    public void setOTARPayload(byte[] aOTARPayload) {
        ByteArrayHelper.setByteArray(getMsgBuffer(), PAYLOAD_OFFSET + userIdExtraBytes(), aOTARPayload.length, aOTARPayload);
        // This is the length getOTARPayload later subtracts the offset from, so a ten-byte payload
        // after a short-form id stores 20.
        int length = PAYLOAD_OFFSET + userIdExtraBytes() + aOTARPayload.length;
		setMessageLength(length);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(length);
    }
}
