package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractRtpMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.location.LocationReport;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * Fields follow the RTP header, so every offset adds getHeaderLength(). A long-form source id and
 * a user-type destination each shift all later fields.
 */
public class RtpBroadcastStreamMsg extends AbstractRtpMsg implements IBroadcastStream {

	private static final long serialVersionUID = -2843848321057603828L;
	
	public static final int BROADCAST_TYPE_GROUP = 0x00;
	public static final int BROADCAST_TYPE_USER = 0x01;

	private static final int SOURCE_ID_OFFSET = 0;
	private static final int SOURCE_ID_LENGTH = 6;
	
	private static final int TYPE_OFFSET = SOURCE_ID_OFFSET + SOURCE_ID_LENGTH;
	private static final int TYPE_LENGTH = 1;

	private static final int VGID_DST_UID_OFFSET = TYPE_OFFSET + TYPE_LENGTH;
	private static final int VGID_DST_UID_LENGTH = 4;

	private static final int VIDEO_HANDLE_OFFSET = VGID_DST_UID_OFFSET + VGID_DST_UID_LENGTH;
	private static final int VIDEO_HANDLE_LENGTH = 4;

	private static final int PACKET_SEQUENCE_NUMBER_OFFSET = VIDEO_HANDLE_OFFSET + VIDEO_HANDLE_LENGTH;
	private static final int PACKET_SEQUENCE_NUMBER_LENGTH = 2;

	private static final int CURRENT_FRAME_OFFSET = PACKET_SEQUENCE_NUMBER_OFFSET + PACKET_SEQUENCE_NUMBER_LENGTH;
	private static final int CURRENT_FRAME_LENGTH = 1;

	private static final int TOTAL_FRAME_OFFSET = CURRENT_FRAME_OFFSET + CURRENT_FRAME_LENGTH;
	private static final int TOTAL_FRAME_LENGTH = 1;

	private static final int VIDEO_PAYLOAD_SIZE_OFFSET = TOTAL_FRAME_OFFSET + TOTAL_FRAME_LENGTH;
	private static final int VIDEO_PAYLOAD_SIZE_LENGTH = 2;

	public static final int VIDEO_PAYLOAD_OFFSET = VIDEO_PAYLOAD_SIZE_OFFSET + VIDEO_PAYLOAD_SIZE_LENGTH;

	/**
	 * A user destination takes 5 bytes more than the 4-byte group id slot, giving 9 bytes in
	 * total.
	 */
	private static final int DST_USER_ID_EXTRA_BYTES = 5;

	/**
	 * Constructor for this message.
	 * 
	 * @param ibuf - a buffer from which the message will be constructed
	 * @throws MessageException
	 */
	public RtpBroadcastStreamMsg(BytePoolObject ibuf) throws MessageException {
		super(ibuf);
	}

