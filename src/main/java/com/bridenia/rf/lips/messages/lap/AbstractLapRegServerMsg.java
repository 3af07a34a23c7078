/*
 * Base for LAP registration server messages on the mobile channel, holding a two-byte site id at
 * offset 3 within a fixed five-byte header whose size numBytesInMessage reports. Subclasses append
 * their fields at offset 5 and override the size to count them.
 */
package com.bridenia.rf.lips.messages.lap;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractCorTagMsg;

public class AbstractLapRegServerMsg extends AbstractCorTagMsg {

	protected static final int SITE_ID_OFFSET = 3;
	/**
	 * Success and failure values for a one-byte return status, such as the one LlAssignAckMsg
	 * reads and writes.
	 */
	public static final short RETURN_STATUS_SUCCESS = (byte) 0;
	public static final short RETURN_STATUS_FAILURE = (byte) 1;
	protected static final int SITE_ID_LENGTH = 2;
	protected static final int MSG_LENGTH = 5;

	private static final long serialVersionUID = 4275551261368203025L;

	private int msgHashCode = 0;

	public AbstractLapRegServerMsg(BytePoolObject aMsgBytes)
			throws MessageException {
		super(aMsgBytes);
		// Runs after super in both constructors, so the attached buffer is tagged for the mobile
		// channel however the message is built.
		aMsgBytes.setChannelType(BytePoolObject.MOBILE_CHANNEL);
	}

	/**
	 * @param aVersion
	 * @param aMsgId
	 * @param aMsgBytes
	 * @throws MessageException
	 */
	public AbstractLapRegServerMsg(short aVersion, short aMsgId,
			BytePoolObject aMsgBytes) throws MessageException {
		super(aVersion, aMsgId, aMsgBytes);
		aMsgBytes.setChannelType(BytePoolObject.MOBILE_CHANNEL);
	}

	/**
	 * @return the siteId
	 */
	public int getSiteId() {
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
				SITE_ID_OFFSET);
	}

	/**
	 * @param aSiteId
	 *            the siteId to set
	 * @uml.property name="siteId"
	 */
	public void setSiteId(int aSiteId) {
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), SITE_ID_OFFSET,
				aSiteId);
	}

	@Override
	public boolean isSupportExtendedForm() {
		return true;
	}

	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH;
	}
}
