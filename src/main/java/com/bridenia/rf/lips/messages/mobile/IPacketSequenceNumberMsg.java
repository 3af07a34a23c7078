/*
 * Contract for voice messages with a packet sequence number and payload, plus close.
 */
package com.bridenia.rf.lips.messages.mobile;

public interface IPacketSequenceNumberMsg {

	public short getPacketSequenceNumber();
	public void setPacketSequenceNumber(short packetSequenceNumber);
	
	public byte[] getVoicePayload(); 
	public void setVoicePayload(byte[] voicePayload);
	
	public void close();
}
