/*
 * These are the one-byte ids that open each service content entry, and ServiceMessagesIterator
 * switches on them to choose the entry class. The values 0x03, 0x08, 0x0E, 0x11 and 0x17 match the
 * MESSAGE_ID constants of the call alert, radio unit monitor, ack response, monitor response and
 * location request classes. Zero is not an id; the iterator treats it as the end.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

public class ServiceContentMsgIdMap {
	
	public static final short SHORT_TEXT_MSG             = 0x01;
	public static final short SHORT_INTEGER_MSG          = 0x02;
	public static final short CALL_ALERT_MSG             = 0x03;
	public static final short STATUS_QUERY_MSG           = 0x04;
	public static final short STATUS_UPDATE_MSG          = 0x05;
	
	public static final short RADIO_UNIT_MON_MSG         = 0x08;
	public static final short TONE_SERVICE_MSG           = 0x09;
	public static final short TONE_SERVICE_LONG_MSG      = 0x0A;
	public static final short TONE_SERVICE_DTMF_MSG      = 0x0B;
	
	public static final short ACK_RESPONSE_MSG           = 0x0E;
	public static final short UNIT_TO_UNIT_ANS_MSG       = 0x0F;
	
	public static final short RADIO_UNIT_MON_RESP_MSG    = 0x11;
	
	public static final short SIMPLE_SHORT_DATA_MSG      = 0x13;
	public static final short SHORT_DATA_MSG             = 0x14;
	public static final short SHORT_DATA_REPORT_MSG      = 0x15;

	public static final short LOCATION_REQUEST_MSG       = 0x17;

}
