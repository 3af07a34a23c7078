/*
 * Gives one read-only view of a broadcast video stream packet, so callers read sequence, frame,
 * payload and location fields without knowing whether it arrived plain or RTP-framed.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.location.LocationReport;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public interface IBroadcastStream {

	public BytePoolObject getBytePoolObject();
	
	public short getType();
	
	public VoiceGroupId getVoiceGroupId();
	
	public UserId getDestinationId();
	
	public UserId getSourceId();
	
	public short getPacketSequenceNumber();
	
	public short getCurrentFrame();

	public short getTotalFrame();

	/**
	 * Counts only the video bytes; a zero makes the implementations count a trailing location
	 * report in the message length.
	 */
	public int getVideoPayloadSize();

	public byte[] getVideoPayload();
	
	public LocationReport getLocationReport();
	
	public long getVideoHandle();

}
