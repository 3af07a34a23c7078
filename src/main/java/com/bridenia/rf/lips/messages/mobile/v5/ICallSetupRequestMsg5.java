package com.bridenia.rf.lips.messages.mobile.v5;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.ICallSetupRequestMsg;

/**
 * Version 5 call setup request: a fixed 9 byte caller alias is appended after the fields of the
 * base request.
 */
public class ICallSetupRequestMsg5 extends ICallSetupRequestMsg {
    private static final long serialVersionUID = 7487413565607002830L;

    /**
     * The alias is placed at the base message's fixed length, ahead of any destination or caller
     * id extra bytes.
     */
    protected static final int CALLER_ALIAS_OFFSET = ICallSetupRequestMsg.MSG_LENGTH;
    protected static final int CALLER_ALIAS_LENGTH = 9;
    protected static final int MSG_LENGTH = CALLER_ALIAS_OFFSET + CALLER_ALIAS_LENGTH;

    /**
     * Constructor. Use this constructor to use an object from the pool of
     * message. This constructor is trivial.
     * 
     * @param bo BytePoolObject
     * @throws MessageException
     *             Thrown for any errors
     *  
     */
    public ICallSetupRequestMsg5(BytePoolObject bo) throws MessageException {
        super(bo);
    }

    /**
     * Constructor. Use this constructor to use an object from the pool of
     * message. This constructor is trivial.
     * 
     * @param msgType Message type
     * @param bo BytePoolObject
     * @throws MessageException
     *             Thrown for any errors
     *  
     */
    public ICallSetupRequestMsg5(short msgType, BytePoolObject bo) throws MessageException {
        super(msgType, bo);
    }

    /*
     * (non-Javadoc)
     *  
     * @see ICallSetupRequestMsg#numBytesInMessage()
     */
    @Override
    public int numBytesInMessage() {
        // The extra bytes for long form ids are counted after the alias. The alias offset itself
        // does not move with them.
        return MSG_LENGTH + destUserIdExtraBytes() + callerIdExtraBytes();
    }

    /**
     * Retrieve the caller's alias.
     * 
     * @return Returns the string
     */
    public String getCallerAlias() {
        return ByteArrayHelper.getString(getMsgBuffer(), CALLER_ALIAS_OFFSET,
                CALLER_ALIAS_LENGTH);
    }

    /**
     * Set the Caller's Alias.
     * 
     * @param alias
     *            Caller's alias
     */
    public void setCallerAlias(String alias) {
        // The alias always occupies 9 bytes in the buffer, whatever the length of the string
        // passed in.
        ByteArrayHelper.setString(getMsgBuffer(), CALLER_ALIAS_OFFSET, alias,
                CALLER_ALIAS_LENGTH);
    }

}
