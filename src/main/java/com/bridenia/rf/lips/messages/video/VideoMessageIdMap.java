/*
 * Message-type codes for the video broadcast protocol, where each request code is paired with an
 * acknowledgement code exactly one higher, for example register 0x01 and its ack 0x02.
 */
package com.bridenia.rf.lips.messages.video;

public class VideoMessageIdMap {
	/**
	 * Heartbeat sits outside the request and ack pairs and has no ack code here.
	 */
	public static final short BROADCAST_HEARTBEAT = 0x00FF;

	public static final short BROADCAST_REGISTER = 0x01;
	public static final short BROADCAST_REGISTER_ACK = 0x02;

	public static final short BROADCAST_INIT = 0x03;
	public static final short BROADCAST_INIT_ACK = 0x04;

	public static final short BROADCAST_END = 0x05;
	public static final short BROADCAST_END_ACK = 0x06;
	
	public static final short BROADCAST_RESPONSE = 0x07;
	public static final short BROADCAST_RESPONSE_ACK = 0x08;

	public static final short BROADCAST_REQUEST = 0x09;
	public static final short BROADCAST_REQUEST_ACK  = 0x0A;

	public static final short BROADCAST_UPDATE = 0x0C;
	public static final short BROADCAST_UPDATE_ACK = 0x0D;

	public static final short BROADCAST_DEREGISTER = 0x0E;
	public static final short BROADCAST_DEREGISTER_ACK = 0x0F;

	/**
	 * Stream packets likewise have no matching acknowledgement code in this map.
	 */
	public static final short BROADCAST_STREAM = 0x007F;
}
