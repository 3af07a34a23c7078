/*
 * Base for KMF proxy messages on the VIDA channel: a two-byte message length at offset 2, then a
 * user id at offset 4, with subclass fields starting at byte 10, or byte 13 when the user id is in
 * long form. numBytesInMessage reports the stored length field, and setters that can change the
 * size rewrite that field and the buffer limit together.
 */
package com.bridenia.rf.lips.messages.kmf;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.nio.Buffer;

public abstract class AbstractKmfProxyMsg extends AbstractVerIdMsg {

    /**
     * Fixed header size: user id offset 4 plus its six short-form bytes; subclasses place their
     * first field here.
     */
    protected static final int MSG_LENGTH = 10;
    private static final int MESSAGE_LENGTH_OFFSET = 2; 
    private static final int USER_ID_OFFSET = 4;

    private static final int MESSAGE_LENGTH = 2;
    private static final int USER_ID_LENGTH = 6;

    private static final long serialVersionUID = 6805540931360950153L;

    @Override
    public int numBytesInMessage() {
        return getMessageLength();
    }

    /**
     * @param aVersion
     * @param aMsgId
     * @param aMsgBytes
     * @throws MessageException
     * @roseuid 438E55F5029E
     */
    public AbstractKmfProxyMsg(short aVersion, short aMsgId, BytePoolObject aMsgBytes) throws MessageException {
        super(aVersion, aMsgId, aMsgBytes);
        aMsgBytes.setChannelType(BytePoolObject.VIDA_CHANNEL);
    }

    /**
     * @param aMsgBytes
     * @throws MessageException
     */
    public AbstractKmfProxyMsg(BytePoolObject aMsgBytes) throws MessageException {
        super(aMsgBytes);
        aMsgBytes.setChannelType(BytePoolObject.VIDA_CHANNEL);
    }
    
    /**
     * @return the messageLength
     * @roseuid 438E55F60109
     */
    public final int getMessageLength() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), MESSAGE_LENGTH_OFFSET);
    }

    /**
     * @param aMessageLength the messageLength to set
     */
    public final void setMessageLength(int aMessageLength) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), MESSAGE_LENGTH_OFFSET, aMessageLength);
    }

    /**
     * @return the userId
     * @roseuid 438E55F60140
     */
    public final UserId getUserId() {
    	return ByteArrayHelper.getUserId(getMsgBuffer(), USER_ID_OFFSET);
    }

    /**
     * @param aUserId the userId to set
     */
    public final void setUserId(UserId aUserId) {
    	// Rewriting the user id can switch between short and long form, which moves every later
    	// field by three bytes, so set it before any subclass field whose offset uses
    	// userIdExtraBytes.
    	ByteArrayHelper.setUserId(this, USER_ID_OFFSET, aUserId);
		// Size of this message may have changed and therefore limit must be adjusted
		int numBytes = numBytesInMessage();
		setMessageLength(numBytes);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytes);
    }
    
	protected final int userIdExtraBytes() {
		if (isUserIdLongForm()) {
			// Three is the number of extra bytes a long-form user id adds, so for example a
			// payload offset of 10 becomes 13.
			return 3;
		} else {
			return 0;
		}
	}

	public final boolean isUserIdLongForm() {
		return ByteArrayHelper.isLongForm(getMsgBuffer(), USER_ID_OFFSET);
	}

	@Override
    public boolean isSupportExtendedForm() {
        return true;
    }
}