	/**
	 * Constructor for this message.
	 * 
	 * @param type - type of message (to guarantee match with ISSI type)
	 * @param ibuf - a buffer from which the message will be constructed
	 * @throws MessageException
	 */
	public RtpBroadcastStreamMsg(short type, BytePoolObject ibuf) throws MessageException {
		super(type, ibuf);
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.AbstractLipsMsg#numBytesInMessage()
	 */
	@Override
	public int numBytesInMessage() {
		if (this.getVideoPayloadSize() != 0){
			return this.lengthWithoutLocation();
		} else {
			return this.lengthWithLocation();
		}
	}

	public int lengthWithoutLocation(){
		// Example: with a long-form source, a user type and a 10-byte payload, the length is
		// header + 20 + 10 + 3 + 5.
		return this.getHeaderLength() 
			+ RtpBroadcastStreamMsg.VIDEO_PAYLOAD_OFFSET 
			+ this.getVideoPayloadSize() 
			+ this.userIdExtraBytes() 
			+ this.broadcastTypeExtraBytes();

	}

	public int lengthWithLocation(){
		LocationReport lrpt = this.getLocationReport();
		int locationReportBytes = 0;

		if(lrpt != null){
			short locFormat = lrpt.getReportFormat();
			if(locFormat == 10 || locFormat == 15){
				locationReportBytes += 17;
			}else if(locFormat == 11){
				locationReportBytes += 43;
			}
		}

		return this.getHeaderLength() 
			+ RtpBroadcastStreamMsg.VIDEO_PAYLOAD_OFFSET 
			+ this.getVideoPayloadSize() 
			+ this.userIdExtraBytes() 
			+ this.broadcastTypeExtraBytes()
			+ 1 //Having a location report adds an extra Byte to the message
			+ locationReportBytes;
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getSourceId()
	 */
	@Override
	public UserId getSourceId() {
		// The source id comes first, so its offset never shifts. It must be decoded before any
		// other field can be found.
		return ByteArrayHelper.getUserId(this.getMsgBuffer(), this.getHeaderLength() + SOURCE_ID_OFFSET);
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param sourceId
	 */
	public void setSourceId(UserId sourceId) {
		// Set the source id first. Whether it is long form moves every later field, and writing it
		// afterwards would leave the other fields misplaced.
		ByteArrayHelper.setUserId(this, this.getHeaderLength() + SOURCE_ID_OFFSET, sourceId);
	}

	protected final int userIdExtraBytes(){
		// A long-form source id takes 3 bytes more than the 6-byte short form.
		if (this.isSourceIdLongForm()){
			return 3;
		} else {
			return 0;
		}
	}
	
	protected boolean isSourceIdLongForm(){
		return ByteArrayHelper.isLongForm(this.getMsgBuffer(), this.getHeaderLength() + SOURCE_ID_OFFSET);
	}
	
	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getType()
	 */
	@Override
	public short getType() {
		// The type offset depends on the source id form, so a changed source id invalidates the
		// type read here.
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getHeaderLength() + TYPE_OFFSET + this.userIdExtraBytes());
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param type
	 */
	public void setType(short type) {
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), this.getHeaderLength() + TYPE_OFFSET + this.userIdExtraBytes(), type);
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getVoiceGroupId()
	 */
	@Override
	public VoiceGroupId getVoiceGroupId() {
		// The same slot holds either a group id or a destination user id, chosen by getType().
		// Only the reader that matches the type gives a real value.
		return ByteArrayHelper.get4ByteVoiceGroupId(this, this.getHeaderLength() + VGID_DST_UID_OFFSET + this.userIdExtraBytes());
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param vgId
	 */
	public void setVoiceGroupId(VoiceGroupId vgId) {
		ByteArrayHelper.set4ByteVoiceGroupId(this, this.getHeaderLength() + VGID_DST_UID_OFFSET + this.userIdExtraBytes(), vgId);
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getDestinationId()
	 */
	@Override
	public UserId getDestinationId() {
		return ByteArrayHelper.getUserId(this.getMsgBuffer(), this.getHeaderLength() + VGID_DST_UID_OFFSET + this.userIdExtraBytes());
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param destinationId
	 */
	public void setDestinationId(UserId destinationId) {
		ByteArrayHelper.setUserId(this, this.getHeaderLength() + VGID_DST_UID_OFFSET + this.userIdExtraBytes(), destinationId);
	}

	protected final int broadcastTypeExtraBytes(){
		// Any type other than 0, not only 1, is treated as a user destination with 5 extra bytes.
		if (this.getType() == BROADCAST_TYPE_GROUP){
			return 0;
		} else {
			return DST_USER_ID_EXTRA_BYTES;
		}
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getVideoHandle()
	 */
	@Override
	public long getVideoHandle() {
		// Set the type and the destination before this field, because both shift its offset.
		return (long)ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(), 
				this.getHeaderLength() + VIDEO_HANDLE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param videoHandle
	 */
	public void setVideoHandle(long videoHandle) {
		ByteArrayHelper.setUnsignedInt(this.getMsgBuffer(), 
				this.getHeaderLength() + VIDEO_HANDLE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), videoHandle); 
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getPacketSequenceNumber()
	 */
	@Override
	public short getPacketSequenceNumber() {
		return (short)ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), 
				this.getHeaderLength() + PACKET_SEQUENCE_NUMBER_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param packetSequenceNumber
	 */
	public void setPacketSequenceNumber(short packetSequenceNumber) {
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), 
				this.getHeaderLength() + PACKET_SEQUENCE_NUMBER_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				packetSequenceNumber); 
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getCurrentFrame()
	 */
	@Override
	public short getCurrentFrame() {
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), 
				this.getHeaderLength() + CURRENT_FRAME_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param currentFrame
	 */
	public void setCurrentFrame(short currentFrame) {
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), 
				this.getHeaderLength() + CURRENT_FRAME_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				currentFrame); 
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getTotalFrame()
	 */
	@Override
	public short getTotalFrame() {
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), 
				this.getHeaderLength() + TOTAL_FRAME_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param totalFrame
	 */
	public void setTotalFrame(short totalFrame) {
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), 
				this.getHeaderLength() + TOTAL_FRAME_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				totalFrame); 
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getVideoPayloadSize()
	 */
	@Override
	public int getVideoPayloadSize() {
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), 
				this.getHeaderLength() + VIDEO_PAYLOAD_SIZE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param videoPayloadSize
	 */
	public void setVideoPayloadSize(int videoPayloadSize) {
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), 
				this.getHeaderLength() + VIDEO_PAYLOAD_SIZE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				videoPayloadSize); 
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getVideoPayload()
	 */
	@Override
	public byte[] getVideoPayload() {
		int vpSizeI = this.getVideoPayloadSize();
		byte[] videoPayload = new byte[vpSizeI];
		
		// Computed once instead of on every loop pass, because each extra-bytes call re-reads the
		// buffer.
		int vpOffSetI = this.getHeaderLength() + VIDEO_PAYLOAD_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes();
	
		for (int i = 0; i < vpSizeI; i++){
			videoPayload[i] = (byte)ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), vpOffSetI + i);
		}
		return videoPayload;
	}
	
	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param videoPayload
	 */
	public void setVideoPayload(byte[] videoPayload){
		// The short cast makes lengths above 32767 negative, so nothing is copied.
		this.setVideoPayload(videoPayload, (short)videoPayload.length);
	}

	/**
	 * Setter method. See get method for details.
	 * The ByteArrayHelper.setUnsigned* variants are used.
	 * @param videoPayload
	 * @param videoPayloadSize 
	 */
	public void setVideoPayload(byte[] videoPayload, short videoPayloadSize){
		// Writing the size before the bytes is harmless because the payload offset does not depend
		// on it.
		this.setVideoPayloadSize(videoPayloadSize);
		int baseOffset = this.getHeaderLength() + VIDEO_PAYLOAD_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes();
		
		for (int i = 0; i < videoPayloadSize; i++){
			ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), baseOffset + i, (short)videoPayload[i]);
		}
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getLocationReport()
	 */
	@Override
	public LocationReport getLocationReport() {
		return ByteArrayHelper.getLocationReport(this.getMsgBuffer(), 
				this.getHeaderLength() + VIDEO_PAYLOAD_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See the get method for details.
	 * 
	 * @param locationReport
	 */
	public void setLocationReport(LocationReport locationReport) {
		ByteArrayHelper.setLocationReport(this.getMsgBuffer(), this.getHeaderLength() + 
				VIDEO_PAYLOAD_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				locationReport); 
		((Buffer) this.getBytePoolObject().getByteBuffer()).limit(this.lengthWithLocation());
	}
	
	@Override
	public boolean isSupportExtendedForm() {
		return true;
	}	

}
