/*
 * A status-carrying message on AbstractSiteIdUserIdViniStatusMsg. It adds no fields or methods of
 * its own, only constructors that pass straight to the base class. One constructor reads an
 * already filled buffer, and the other builds the message from a site id, a user id and a target
 * buffer.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward.v124;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniStatusMsg;

public class VFpublishAck124 extends AbstractSiteIdUserIdViniStatusMsg {
    private static final long serialVersionUID = 8705403682414694599L;

    /**
     * Status code values 0 through 6, one per constant with no gaps. VFsubscribeAck124 defines the
     * same seven names with the same numbers.
     */
    public static final int RETURN_STATUS_SUCCESS = 0;
    public static final int RETURN_STATUS_VNIC_DOWN = 1;
    public static final int RETURN_STATUS_NOT_AUTH = 2;
    public static final int RETURN_STATUS_GEN_FAIL = 3;
    public static final int RETURN_STATUS_DST_HOME_DOWN = 4;
    public static final int RETURN_STATUS_UE_UNREG = 5;
    public static final int RETURN_STATUS_ERR_STATUS = 6;

    public VFpublishAck124(final BytePoolObject ba) throws MessageException {
        super(ba);
    }

    /**
     * Instantiates a new VFpublishAck124 message.
     *
     * @param siteId           the site id
     * @param presenceUserId   the presence user id
     * @throws MessageException the message exception
     */
    public VFpublishAck124(short siteId, short presenceUserId, BytePoolObject ba) throws MessageException {
        super(siteId, presenceUserId, ba);
    }
}
