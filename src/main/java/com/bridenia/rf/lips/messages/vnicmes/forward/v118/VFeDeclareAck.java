package com.bridenia.rf.lips.messages.vnicmes.forward.v118;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

/**
 * The Class VFeDeclareAck.
 */
public class VFeDeclareAck extends AbstractSiteIdUserIdViniMsg {

    private static final long serialVersionUID = 2217347573946647064L;

    /**
     * Instantiates a new v fe declare ack.
     *
     * @param ba the byteArray of the message containing the MSG_TYPE byte
     * @throws MessageException the message exception
     */
    public VFeDeclareAck(final BytePoolObject ba) throws MessageException {
        // Parses an existing message. The buffer must start at the MSG_TYPE byte, because the
        // superclass reads the site id and user id relative to that byte.
        super(ba);
    }

    /**
     * Instantiates a new v fe declare ack.
     *
     * @param siteId           the site id
     * @param presentityUserId the user id
     * @throws MessageException the message exception
     */
    public VFeDeclareAck(final short siteId, final short presentityUserId, BytePoolObject ba) throws MessageException {
        // Builds an outgoing acknowledgement. The superclass writes the site id and presentity
        // user id into the supplied buffer.
        super(siteId, presentityUserId, ba);
    }
}
