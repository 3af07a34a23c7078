package com.bridenia.rf.lips.messages.vnicmes.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

/**
 * The common layout for registration requests, fixed at 27 bytes plus the caller id. The fields in
 * order are the max message size (2 bytes), the nonce (2 bytes) and the IP address (4 bytes): 19 +
 * 2 + 2 + 4 = 27.
 */
public abstract class AbstractVRreg extends AbstractSiteIdUserIdViniMsg {
    private static final long serialVersionUID = -6034685150656622160L;

    /**
     * These are single-bit flags that can be combined with OR.
     */
    public final static short SERVICE_MASK_NONE = 0;
    public final static short SERVICE_MASK_PERS_PROVISION = 1;
    public final static short SERVICE_MASK_USER_SERVICES = 2;
    public final static short SERVICE_MASK_P2P_CALLING = 4;
    public final static short SERVICE_MASK_EMERGENCY_ALARM = 8;
    /**
     * Unlike the values above it, 22 is not a single bit. It covers the bits for 16, 4 and 2, so
     * it overlaps USER_SERVICES and P2P_CALLING.
     */
    public final static short SERVICE_MASK_DYNAMIC_REGROUP = 22;

    public final static short PROVISION_MASK_PROXY = 1;
    public final static short PROVISION_MASK_MES = 2;
    public final static short PROVISION_MASK_PROXY_V_OPTION = 4;
    public final static short PROVISION_MASK_MES_V_OPTION = 8;
    /**
     * This is the top bit of an unsigned byte.
     */
    public final static short PROVISION_MASK_DO_NOT_PROVISION = (short) 128;

    /**
     * This is protected so that subclasses can add fields after byte 27.
     */
    protected final static int MSG_LENGTH = 27;
    private static final int PROXY_MAX_SUPPORTED_MSG_SIZE_OFFSET = 19;
    private static final int PROXY_MAX_SUPPORTED_MSG_SIZE_LENGTH = 2;
    private static final int REG_NONCE_OFFSET = PROXY_MAX_SUPPORTED_MSG_SIZE_OFFSET + PROXY_MAX_SUPPORTED_MSG_SIZE_LENGTH;
    private static final int REG_NONCE_LENGTH = 2;
    /**
     * The IP address is at offset 23, which is 19 + 2 + 2.
     */
    private static final int MES_IP_ADDR_OFFSET = REG_NONCE_OFFSET + REG_NONCE_LENGTH;
    private static final int MES_IP_ADDR_LENGTH = 4;

    /**
     * Instantiates a new registration message.
     *
     * @param ba the byteArray of the message containing the MSG_TYPE byte
     * @throws MessageException the message exception
     */
    public AbstractVRreg(BytePoolObject ba) throws MessageException {
        super(ba);
    }

    public AbstractVRreg(short presentitySiteId, short presentityUserId, BytePoolObject ba) throws MessageException {
        super(presentitySiteId, presentityUserId, ba);
    }

    public int numBytesInMessage() {
        return super.callerIdExtraBytes() + MSG_LENGTH;
    }

    /**
     * Gets the max size of messages that the proxy will send to the MES.
     *
     * @return the proxy max supported message size
     */
    public int getProxyMaxSupportedMsgSize() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.callerIdExtraBytes() + PROXY_MAX_SUPPORTED_MSG_SIZE_OFFSET);
    }

    /**
     * Sets the max size of messages that the proxy will send to the MES.
     * @param maxMsgSize the proxy max supported message size
     */
    public void setProxyMaxSupportedMsgSize(final int maxMsgSize) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.callerIdExtraBytes() + PROXY_MAX_SUPPORTED_MSG_SIZE_OFFSET, maxMsgSize);
    }

    /**
     * Gets the registration nonce.
     *
     * @return an unsigned 16-bit number
     */
    public int getRegistrationNonce() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.callerIdExtraBytes() + REG_NONCE_OFFSET);
    }

    /**
     * Sets the registration nonce.
     * @param regNonce the registration nonce
     */
    public void setRegistrationNonce(final int regNonce) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.callerIdExtraBytes() + REG_NONCE_OFFSET, regNonce);
    }

    /**
     * Gets the registrant's IP address.
     *
     * @return MES IP Address
     */
    public long getMesIpAddr() {
        // The address is read as an unsigned 32-bit value, and a long is used so that addresses at
        // or above 2^31 stay positive.
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), super.callerIdExtraBytes() + MES_IP_ADDR_OFFSET);
    }

    /**
     * Sets the MES IP address.
     * @param ipAddress the registrant's IP address
     */
    public void setMesIpAddr(final long ipAddress) {
        // Only the low 32 bits of the value are stored.
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), super.callerIdExtraBytes() + MES_IP_ADDR_OFFSET, ipAddress);
    }
}
