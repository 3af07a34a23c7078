/*
 * Message type adding no fields of its own. Its layout comes from the parent status message, and
 * both constructors only pass their arguments up.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniStatusMsg;

public class VFderegAck extends AbstractSiteIdUserIdViniStatusMsg
{
    private static final long serialVersionUID = 7070623856161228930L;

    /**
     * Status constants exposed for callers; no code in this class uses them.
     */
    public static final short SUCCESSFUL = 0;
    
    public static final short  UNSPECIFIED = 0;
            
    public VFderegAck(BytePoolObject bytes) throws MessageException
    {
        super(bytes);
    }
    
    public VFderegAck(short siteId, short userId, BytePoolObject bytes) throws MessageException
    {
        super(siteId, userId, bytes);
    }
}
