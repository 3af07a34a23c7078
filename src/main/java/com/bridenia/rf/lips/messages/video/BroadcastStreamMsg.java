package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

import java.nio.Buffer;

/**
 * <p>
 * <code><pre>
 * +----------------------+
 * | VG Id           (4B) |
 * |======================|
 * | Broadcast Type  (1B) |----+---->        0 = vg
 * |======================|    |     +->        1 = user
 * | Dest Id         (4B) |----+     |
 * |======================|          |
 * | Source Id       (4B) |----------+
 * |======================|
 * | Pkt Seq Num     (2B) |
 * +----------------------+
 * | Current Frame   (1B) |
 * |======================|
 * | Total Frame     (1B) |
 * |======================|
 * | Video Payload   (2B) |
 * | Size                 |
 * |======================|
 * | Video Payload        |
 * | (0-n Bytes)          |
 * |======================|
 * | Location Report      |
 * | (optional) (0-64B)   |
 * |======================|
 * </pre></code>
 * 
 * 
 */
public class BroadcastStreamMsg extends AbstractBroadcastMsg implements IBroadcastStream {

	private static final long serialVersionUID = 8011879397075492842L;

	/**
	 * Offset is fixed for the short-form layout; every accessor adds userIdExtraBytes() and
	 * broadcastTypeExtraBytes() to shift the fields that follow variable-length ids.
	 */
	private static final int PACKET_SEQUENCE_NUMBER_OFFSET = 18;
	private static final int PACKET_SEQUENCE_NUMBER_LENGTH = 2;

	private static final int CURRENT_FRAME_OFFSET = PACKET_SEQUENCE_NUMBER_OFFSET + PACKET_SEQUENCE_NUMBER_LENGTH;
	private static final int CURRENT_FRAME_LENGTH = 1;

	private static final int TOTAL_FRAME_OFFSET = CURRENT_FRAME_OFFSET + CURRENT_FRAME_LENGTH;
	private static final int TOTAL_FRAME_LENGTH = 1;

	private static final int VIDEO_PAYLOAD_SIZE_BASE_OFFSET = TOTAL_FRAME_OFFSET + TOTAL_FRAME_LENGTH;
	private static final int VIDEO_PAYLOAD_SIZE_LENGTH = 2;

	/**
	 * Equals 24 (18+2+1+1+2) before any extra bytes. It is public so other code can locate the
	 * payload start.
	 */
	public static final int VIDEO_PAYLOAD_BASE_OFFSET = VIDEO_PAYLOAD_SIZE_BASE_OFFSET + VIDEO_PAYLOAD_SIZE_LENGTH;


	/**
	 * Constructor for this message.
	 * 
	 * @param ibuf - a buffer from which the message will be constructed
	 * @throws MessageException
	 */
	public BroadcastStreamMsg(final BytePoolObject ibuf) throws MessageException {
		super(ibuf);
	}
	
