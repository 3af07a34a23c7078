/*
 * Extends the release request layout by one byte of misc parameter flags, which numBytesInMessage
 * counts, and tags messages built with a handle as message id 32.
 */
package com.bridenia.rf.lips.messages.mobile.v2;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.ReleaseRequestMsg;

/**
 * <p/>
 * Adds to ReleaseRequestMsg a byte of misc parameter flags after its fields.
 */
@SuppressWarnings("unused")
public class ReleaseRequestMsg2 extends ReleaseRequestMsg {

    private static final long serialVersionUID = 2450604821674185503L;

    /**
     * The byte sits at the parent's MSG_LENGTH, the first offset past its fields, so the total
     * size is that value plus one.
     */
    private static final int MISC_PARAM_BIT_MASK_OFFSET = ReleaseRequestMsg.MSG_LENGTH;
    private static final int MISC_PARAM_BIT_MASK_LENGTH = 1;

    private static final int MSG_LENGTH = MISC_PARAM_BIT_MASK_OFFSET + MISC_PARAM_BIT_MASK_LENGTH;

    private static final short MESSAGE_ID = 32;

    public ReleaseRequestMsg2(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }

    public ReleaseRequestMsg2(short mHandle, BytePoolObject bpo) throws MessageException {
        // Only this constructor passes an id; the buffer-only constructor passes none to the
        // parent.
        super(mHandle, MESSAGE_ID, bpo);
    }

    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }

    public short getMiscParamBitMask() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MISC_PARAM_BIT_MASK_OFFSET);
    }

    public void setMiscParamBitMask(short miscParamBitMask) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MISC_PARAM_BIT_MASK_OFFSET, miscParamBitMask);
    }
}
