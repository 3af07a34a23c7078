package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class PasswordParamOption extends AbstractRegMsg {
    private static final long serialVersionUID = 1L;
    private static final short MESSAGE_ID = (short) 0xa5; // 165

    private static final int DEVICE_PASSWORD_MASK_LENGTH = 1;

    // the option id and option length come first
    private static final int DEVICE_PASSWORD_MASK_OFFSET = 2;

    /**
     * These masks select bits 0, 1 and 2 of the single mask byte. Each matching shift gives the
     * bit position, for example (mask & 4) >> 2.
     */
    public static final short DEVICE_PASSWORD_REQUIRED_MASK = 1;
    public static final short DEVICE_PASSWORD_STORAGE_MASK = 1 << 1;
    public static final short APPLICATION_PASSWORD_REQUIRED_MASK = 1 << 2;

    public static final short DEVICE_PASSWORD_REQUIRED_BIT_SHIFT = 0;
    public static final short DEVICE_PASSWORD_STORAGE_BIT_SHIFT = 1;
    public static final short APPLICATION_PASSWORD_REQUIRED_BIT_SHIFT = 2;

    public PasswordParamOption(BytePoolObject buffer) {
        this(buffer, 0);
    }

    /**
     * @param buffer
     *            buffer holding the contents of this option
     * @param offset
     *            offset in the contents of the start of this option block
     */
    public PasswordParamOption(BytePoolObject buffer, int offset) {
        super(buffer, MESSAGE_ID, offset);
    }

    /**
     * @return The device password mask.
     */
    public short getDevicePasswordMask() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super
                        .getOffset()
                        + DEVICE_PASSWORD_MASK_OFFSET);
    }

    /**
     * @param devicePasswordMask
     *            The device password mask.
     */
    public void setDevicePasswordMask(final short devicePasswordMask) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
                        + DEVICE_PASSWORD_MASK_OFFSET, devicePasswordMask);
        // The option length is written only by this setter; the fixed size is 3.
        setOptionLength(numBytesInMessage());
    }

    @Override
    public int numBytesInMessage() {
        return DEVICE_PASSWORD_MASK_OFFSET + DEVICE_PASSWORD_MASK_LENGTH;
    }
}
