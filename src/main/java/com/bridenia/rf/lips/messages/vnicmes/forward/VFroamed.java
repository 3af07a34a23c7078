package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniStatusMsg;

/**
 *
 * Forward Roamed message.
 *
 */
public class VFroamed extends AbstractSiteIdUserIdViniStatusMsg {

    /**
     * Roamed status.
     */
    public static final short ROAMED = 0;

    /**
     * Expired status.
     */
    public static final short EXPIRED = 1;

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 908393517895093161L;

    /**
     * Constructor which takes a byte array to parse.
     * @param byteArray array to parse
     * @throws MessageException message parse error
     */
    public VFroamed(final BytePoolObject byteArray) throws MessageException {
        // Parses an inbound roamed message. The status field holds ROAMED or EXPIRED.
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
    public VFroamed(final short siteId, final short userId, final BytePoolObject poolObject) throws MessageException {
        // Builds an outbound roamed message, after which the status is set through the parent
        // class.
        super(siteId, userId, poolObject);
    }
}
