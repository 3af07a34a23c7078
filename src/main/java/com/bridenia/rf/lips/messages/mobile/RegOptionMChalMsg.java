/*
 * Wraps a fixed 7-byte registration option, id 132, whose bytes 2 to 6 after the option offset
 * hold a 5-byte random value. setRandom also sets the shared buffer's limit and the option length
 * to that 7-byte size.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

import java.nio.Buffer;

public class RegOptionMChalMsg extends AbstractRegMsg {

    private static final long serialVersionUID = 1L;

    private static int RANDOM_OFFSET = 2;

    private static int RANDOM_LENGTH = 5;

    /**
     * 2 + 5 = 7 bytes, the whole option.
     */
    private final static int MSG_LENGTH = RANDOM_OFFSET + RANDOM_LENGTH;

    public RegOptionMChalMsg(BytePoolObject bpo) {
        this(bpo, 0);
    }

    public RegOptionMChalMsg(BytePoolObject bpo, int offset) {
        super(bpo, 132, offset);
    }

    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }

    /**
     * Returns a new array, so changing it does not touch the buffer.
     */
    public byte[] getRandom() {
        byte[] temp = new byte[RANDOM_LENGTH];

        int offset = super.getOffset() + RANDOM_OFFSET;

        for (int index = 0; index < temp.length; index++) {
            temp[index] = (byte) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + index);
        }

        return temp;
    }

    /**
     * random must hold at least 5 bytes; any bytes after the fifth are ignored.
     */
    public void setRandom(byte[] random) {
        for (int index = 0; index < RANDOM_LENGTH; index++) {
            ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + RANDOM_OFFSET + index, random[index]);
        }

        ((Buffer) getBytePoolObject().getByteBuffer()).limit(super.getOffset() + numBytesInMessage());

        // Done after the bytes are written, so the option is complete once this setter returns.
        setOptionLength(numBytesInMessage());

    }

}
