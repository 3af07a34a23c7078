package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;

/**
 * Message radio to Unsubscribe to a Patched or Simuselected Talkgroup
 * 
 */
public class PSSDeactivateMsg extends MobileMsg implements IRegOption {
    private static final long serialVersionUID = 6484474793482246138L;
    private static final short MESSAGE_ID = (short) 0xd3; // 211
    private static final int PSS_OPTIONS_OFFSET = MobileMsg.MSG_LENGTH;

    public PSSDeactivateMsg(short id, BytePoolObject object)
                    throws MessageException {
        super(id, MESSAGE_ID, object);
    }

    public PSSDeactivateMsg(BytePoolObject object) throws MessageException {
        super(object);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // The size is taken from the buffer limit, because the options that follow vary.
        return super.getBytePoolObject().getByteBuffer().limit();
    }

    @Override
    public RegistrationOptionsIterator getOptionsIterator() {
        return new RegistrationOptionsIterator(this);
    }

    @Override
    public int length() {
        // The options start immediately after the common header.
        return PSS_OPTIONS_OFFSET;
    }

    /**
     * Skips the minimum length check, so the length of the PSSDeactivateMsg
     * depends only on the options in the message.
     */
    @Override
    protected void validateLength(BytePoolObject messageBuffer)
                    throws MessageLengthException {
        // intentionally does no length check
    }
}
