/*
 * Wraps a fixed 17-byte registration option, id 133, with a 10-byte random seed at bytes 2 to 11
 * and a 5-byte random value at bytes 12 to 16. Only setRandom writes the option length, so
 * building a new option must include a call to setRandom.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class RegOptionVIChalMsg extends AbstractRegMsg {

    private static final long serialVersionUID = 1L;

    private static int RANDOM_SEED_OFFSET = 2;

    private static int RANDOM_SEED_LENGTH = 10;

    private static int RANDOM_OFFSET = RANDOM_SEED_OFFSET + RANDOM_SEED_LENGTH;

    private static int RANDOM_LENGTH = 5;

    /**
     * 12 + 5 = 17 bytes.
     */
    private static final int MSG_LENGTH = RANDOM_OFFSET + RANDOM_LENGTH;

    public RegOptionVIChalMsg(BytePoolObject bpo) {
        this(bpo, 0);
    }

    public RegOptionVIChalMsg(BytePoolObject bpo, int offset) {
        super(bpo, 133, offset);
    }

    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }

    /**
     * Returns a new 10-byte copy of the seed.
     */
    public byte[] getRandomSeed() {
        byte[] temp_array = new byte[RANDOM_SEED_LENGTH];

        int offset = super.getOffset() + RANDOM_SEED_OFFSET;

        for (int i = 0; i < temp_array.length; i++) {
            temp_array[i] = (byte) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + i);
        }

        return temp_array;
    }

    /**
     * randomSeed must hold at least 10 bytes. Unlike setRandom, this does not set the option
     * length.
     */
    public void setRandomSeed(byte[] randomSeed) {

        for (int i = 0; i < RANDOM_SEED_LENGTH; i++) {
            ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + RANDOM_SEED_OFFSET + i, randomSeed[i]);
        }
    }

    /**
     * Returns a new 5-byte copy starting 12 past the option offset.
     */
    public byte[] getRandom() {
        byte[] temp_array = new byte[RANDOM_LENGTH];

        int offset = super.getOffset() + RANDOM_OFFSET;

        for (int i = 0; i < temp_array.length; i++) {
            temp_array[i] = (byte) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + i);
        }

        return temp_array;
    }

    /**
     * random must hold at least 5 bytes; afterwards the option length is set to 17.
     */
    public void setRandom(byte[] random) {
        for (int i = 0; i < RANDOM_LENGTH; i++) {
            ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + RANDOM_OFFSET + i, random[i]);
        }

        setOptionLength(numBytesInMessage());

    }

}
