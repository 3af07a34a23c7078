package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

import java.nio.Buffer;

public class OtarServiceMsg extends MobileMsg {
    private static final long serialVersionUID = -2335910803909575311L;
    private static final short MESSAGE_ID = (short) 0x6E;

    private static final int KMF_ADDRESS_LENGTH = 2;
    private static final int PAYLOAD_LENGTH = 2;

    /**
     * Layout after the header: a 2-byte address length, the address bytes, a 2-byte payload
     * length, then the payload.
     */
    private static final int KMF_ADDRESS_LENGTH_OFFSET = MobileMsg.MSG_LENGTH;
    private static final int KMF_ADDRESS_OFFSET = KMF_ADDRESS_LENGTH_OFFSET
                    + KMF_ADDRESS_LENGTH;
    /**
     * This is set to the address offset, not the end of the address. Every payload access adds
     * getAddressLength() to it at run time.
     */
    private static final int PAYLOAD_LENGTH_OFFSET = KMF_ADDRESS_OFFSET;
    private static final int PAYLOAD_OFFSET = PAYLOAD_LENGTH_OFFSET
                    + PAYLOAD_LENGTH;

    public OtarServiceMsg(BytePoolObject bytePoolObject)
                    throws MessageException {
        super(bytePoolObject);
    }

    public OtarServiceMsg(short transactionId, BytePoolObject bytePoolObject)
                    throws MessageException {
        super(transactionId, MESSAGE_ID, bytePoolObject);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Example: with a 5-byte address and a 10-byte payload, the size is PAYLOAD_OFFSET + 15.
        return PAYLOAD_OFFSET + getAddressLength() + getPayloadLength();
    }

    /**
     * the length of the KMF field in the payload
     * 
     * @return the number of bytes in the KMF field
     */
    public int getAddressLength() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                        KMF_ADDRESS_LENGTH_OFFSET);
    }

    /**
     * @param addressLength
     *            the number of bytes in the KMF field
     */
    public void setAddressLength(final int addressLength) {
        // The buffer limit is recomputed from the stored lengths, so a payload length written
        // earlier still counts toward it.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                        KMF_ADDRESS_LENGTH_OFFSET, addressLength);
        // reset what is included in the message
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * Get the name of the KMF LAP
     * 
     * @return The name of the KMF LAP
     */
    public String getKmfAddress() {
        return ByteArrayHelper.getString(getMsgBuffer(), KMF_ADDRESS_OFFSET,
                        getAddressLength());
    }

    /**
     * Set the name of the KMF LAP
     * 
     * @param kmfAddress
     *            The name associated with the KMF LAP
     */
    public void setKmfAddress(final String kmfAddress) {
        // One byte is written per character. The address length is set afterwards, so a payload
        // written before this call ends up at the wrong offset.
        ByteArrayHelper.setString(getMsgBuffer(), KMF_ADDRESS_OFFSET,
                        kmfAddress, kmfAddress.length());
        setAddressLength((short) kmfAddress.length());
    }

    /**
     * the length of the payload
     * 
     * @return the number of bytes in the payload
     */
    public int getPayloadLength() {
        // The payload length sits right after the variable-length address, so the address length
        // must be set first.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                        PAYLOAD_LENGTH_OFFSET + getAddressLength());
    }

    /**
     * @param payloadLength
     *            the length of the byte payload
     */
    public void setPayloadLength(final int payloadLength) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                        PAYLOAD_LENGTH_OFFSET + getAddressLength(),
                        payloadLength);
        // reset what is included in the message
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * Get the OTAR payload
     * 
     * @return the bytes sent as the payload message
     */
    public byte[] getOTARPayload() {
        return ByteArrayHelper.getByteArray(getMsgBuffer(), PAYLOAD_OFFSET
                        + getAddressLength(), getPayloadLength());
    }

    /**
     * @param payload
     *            the OTAR payload
     */
    public void setOTARPayload(final byte[] payload) {
        // The payload length is written after the payload bytes, and the buffer limit is then
        // updated from it.
        ByteArrayHelper.setByteArray(getMsgBuffer(), PAYLOAD_OFFSET
                        + getAddressLength(), payload.length, payload);
        setPayloadLength((short) payload.length);
    }
}
