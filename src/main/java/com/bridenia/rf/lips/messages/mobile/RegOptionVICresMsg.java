/*
 * Wraps a fixed 16-byte registration option, id 135, with a 10-byte random seed at bytes 2 to 11
 * and an unsigned 32-bit challenge response at bytes 12 to 15. Only setVnicChallengeRes2 writes
 * the option length, so building a new option must include that call.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class RegOptionVICresMsg extends AbstractRegMsg {

    private static final long serialVersionUID = 1L;


    private static int RANDOM_SEED_OFFSET = 2;

    private static int RANDOM_SEED_LENGTH = 10;

    private static int VNIC_CHALLENGE_RES2_OFFSET = RANDOM_SEED_OFFSET + RANDOM_SEED_LENGTH;

    private static int VNIC_CHALLENGE_RES2_LENGTH = 4;

    /**
     * 12 + 4 = 16 bytes.
     */
    private static final int MSG_LENGTH = VNIC_CHALLENGE_RES2_OFFSET + VNIC_CHALLENGE_RES2_LENGTH;

    public RegOptionVICresMsg(BytePoolObject bpo) {
        this(bpo, 0);
    }

    public RegOptionVICresMsg(BytePoolObject bpo, int offset) {
        super(bpo, 135, offset);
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
     * randomSeed must hold at least 10 bytes. This leaves the option length unchanged.
     */
    public void setRandomSeed(byte[] randomSeed) {

        for (int i = 0; i < RANDOM_SEED_LENGTH; i++) {
            ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + RANDOM_SEED_OFFSET + i, randomSeed[i]);
        }
    }
    

    public int getVnicChallengeRes2() {
        // The unsigned 32-bit value is narrowed to int, so a value with the top bit set comes back
        // negative.
        return (int) ByteArrayHelper.getUnsignedInt(getMsgBuffer(), super.getOffset() + VNIC_CHALLENGE_RES2_OFFSET);
    }
    
    public void setVnicChallengeRes2(long vnic_challenge_res2) {
        // Takes a long so the full unsigned 32-bit range can be written, then sets the option
        // length to 16.
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), super.getOffset() + VNIC_CHALLENGE_RES2_OFFSET, vnic_challenge_res2);
        setOptionLength(numBytesInMessage());
    }

}
