/*
 * Builds message objects for one protocol from pooled buffers, choosing the class by message id,
 * and recognizes that protocol by version 1 and port 20010. An unknown id releases the buffer and
 * throws. No message of this protocol counts as a heartbeat.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.kmf.AbstractKmfProxyMsg;
import com.bridenia.rf.lips.messages.kmf.OtarDLIMsg;
import com.bridenia.rf.lips.messages.kmf.OtarErrorMsg;
import com.bridenia.rf.lips.util.IP_Converter;

public class KmfMessagePool extends AbstractMessagePool
{
    public AbstractMsg getKmfProxyMsg(BytePoolObject bpo) throws MessageException
    {
        short messageId = getMsgId(bpo);
        AbstractKmfProxyMsg msg;

        // 1: OTAR DLI, 2: OTAR error
        switch (messageId)
        {
            case 1:
                msg = new OtarDLIMsg(bpo);
                break;
            case 2:
                msg = new OtarErrorMsg(bpo);
                break;
            default:
                // Releasing before the throw returns the buffer to the pool, since no message
                // object takes ownership of it.
                bpo.release();
                throw new MessageException("Unknown message id of: " + messageId);
        }

        return msg;
    }
    
    public AbstractMsg getKmfProxyMsg(short protocolVersion, short messageId, BytePoolObject bpo) throws MessageException
    {
        final AbstractKmfProxyMsg msg;

        switch (messageId)
        {
            case 1:
                msg = new OtarDLIMsg(protocolVersion, bpo);
                break;
            case 2:
                msg = new OtarErrorMsg(protocolVersion, bpo);
                break;
            default:
                // Same release as in the parsing overload, so a bad id never holds on to the
                // pooled buffer.
                bpo.release();
                throw new MessageException("Unknown message id of: " + messageId);
        }

        return msg;
    }

    public final boolean isKmfProxyMsg(BytePoolObject bpo)
    {
        // The port comes from the address stored on the pooled object, and both the version byte
        // and that port must match.
        int port = IP_Converter.getPort(bpo.getAddress());
        
        return ((getProtocolVersion(bpo) == 1) && (port == 20010));
    }

    @Override
    public final boolean isHeartBeatMsg(BytePoolObject bpo)
    {
        return false;
    }
}
