/*
 * Another status message on AbstractSiteIdUserIdViniStatusMsg with no layout of its own. Both
 * constructors forward their arguments unchanged: one wraps a received buffer, and the other takes
 * a site id and user id and fills the buffer it is given.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward.v124;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniStatusMsg;

public class VFsubscribeAck124 extends AbstractSiteIdUserIdViniStatusMsg {
    private static final long serialVersionUID = -2776053303657169761L;

    /**
     * Seven status constants, numbered 0 to 6 in order. Their names and values are identical to
     * those in VFpublishAck124, so code that compares against one set gets the same numbers as the
     * other.
     */
    public static final int RETURN_STATUS_SUCCESS = 0;
    public static final int RETURN_STATUS_VNIC_DOWN = 1;
    public static final int RETURN_STATUS_NOT_AUTH = 2;
    public static final int RETURN_STATUS_GEN_FAIL = 3;
    public static final int RETURN_STATUS_DST_HOME_DOWN = 4;
    public static final int RETURN_STATUS_UE_UNREG = 5;
    public static final int RETURN_STATUS_ERR_STATUS = 6;

    public VFsubscribeAck124(final BytePoolObject ba) throws MessageException {
        super(ba);
    }

    /**
     * Instantiates a new VFsubscribeAck124 message.
     *
     * @param presenceSiteId   the site id
     * @param presenceUserId   the presence user id
     * @throws MessageException the message exception
     */
    public VFsubscribeAck124(final short presenceSiteId, final short presenceUserId, final BytePoolObject ba) throws MessageException {
        super(presenceSiteId, presenceUserId, ba);
    }
}
