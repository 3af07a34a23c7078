package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * The console patch/simulselect teardown mobile message.
 */
public class ConsolePsTeardownMsg extends MobileMsg {

    /**
     * The length of the Pool id in bytes.
     */
    private static int POOL_ID_LENGTH = 2;

    /**
     * The length of the Device id in bytes.
     */
    private static int DEVICE_ID_LENGTH = 2;

    /**
     * The length of the Request Type in bytes.
     */
    private static int REQEUST_TYPE_LENGTH = 1;

    /**
     * The length of the SAID in bytes.
     */
    private static int SAID_LENGTH = 2;

    /**
     * The length of the Patch Simulselect Number in bytes.
     */
    private static int PATCH_SIMUL_NUMBER_LENGTH = 1;

    /**
     * The Serial Version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The uniquely identifies a message. This value can be used by message
     * handlers.
     */
    private static final short MESSAGE_ID = 0xfe;

    /**
     * Offset into the msg buffer which dictates where the block of data starts.
     */
    private static int POOL_ID_OFFSET = MobileMsg.MSG_LENGTH;

    /**
     * Offset into the msg buffer which dictates where the block of data starts.
     */
    private static int DEVICE_ID_OFFSET = POOL_ID_OFFSET + POOL_ID_LENGTH;

    /**
     * Offset into the msg buffer which dictates where the block of data starts.
     */
    private static int REQEUST_TYPE_OFFSET = DEVICE_ID_OFFSET
            + DEVICE_ID_LENGTH;

    /**
     * Offset into the msg buffer which dictates where the block of data starts.
     */
    private static int SAID_OFFSET = REQEUST_TYPE_OFFSET
            + REQEUST_TYPE_LENGTH;

    /**
     * Offset into the msg buffer which dictates where the block of data starts.
     */
    private static int PATCH_SIMUL_NUMBER_OFFSET = SAID_OFFSET
            + SAID_LENGTH;

    /**
     * The length of the message.
     */
    protected static final int MSG_LENGTH = PATCH_SIMUL_NUMBER_OFFSET
            + PATCH_SIMUL_NUMBER_LENGTH;

    /**
     * Constructs a ConsolePsTeardownMsg using the buffer from an existing
     * message. Used to create a specific message from the generic MobileMessage
     * super class.
     * 
     * @param aMobileMsg a generic MobileMsg containing a BytePoolObject.
     * @throws MessageException if unable to process.
     */
    public ConsolePsTeardownMsg(BytePoolObject aMobileMsg)
            throws MessageException {
        // Wraps an existing buffer without copying its fields; the layout below is read in place
        // starting at MobileMsg.MSG_LENGTH.
        super(aMobileMsg);

    }

    /**
     * Constructor that allows for the setting of the messages sequence number.
     * 
     * @param msgSeqNum the sequence number of this message.
     * @param msg the BytePoolObject to use when copying
     * @throws MessageException if unable to process.
     */
    public ConsolePsTeardownMsg(short msgSeqNum, BytePoolObject msg)
            throws MessageException {
        // Stamps MESSAGE_ID 0xfe into the header so handlers can route this message as a
        // patch/simulselect teardown.
        super(msgSeqNum, MESSAGE_ID, msg);

    }

    /**
     * The number of bytes this message takes.
     * 
     * @return the number of bytes this message takes.
     */
    @Override
    public int numBytesInMessage() {
        // Fixed size: header plus 2+2+1+2+1 = 8 payload bytes, so the payload starts at header
        // length and ends 8 bytes later.
        return MSG_LENGTH;
    }

    /**
     * @return the poolId
     */
    public int getPoolId() {
        // Pool id occupies the first two bytes after the MobileMsg header and is read unsigned,
        // giving 0..65535.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), POOL_ID_OFFSET);
    }

    /**
     * @param poolId the poolId to set
     */
    public void setPoolId(int poolId) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), POOL_ID_OFFSET,
                poolId);
    }

    /**
     * @return the deviceId
     */
    public int getDeviceId() {
        // Device id follows the pool id, two bytes after the header start of the payload.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), DEVICE_ID_OFFSET);
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(int deviceId) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), DEVICE_ID_OFFSET,
                deviceId);
    }

    /**
     * @return the requestType
     */
    public short getRequestType() {
        // Request type is a single unsigned byte, returned as a short so values 128..255 stay
        // positive.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET);
    }

    /**
     * @param requestType the requestType to set
     */
    public void setRequestType(short requestType) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET,
                requestType);
    }

    /**
     * @return the said
     */
    public int getSaid() {
        // SAID sits after the request type byte, at payload offset 5, and is read as an unsigned
        // 16-bit value.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SAID_OFFSET);
    }

    /**
     * @param said the said to set
     */
    public void setSaid(int said) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SAID_OFFSET, said);
    }

    /**
     * @return the patchSimulselectNumber
     */
    public short getPatchSimulselectNumber() {
        // Last payload field; its offset plus one byte is exactly MSG_LENGTH, so adding a field
        // means moving MSG_LENGTH too.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET);
    }

    /**
     * @param patchSimulselectNumber the patchSimulselectNumber to set
     */
    public void setPatchSimulselectNumber(short patchSimulselectNumber) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET,
                patchSimulselectNumber);
    }

}
