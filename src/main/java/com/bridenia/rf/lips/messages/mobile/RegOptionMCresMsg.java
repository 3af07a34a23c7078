/*
 * Wraps a fixed 6-byte registration option, id 134, whose bytes 2 to 5 hold a 4-byte challenge
 * response. The setter also stamps the option length.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class RegOptionMCresMsg extends AbstractRegMsg {

    private static final long serialVersionUID = 1L;

    private static int VNIC_CHALLENGE_RES1_OFFSET = 2;

    private static int VNIC_CHALLENGE_RES1_LENGTH = 4;

    /**
     * 2 + 4 = 6 bytes.
     */
    private final static int MSG_LENGTH = VNIC_CHALLENGE_RES1_OFFSET + VNIC_CHALLENGE_RES1_LENGTH;

    public RegOptionMCresMsg(BytePoolObject bpo) {
        this(bpo, 0);
    }

    public RegOptionMCresMsg(BytePoolObject bpo, int offset) {
        super(bpo, 134, offset);
    }

    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }
    
    public byte[] getVnicChallengeRes1Bytes() {
        // Copies exactly 4 bytes starting 2 past the option offset.
        return ByteArrayHelper.getByteArray(getMsgBuffer(), super.getOffset() + VNIC_CHALLENGE_RES1_OFFSET,
                VNIC_CHALLENGE_RES1_LENGTH);
    }
    
    public void setVnicChallengeRes1Bytes(byte[] vnic_challenge_res1) {
        // Writes 4 bytes from the given array, then sets the option length to 6, so a newly built
        // option is complete after this one call.
        ByteArrayHelper.setByteArray(getMsgBuffer(), super.getOffset() + VNIC_CHALLENGE_RES1_OFFSET,
                VNIC_CHALLENGE_RES1_LENGTH, vnic_challenge_res1);
        setOptionLength(numBytesInMessage());
    }

}
