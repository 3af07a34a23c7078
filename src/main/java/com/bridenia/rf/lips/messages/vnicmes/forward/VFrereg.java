package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

/**
 * Forward Re-register message.
 *
 */
public class VFrereg extends AbstractSiteIdUserIdViniMsg {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 8664341891349698951L;

    /**
     * Constructor which takes a byte array to parse.
     * @param byteArray array to parse
     * @throws MessageException message parse error
     */
    public VFrereg(final BytePoolObject byteArray) throws MessageException {
        // Parses an inbound re-register message. The layout and checks come entirely from the
        // parent class.
        super(byteArray);
    }

    /**
     * Create Outbound Message, Header construction.
     *
     * @param siteId site ID
     * @param userId user ID
     * @param poolObject the byte array pool object
     * @throws MessageException if the length is wrong
     */
    public VFrereg(final short siteId, final short userId, final BytePoolObject poolObject) throws MessageException {
        // Builds an outbound re-register message with the header fields set by the parent class.
        super(siteId, userId, poolObject);
    }
}
