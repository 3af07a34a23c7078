/*
 * Holds one presence status message: its own id, the id of the presence message it is linked to,
 * and its text. All three are fixed at construction and only read afterwards.
 */
package com.bridenia.rf.lips.transferobject.presence;

public class PresenceStatusMessage 
{
	public static final int STATUS_MESSAGE_ID_OFFSET = 0;
	public static final int STATUS_MESSAGE_ID_LENGTH = 1;
	
	public static final int LINKED_MESSAGE_ID_OFFSET = 1;
	public static final int LINKED_MESSAGE_ID_LENGTH = 1;
	
	/**
	 * The text starts at octet 3. The status id sits at octet 0, the linked id at octet 1 and the
	 * one-octet text length at octet 2, so the length field comes just before the text.
	 */
	public static final int TXT_STR_OFFSET = 3;
	public static final int LENGTH_OF_TXT_STR_OFFSET = 2;
	public static final int LENGTH_OF_TXT_STR_LENGTH = 1;
	
	private short statusMessageId;
	private short linkedPresenceMessageId;
	private String statusMessage;
	
	public PresenceStatusMessage(short statusMessageId, short linkedPresenceMessageId, String statusMessage)
	{
		this.statusMessageId = statusMessageId;
		this.linkedPresenceMessageId = linkedPresenceMessageId;
		this.statusMessage = statusMessage;
	}

	public short getStatusMessageId() 
	{
		return statusMessageId;
	}

	public short getLinkedPresenceMessageId() 
	{
		return linkedPresenceMessageId;
	}

	public String getStatusMessage() 
	{
		return statusMessage;
	}
}
