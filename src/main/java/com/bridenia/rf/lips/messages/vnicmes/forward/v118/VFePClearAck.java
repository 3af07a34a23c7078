/*
 * A message type that adds no fields of its own to the site id and user id layout of
 * AbstractSiteIdUserIdViniMsg. One constructor reads a filled buffer, and the other builds from
 * two ids and a given buffer.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward.v118;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

public class VFePClearAck extends AbstractSiteIdUserIdViniMsg {
    public final static short MESSAGE_LENGTH = 19;
    private static final long serialVersionUID = 1L;

    public VFePClearAck(BytePoolObject byteArray) throws MessageException {
        super(byteArray);
    }

    public VFePClearAck(short origSiteId, short presentityUserId, BytePoolObject ba) throws MessageException {
        super(origSiteId, presentityUserId, ba);
    }
}
