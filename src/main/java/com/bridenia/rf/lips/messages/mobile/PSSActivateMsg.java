package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;

/**
 * Message radio to Subscribe to a Patched or Simuselected Talkgroup
 * 
 */
public class PSSActivateMsg extends MobileMsg implements IRegOption {
    private static final long serialVersionUID = -1736662171197722263L;
    private static final short MESSAGE_ID = (short) 0xD2; // 210
    private static final int PSS_OPTIONS_OFFSET = MobileMsg.MSG_LENGTH;

    public PSSActivateMsg(short id, BytePoolObject object)
                    throws MessageException {
        super(id, MESSAGE_ID, object);
    }

    public PSSActivateMsg(BytePoolObject object) throws MessageException {
        super(object);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // The size is whatever limit the buffer currently has, because the options that follow the
        // header vary in number.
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
     * Skip checking that the length of the buffer contains the minimum amount
     * of bytes to be considered valid.
     */
    @Override
    protected void validateLength(BytePoolObject messageBuffer)
                    throws MessageLengthException {
        // intentionally does no length check
    }
}
