/*
 * Builds and reads a simulator message: the mobile message header with message id 0x0023, a 2-byte
 * data size, and then that many data bytes starting at DATA_OFFSET. setDataSize stores the size
 * and also sets the buffer limit, which numBytesInMessage then reports as the message length.
 * finalizeParameters copies the routing state's mHandle into the header.
 */
package com.bridenia.rf.lips.messages.mobile.v4;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.MobileMsg;
import com.bridenia.rf.lips.transferobject.client.RoutingState;

public class SimulatorMsg4 extends MobileMsg {
	private static final long serialVersionUID = -4268334736062467176L;
    private static final short MESSAGE_ID = 0x0023;
    private static final int DATA_SIZE_LENGTH = 2;

    private static final int DATA_SIZE_OFFSET = MSG_LENGTH;
    public static final int DATA_OFFSET = DATA_SIZE_OFFSET + DATA_SIZE_LENGTH;
    
    public SimulatorMsg4(BytePoolObject userApplication) throws MessageException {
        super(userApplication);
    }

    public SimulatorMsg4(short messagePriority, BytePoolObject userApplication) throws MessageException {
        // Only this constructor passes MESSAGE_ID to the base class.
        super(messagePriority, MESSAGE_ID, userApplication);
    }

    public int numBytesInMessage() {
        return this.getBytePoolObject().getByteBuffer().limit();
    }

    /**
     * Method getDataSize.
     * 
     * @return int
     */
    public int getDataSize() {
        // Read as an unsigned 16-bit value, so 0 to 65535.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), DATA_SIZE_OFFSET);
    }

    /**
     * Method setDataSize.
     * 
     * @param dataSize the byte length of data to be copied into the simulator message.
     */
    public void setDataSize(int dataSize) {
        // Example: a size of 100 sets the limit to DATA_OFFSET + 100, that is, the header length
        // plus 102.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), DATA_SIZE_OFFSET, dataSize);

        // The limit is set to dataSize plus DATA_OFFSET for the header.
        this.getBytePoolObject().getByteBuffer().limit(DATA_OFFSET + dataSize);
    }

    public void finalizeParameters(RoutingState routingState) {
        super.setMHandleHash(routingState.getMHandle());
    }

    /**
     * Overrides the base check so any buffer size is accepted; the size is governed by setDataSize
     * instead.
     */
    protected void validateLength(BytePoolObject userApplication) throws MessageLengthException {
        // No-op.
    }
}
