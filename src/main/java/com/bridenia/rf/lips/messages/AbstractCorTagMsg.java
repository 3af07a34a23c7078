/*
 * Extends the version/id header with a one-byte correlation tag at offset 2 and gives messages
 * identity by id and tag. equals and hashCode use only those two values. The lazily cached
 * duplicate and message hash codes also fold in the sender's address text.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public abstract class AbstractCorTagMsg extends AbstractVerIdMsg
{
    private static final long serialVersionUID = 3484032527491115185L;
    private static final int CORRELATION_TAG_LENGTH = 1;
    private static final int CORRELATION_TAG_OFFSET = 2;
    protected static final int MSG_LENGTH = 3;
    private static final String SLASH = "/";

    /**
     * Cached lazily, with 0 meaning not yet computed, so a result that happens to be 0 is
     * recomputed on every call.
     */
    private int duplicateHashCode = 0;
    
    private int msgHashCode = 0;
    
    public AbstractCorTagMsg(BytePoolObject bytePoolObject) throws MessageException
    {
        super(bytePoolObject);
    }

    public AbstractCorTagMsg(short protocolVersion, short messageID, BytePoolObject bytePoolObject) throws MessageException
    {
        super(protocolVersion, messageID, bytePoolObject);
    }

    public int getDuplicateHashCode()
    {
        if (this.duplicateHashCode == 0)
        {
            String address = getAddressString();
            // Example: tag 5 and id 7 give 5*31+7 = 162, which is then multiplied by 31 and added
            // to the address hash.
            this.duplicateHashCode = getCorrelationTag() * 31 + getMessageId();
            this.duplicateHashCode = this.duplicateHashCode * 31 + address.hashCode();
        }
        return this.duplicateHashCode;
    }
    
    public int getMsgHashCode()
    {
        if (this.msgHashCode == 0)
        {
            String address = getAddressString();
            // The message id is left out here, so messages with the same tag from the same address
            // share this value.
            this.msgHashCode = getCorrelationTag() * 31 + address.hashCode();
        }
        return this.msgHashCode;
    }

    private String getAddressString()
    {
        String fullAddress = getBytePoolObject().getAddress().toString();
        return (fullAddress.contains(SLASH)) ? fullAddress.substring(fullAddress.indexOf(SLASH)+1) :
            fullAddress;
    } 
    
    @Override
    public int numBytesInMessage()
    {
        // 2 header bytes plus the tag give 3.
        return super.numBytesInMessage() + CORRELATION_TAG_LENGTH;
    }

    public final short getCorrelationTag()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CORRELATION_TAG_OFFSET);
    }

    public static short getCorrelationTag(BytePoolObject bpo)
    {
        return ByteArrayHelper.getUnsignedByte(bpo.getBuffer(), CORRELATION_TAG_OFFSET);
    }

    public final void setCorrelationTag(short tag)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CORRELATION_TAG_OFFSET, tag);
    }

    @Override
    public int hashCode()
    {
        return getMessageId() * 31 + getCorrelationTag();
    }

    @Override
    public boolean equals(Object obj)
    {
        if ((obj != null) && (obj instanceof AbstractCorTagMsg))
        {
            AbstractCorTagMsg msg = (AbstractCorTagMsg) obj;

            // The address is ignored, as in hashCode, so equal objects always share a hash.
            if ((msg.getMessageId() == getMessageId()) && (msg.getCorrelationTag() == getCorrelationTag()))
                return true;
        }

        return false;
    }
}