	/**
	 * Constructor for this message.
	 * 
	 * @param type - type of message (to guarantee match with ISSI type)
	 * @param byteCount - size to construct for this message
	 * @param ibuf - a buffer from which the message will be constructed
	 * @throws MessageException
	 */
	public BroadcastStreamMsg(short type, short byteCount, final BytePoolObject ibuf) throws MessageException {
		super(type, byteCount, ibuf);
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.AbstractLipsMsg#numBytesInMessage()
	 */
	@Override
	public int numBytesInMessage() {
		// A non-zero payload size means video data sits at the payload offset. A zero size means
		// that same offset holds a location report instead, so the two are never counted together.
		if (this.getVideoPayloadSize() != 0){
			return this.lengthWithoutLocation();
		} else {
			return this.lengthWithLocation();
		}

	}
	
	public int lengthWithoutLocation(){
		// Example: a short-form source and group type with 100 payload bytes gives 24+100+0+0 =
		// 124.
		return BroadcastStreamMsg.VIDEO_PAYLOAD_BASE_OFFSET 
				+ this.getVideoPayloadSize() 
				+ this.userIdExtraBytes() 
				+ this.broadcastTypeExtraBytes();
					
	}
	
	/**
	 * Reads the report back from the buffer, so setLocationReport must have written it first or
	 * the size will come from stale bytes.
	 */
	public int lengthWithLocation(){
		LocationReport lrpt = this.getLocationReport();
		int locationReportBytes = 0;
		
		if(lrpt != null){
			short locFormat = lrpt.getReportFormat();
			// Formats 10 and 15 add 17 bytes and format 11 adds 43. Any other format, or no
			// report, adds nothing beyond the single byte below.
			if(locFormat == 10 || locFormat == 15){
				locationReportBytes += 17;
			}else if(locFormat == 11){
				locationReportBytes += 43;
			}
		}

		return BroadcastStreamMsg.VIDEO_PAYLOAD_BASE_OFFSET 
				+ this.getVideoPayloadSize() 
				+ this.userIdExtraBytes() 
				+ this.broadcastTypeExtraBytes()
				+ 1 //Having a location report adds an extra Byte to the message
				+ locationReportBytes;
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getPacketSequenceNumber()
	 */
	@Override
	public short getPacketSequenceNumber() {
		// The wire field is unsigned 16 bits. Casting to short makes values above 32767 come back
		// negative.
		return (short)ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), 
				PACKET_SEQUENCE_NUMBER_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See get method for details.
	 * 
	 * @param packetSequenceNumber
	 */
	public void setPacketSequenceNumber(short packetSequenceNumber) {
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), 
				PACKET_SEQUENCE_NUMBER_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				packetSequenceNumber);
	}
	
	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getCurrentFrame()
	 */
	@Override
	public short getCurrentFrame() {
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), 
				CURRENT_FRAME_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See get method for details.
	 * 
	 * @param currentFrame
	 */
	public void setCurrentFrame(short currentFrame) {
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), 
				CURRENT_FRAME_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				currentFrame);
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getTotalFrame()
	 */
	@Override
	public short getTotalFrame() {
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), 
				TOTAL_FRAME_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See get method for details.
	 * 
	 * @param totalFrame
	 */
	public void setTotalFrame(short totalFrame) {
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), 
				TOTAL_FRAME_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				totalFrame);
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getVideoPayloadSize()
	 */
	@Override
	public int getVideoPayloadSize() {
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), 
				VIDEO_PAYLOAD_SIZE_BASE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See get method for details.
	 * 
	 * @param videoPayloadSize
	 */
	public void setVideoPayloadSize(int videoPayloadSize) {
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), 
				VIDEO_PAYLOAD_SIZE_BASE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				videoPayloadSize);
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getVideoPayload()
	 */
	@Override
	public byte[] getVideoPayload() {
		// Copies the bytes, so changing the returned array leaves the message buffer unchanged.
		byte[] payload = new byte[this.getVideoPayloadSize()];
		for (int i = 0; i < this.getVideoPayloadSize(); i++){
			payload[i] = (byte)ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), 
					i + VIDEO_PAYLOAD_BASE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
		}
		return payload;
	}
	
	/**
	 * Setter method. See get method for details.
	 * The ByteArrayHelper.setUnsigned* variants are used.
	 * @param videoPayload
	 */
	public void setVideoPayload(byte[] videoPayload){
		// The cast to short turns lengths above 32767 negative, so the copy loop below writes no
		// bytes.
		this.setVideoPayload(videoPayload, (short)videoPayload.length);
	}

	/**
	 * Setter method. See get method for details.
	 * The ByteArrayHelper.setUnsigned* variants are used.
	 * @param videoPayload
	 * @param videoPayloadSize 
	 */
	public void setVideoPayload(byte[] videoPayload, short videoPayloadSize){
		// The size is written before the bytes, but both offsets depend only on the id and type
		// fields. Those must be set first, or the payload lands in the wrong place.
		this.setVideoPayloadSize(videoPayloadSize);
		// Throws if videoPayload is shorter than videoPayloadSize.
		for (int i = 0; i < videoPayloadSize; i++){
			ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), 
					i + VIDEO_PAYLOAD_BASE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
					(short)videoPayload[i]);
		}
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.video.IBroadcastStream#getLocationReport()
	 */
	@Override
	public LocationReport getLocationReport() {
		return ByteArrayHelper.getLocationReport(this.getMsgBuffer(), 
				VIDEO_PAYLOAD_BASE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes());
	}

	/**
	 * Setter method. See get method for details.
	 * 
	 * @param locationReport
	 */
	public void setLocationReport(LocationReport locationReport) {
		// Writes at the payload offset, so this is only meaningful when the payload size is zero.
		ByteArrayHelper.setLocationReport(this.getMsgBuffer(), 
				VIDEO_PAYLOAD_BASE_OFFSET + this.userIdExtraBytes() + this.broadcastTypeExtraBytes(), 
				locationReport);
		((Buffer) this.getBytePoolObject().getByteBuffer()).limit(this.lengthWithLocation());
	}

}
