package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.transferobject.client.RoutingState;

import java.io.Serializable;

/**
 * Base class for an action entity. Main functions are the construction using a BytePoolObject and the release of that
 * BytePoolObject.
 *
 */
public abstract class AbstractMsg implements Serializable
{
    private static final long serialVersionUID = -8195988070037203498L;

    /**
     * Reference to the BytePoolObject that all messages are built on manually from the content of the buffer
     */
    private BytePoolObject bytePoolObject;

    /**
     * Constructor
     *
     * @param bytePoolObject
     */
    public AbstractMsg(BytePoolObject bytePoolObject)
    {
        this.bytePoolObject = bytePoolObject;
    }

    /**
     * Releases the bytePoolObject and sets it to null.
     */
    public void close()
    {
        // Guarded so repeated close() calls release the buffer only once. After close, any
        // accessor that uses the buffer throws NullPointerException.
        if (bytePoolObject != null)
        {
            bytePoolObject.release();
            bytePoolObject = null;
        }
    }

    /**
     * Returns the internal buffer used for the reading and writing information. Use sparingly!
     *
     * @return byte[]
     */
    public final byte[] getMsgBuffer()
    {
        return bytePoolObject.getBuffer();
    }

    /**
     * @return BytePoolObject Returns the internal bytePoolObject associated with this message
     */
    public final BytePoolObject getBytePoolObject()
    {
        return bytePoolObject;
    }

    /**
     * Protocol channel type, see {@link com.bridenia.rf.lips.bytearray.BytePoolObject}
     */
    public int getProtocolType()
    {
        return bytePoolObject.getChannelType();
    }

    /**
     * @return Returns the publicly visible information about this action message as a Formatted String
     */
    @Override
    public String toString()
    {
        String result = "";
        if (bytePoolObject != null)
        {
            // Changes the shared buffer's limit as a side effect of printing.
            bytePoolObject.getByteBuffer().limit(numBytesInMessage());
            result = bytePoolObject.toString();
        }

        return result;
    }

    /**
     * Used to determine if the message supports extended action form.
     *
     * @return boolean
     */
    public abstract boolean isSupportExtendedForm();

    /**
     * Used to determine the number of bytes in the current message. This is only valid when the object has been fully
     * created and is ready to be sent.
     *
     * @return int
     */
    public abstract int numBytesInMessage();

    /**
     * Hook that does nothing here; subclasses may override it.
     */
    public void finalizeParameters(RoutingState routingState)
    {
    }
    
    public boolean isValid(ICacheHelper cacheHelper)
    {
        return true;
    }
}
