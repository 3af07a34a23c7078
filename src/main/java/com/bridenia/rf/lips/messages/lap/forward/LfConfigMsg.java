/*
 * Reads and writes the fields of a configuration message (message id 6) directly in the pooled
 * byte buffer it wraps, so every getter and setter works on the bytes themselves rather than on
 * cached copies. Bytes 5 to 99 hold fixed-position numeric fields. From byte 100 on, five
 * length-prefixed strings (tile server URL, video server, iOS minimum version, iOS minimum version
 * URL, iOS preferred version) are interleaved with numeric fields. Each of those later fields
 * finds its position by adding the constant offset to the lengths of every string before it, read
 * fresh from the buffer on each call. The string setters also reset the ByteBuffer limit to
 * numBytesInMessage(), so the readable region grows and shrinks with the strings; because
 * positions depend on earlier lengths, variable-section fields must be written front to back.
 */
package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

import java.nio.Buffer;

/**
 * Each offset constant below is the byte position a field would have if all five strings were
 * empty. Accessors past byte 100 add the current string lengths to it at call time, so the same
 * constant can point at different bytes as strings change.
 */
public class LfConfigMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = -645716390408629738L;

	/**
	 * Passed to the superclass only by the constructor that also takes a message number, so that
	 * constructor stamps this id into the message.
	 */
	private static final short MESSAGE_ID = 6;

	/**
	 * Size of the message with all five strings empty. The last field, the disabled license mask,
	 * starts at 126 and is 8 bytes long, ending at 134. numBytesInMessage() adds the string
	 * lengths to this base.
	 */
	protected static final int MSG_LENGTH = 134;

	/**
	 * The first field handled here starts at byte 5; bytes 0 to 4 are never read or written by
	 * this class.
	 */
	private static final int TARGET_STATE_OFFSET = 5;

	private static final int TARGET_STATE_LENGTH = 1;

	/**
	 * A two-byte value stored and returned as is; numBytesInMessage() does not use it, so it has
	 * no effect on the buffer limit or on any offset.
	 */
	private static final int OPERATIONAL_SETTINGS_LENGTH_OFFSET = 6;

	private static final int OPERATIONAL_SETTINGS_LENGTH = 2;

	/**
	 * Four-byte field, read as a long through getUnsignedInt so that values with the top bit set
	 * stay positive.
	 */
	private static final int WACN_OFFSET = 8;

	private static final int WACN_LENTH = 4;

	private static final int REGION_OFFSET = 12;

	private static final int REGION_LENGTH = 2;

	/**
	 * Control point and SPNI are single bytes at 14 and 15, each read through getUnsignedByte and
	 * returned as a short.
	 */
	private static final int CONTROL_POINT_OFFSET = 14;

	private static final int CONTROL_POINT_LENGTH = 1;

	private static final int SPNI_OFFSET = 15;

	private static final int SPNI_LENGTH = 1;

	private static final int TALKPATHS_OFFSET = 16;

	private static final int TALKPATHS_LENGTH = 2;

	private static final int VOCODER_OFFSET = 18;

	private static final int VOCODER_LENGTH = 1;

	/**
	 * The EDGE and WCDMA heartbeat and timer fields from 19 to 42 are two bytes each and lie back
	 * to back, so each offset is the previous offset plus 2.
	 */
	private static final int EDGE_PDP_HB_UL_OFFSET = 19;

	private static final int EDGE_PDP_HB_UL_LENGTH = 2;

	private static final int EDGE_READY_HB_UL_OFFSET = 21;

	private static final int EDGE_READY_HB_UL_LENGTH = 2;

	private static final int EDGE_TBF_HB_UL_OFFSET = 23;

	private static final int EDGE_TBF_HB_UL_LENGTH = 2;

	private static final int EDGE_LAP_HB_DL_OFFSET = 25;

	private static final int EDGE_LAP_HB_DL_LENGTH = 2;

	private static final int EDGE_LAP_TBF_HB_DL_OFFSET = 27;

	private static final int EDGE_LAP_TBF_HB_DL_LENGTH = 2;

	private static final int WCDMA_PDP_HB_UL_OFFSET = 29;

	private static final int WCDMA_PDP_HB_UL_LENGTH = 2;

	private static final int WCDMA_READY_HB_UL_OFFSET = 31;

	private static final int WCDMA_READY_HB_UL_LENGTH = 2;

	private static final int WCDMA_URA_HB_UL_OFFSET = 33;

	private static final int WCDMA_URA_HB_UL_LENGTH = 2;

	private static final int WCDMA_DCH_HB_UL_OFFSET = 35;

	private static final int WCDMA_DCH_HB_UL_LENGTH = 2;

	private static final int WCDMA_FACH_HB_UL_OFFSET = 37;

	private static final int WCDMA_FACH_HB_UL_LENGTH = 2;

	private static final int WCDMA_DCH_HANGTIMER_OFFSET = 39;

	private static final int WCDMA_DCH_HANGTIMER_LENGTH = 2;

	private static final int WCDMA_FACH_HANGTIMER_OFFSET = 41;

	private static final int WCDMA_FACH_HANGTIMER_LENGTH = 2;

	/**
	 * The two WCDMA simulator size fields are one byte each (43 and 44), which breaks the two-byte
	 * stride before the LTE field at 45.
	 */
	private static final int WCDMA_SIMULATOR_SIZE_UL_OFFSET = 43;

	private static final int WCDMA_SIMULATOR_SIZE_UL_LENGTH = 1;

	private static final int WCDMA_SIMULATOR_SIZE_DL_OFFSET = 44;

	private static final int WCDMA_SIMULATOR_SIZE_DL_LENGTH = 1;

	private static final int LTE_PDP_HB_UL_OFFSET = 45;

	private static final int LTE_PDP_HB_UL_LENGTH = 2;

	/**
	 * These constants are the ones read and written by getLapBlackHoleTimer and
	 * setLapBlackHoleTimer.
	 */
	private static final int LAP_BLACK_HOME_TIMER_OFFSET = 47;

	private static final int LAP_BLACK_HOME_TIMER_LENGTH = 2;

	/**
	 * These constants are the ones read and written by getUeBlackHoleTimer and
	 * setUeBlackHoleTimer.
	 */
	private static final int UE_BLACK_HOME_TIMER_OFFSET = 49;

	private static final int UE_BLACK_HOME_TIMER_LENGTH = 2;

	/**
	 * The retry groups pair a one-byte count with a two-byte period: MM at 51 and 52 to 53, CC at
	 * 54 and 55 to 56, and later LAS at 86 and 87 to 88.
	 */
	private static final int MM_RETRIES_OFFSET = 51;

	private static final int MM_RETRIES_LENGTH = 1;

	private static final int MM_RETRY_PERIOD_OFFSET = 52;

	private static final int MM_RETRY_PERIOD_LENGTH = 2;

	private static final int CC_RETRIES_OFFSET = 54;

	private static final int CC_RETRIES_LENGTH = 1;

	private static final int CC_RETRY_PERIOD_OFFSET = 55;

	private static final int CC_RETRY_PERIOD_LENGTH = 2;

	private static final int JITTER_BUFFER_TIME_OFFSET = 57;

	private static final int JITTER_BUFFER_TIME_LENGTH = 2;

	private static final int JITTER_BUFFER_MAX_TIME_OFFSET = 59;

	private static final int JITTER_BUFFER_MAX_TIME_LENGTH = 2;

	private static final int JITTER_BUFFER_TIMEOUT_OFFSET = 61;

	private static final int JITTER_BUFFER_TIMEOUT_LENGTH = 2;

	/**
	 * The CM block runs from 63 to 82 and mixes one-byte and two-byte fields, so each offset
	 * follows from the width of the field before it, not from a fixed stride.
	 */
	private static final int CM_ENABLED_OFFSET = 63;

	private static final int CM_ENABLED_LENGTH = 1;

	private static final int CM_VOTING_WINDOW_OFFSET = 64;

	private static final int CM_VOTING_WINDOW_LENGTH = 2;

	private static final int CM_QUORUM_HIGH_OFFSET = 66;

	private static final int CM_QUORUM_HIGH_LENGTH = 1;

	private static final int CM_QUORUM_LOW_OFFSET = 67;

	private static final int CM_QUORUM_LOW_LENGTH = 1;

	private static final int CM_FREQ_CHECKING_OFFSET = 68;

	private static final int CM_FREQ_CHECKING_LENGTH = 2;

	private static final int CM_FRACTION_ADD_OFFSET = 70;

	private static final int CM_FRACTION_ADD_LENGTH = 1;

	private static final int CM_FRACTION_REM_OFFSET = 71;

	private static final int CM_FRACTION_REM_LENGTH = 1;

	private static final int CM_LEGS_THRESHOLD_OFFSET = 72;

	private static final int CM_LEGS_THRESHOLD_LENGTH = 2;

	private static final int CM_UE_ALGORITHM_OFFSET = 74;

	private static final int CM_UE_ALGORITHM_LENGTH = 1;

	private static final int CM_UE_VOTING_WINDOW_OFFSET = 75;

	private static final int CM_UE_VOTING_WINDOW_LENGTH = 2;

	private static final int CM_UE_CONSEC_TIME_OFFSET = 77;

	private static final int CM_UE_CONSEC_TIME_LENGTH = 2;

	private static final int CM_UE_INTER_ARRIV_OFFSET = 79;

	private static final int CM_UE_INTER_ARRIV_LENGTH = 2;

	private static final int CM_UE_REPORT_SPACING_OFFSET = 81;

	private static final int CM_UE_REPORT_SPACING_LENGTH = 2;

	private static final int TP_OVERLOAD_THRESH_OFFSET = 83;

	private static final int TP_OVERLOAD_THRESH_LENGTH = 1;

	private static final int TP_OVERLOAD_PERIOD_OFFSET = 84;

	private static final int TP_OVERLOAD_PERIOD_LENGTH = 2;

	private static final int LAS_RETRIES_OFFSET = 86;

	private static final int LAS_RETRIES_LENGTH = 1;

	private static final int LAS_RETRY_PERIOD_OFFSET = 87;

	private static final int LAS_RETRY_PERIOD_LENGTH = 2;

	private static final int REVERSE_HEARTBEAT_PERIOD_OFFSET = 89;

	private static final int REVERSE_HEARTBEAT_PERIOD_LENGTH = 2;

	private static final int REVERSE_HEARTBEAT_TIMEOUT_OFFSET = 91;

	private static final int REVERSE_HEARTBEAT_TIMEOUT_LENGTH = 2;

	/**
	 * Like the other one-byte flags, this single byte is handled whole through getUnsignedByte and
	 * setUnsignedByte, not as one bit inside a byte.
	 */
	private static final int EDGE_READY_PARK_BIT_OFFSET = 93;

	private static final int EDGE_READY_STATE_PARK_LENGTH = 1;

	private static final int GRSM_PM_REPORTING_PERIOD_OFFSET = 94;

	private static final int GRSM_PM_REPORTING_PERIOD_LENGTH = 2;

	private static final int WCDMA_SIMULATOR_EVERY_SPURT_OFFSET = 96;

	private static final int WCDMA_SIMULATOR_EVERY_SPURT_LENGTH = 1;

	private static final int UE_ICALL_MODE_OFFSET = 97;

	private static final int UE_ICALL_MODE_LENGTH = 1;

	/**
	 * Last fixed-position field: two bytes at 98 to 99. Everything after it may shift with string
	 * lengths.
	 */
	private static final int LAP_HEARTBEAT_DL_OFFSET = 98;

	private static final int LAP_HEARTBEAT_DL_LENGTH = 2;

	/**
	 * One-byte length of the tile server URL string. Since it sits before every string, its value
	 * T shifts every later field by T bytes.
	 */
	private static final int TILE_SERVER_URL_LENGTH_OFFSET = 100;

	private static final int TILE_SERVER_URL_LENGTH = 1;

	/**
	 * Start of the tile server URL bytes. This is the only string offset used with no length
	 * added.
	 */
	private static final int TILE_SERVER_URL_OFFSET = 101;

	/**
	 * The same value as TILE_SERVER_URL_OFFSET on purpose: the accessors add the tile URL length T
	 * to it, so the video server length byte lands right after the URL. For example, with T = 20
	 * it is at byte 121.
	 */
	private static final int VIDEO_SERVER_LENGTH_OFFSET = 101;

	private static final int VIDEO_SERVER_LENGTH = 1;

	/**
	 * Both the video server string and the port use 102. The string adds only T, while the port
	 * adds T and the video server length V, which places the port just past the string's last
	 * byte.
	 */
	private static final int VIDEO_SERVER_OFFSET = 102;

	private static final int VIDEO_SERVER_PORT_OFFSET = 102;

	private static final int VIDEO_SERVER_PORT_LENGTH = 2;

	/**
	 * The advisor and password bytes from 104 to 111 are each one byte and are all shifted by T +
	 * V.
	 */
	private static final int ETHERNET_JITTER_BUFFER_ADVISOR_OFFSET = 104;

	private static final int ETHERNET_JITTER_BUFFER_ADVISOR_LENGTH = 1;

	private static final int WIFI_JITTER_BUFFER_ADVISOR_OFFSET = 105;

	private static final int WIFI_JITTER_BUFFER_ADVISOR_LENGTH = 1;

	private static final int LTE_JITTER_BUFFER_ADVISOR_OFFSET = 106;

	private static final int LTE_JITTER_BUFFER_ADVISOR_LENGTH = 1;

	private static final int WCDMA_JITTER_BUFFER_ADVISOR_OFFSET = 107;

	private static final int WCDMA_JITTER_BUFFER_ADVISOR_LENGTH = 1;

	private static final int EDGE_JITTER_BUFFER_ADVISOR_OFFSET = 108;

	private static final int EDGE_JITTER_BUFFER_ADVISOR_LENGTH = 1;

	private static final int UE_DEVICE_PASSSWORD_ENFORCEMENT_OFFSET = 109;

	private static final int UE_DEVICE_PASSSWORD_ENFORCEMENT_LENGTH = 1;

	private static final int UE_DEVICE_PASSSWORD_STORAGE_OFFSET = 110;

	private static final int UE_DEVICE_PASSSWORD_STORAGE_LENGTH = 1;

	private static final int UE_APPLICATION_PASSSWORD_ENFORCEMENT_OFFSET = 111;

	private static final int UE_APPLICATION_PASSSWORD_ENFORCEMENT_LENGTH = 1;

	/**
	 * Length byte of the iOS minimum version string, at 112 + T + V. Its value M shifts everything
	 * after it.
	 */
	private static final int IOS_MINIMUM_VERSION_LENGTH_OFFSET = 112;

	private static final int IOS_MINIMUM_VERSION_LENGTH_LENGTH = 1;

	/**
	 * The iOS minimum version string and the URL length byte share the base 113. Only the URL
	 * length accessor also adds M, which puts it directly after the version string.
	 */
	private static final int IOS_MINIMUM_VERSION_OFFSET = 113;

	private static final int IOS_MINIMUM_VERSION_URL_LENGTH_OFFSET = 113;

	private static final int IOS_MINIMUM_VERSION_URL_LENGTH_LENGTH = 1;

	/**
	 * Same pattern again: the URL string and the preferred version length byte share 114, and the
	 * length byte also adds the URL length U.
	 */
	private static final int IOS_MINIMUM_VERSION_URL_OFFSET = 114;

	private static final int IOS_PREFERRED_VERSION_LENGTH_OFFSET = 114;

	private static final int IOS_PREFERRED_VERSION_LENGTH_LENGTH = 1;

	/**
	 * The preferred version string and the call recording permission share 115; the permission
	 * accessor adds the preferred version length P as well.
	 */
	private static final int IOS_PREFERRED_VERSION_OFFSET = 115;

	private static final int UE_CALL_RECORDING_PERMISSION_OFFSET = 115;

	private static final int UE_CALL_RECORDING_PERMISSION_LENGTH = 1;

	private static final int UE_CALL_RECORDING_RETENTION_OFFSET = 116;

	private static final int UE_CALL_RECORDING_RETENTION_LENGTH = 2;

	/**
	 * Each license mask is 8 bytes and is read and written with getLong and setLong. Their offsets
	 * are shifted by all five string lengths.
	 */
	private static final int LICENSE_FEATURE_MASK_ENABLED_OFFSET = 118;

	private static final int LICENSE_FEATURE_MASK_ENABLED_LENGTH = 8;

	private static final int LICENSE_FEATURE_MASK_DISABLED_OFFSET = 126;

	private static final int LICENSE_FEATURE_MASK_DISABLED_LENGTH = 8;

	/**
	 * Passes MESSAGE_ID to the superclass along with the caller's message number.
	 */
	public LfConfigMsg(short messageNumber, BytePoolObject byteBufferObj)
			throws MessageException {
		super(messageNumber, MESSAGE_ID, byteBufferObj);
	}

	/**
	 * Passes only the buffer to the superclass, so no message number or id is set here. The
	 * message id and header handling are left to AbstractLapRegServerMsg.
	 */
	public LfConfigMsg(BytePoolObject byteBufferObj)
			throws MessageException {
		super(byteBufferObj);
	}

	/**
	 * Reads five length bytes from the buffer on each call, so it tracks the strings as they are
	 * written. For example, with lengths 20, 10, 5, 30 and 6 the result is 134 + 71 = 205. Because
	 * the lengths are one byte each, the result stays between 134 and 134 + 5 * 255.
	 */
	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH + this.getTileServerUrlLength()
				+ this.getVideoServerLength()
				+ this.getIOSMinimumVersionLength()
				+ this.getIOSMinimumVersionUrlLength()
				+ this.getIOSPreferredVersionLength();
	}

	/**
	 * Fixed-offset accessors like this one read or write a single place in the message buffer and
	 * do not touch the ByteBuffer limit.
	 */
	public short getTargetState() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				TARGET_STATE_OFFSET);
	}

	public void setTargetState(short targetState) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				TARGET_STATE_OFFSET, targetState);
	}

	public int getOperationalSettingsLength() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				OPERATIONAL_SETTINGS_LENGTH_OFFSET);
	}

	public void setOperationalSettingsLength(int operationalSettingsLength) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				OPERATIONAL_SETTINGS_LENGTH_OFFSET, operationalSettingsLength);
	}

	/**
	 * Writes the four-byte field at 8 to 11 with setUnsignedInt; the caller passes a long so that
	 * values above the int range can be represented.
	 */
	public long getWacn() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), WACN_OFFSET);
	}

	public void setWacn(long wacn) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), WACN_OFFSET, wacn);
	}

	public int getRegion() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), REGION_OFFSET);
	}

	public void setRegion(int region) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), REGION_OFFSET, region);
	}

	public short getControlPoint() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				CONTROL_POINT_OFFSET);
	}

	public void setControlPoint(short controlPoint) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CONTROL_POINT_OFFSET,
				controlPoint);
	}

	public short getSpni() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPNI_OFFSET);
	}

	public void setSpni(short spni) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPNI_OFFSET, spni);
	}

	public int getTalkPaths() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), TALKPATHS_OFFSET);
	}

	public void setTalkPaths(int talkPaths) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), TALKPATHS_OFFSET, talkPaths);
	}

	public short getVocoder() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), VOCODER_OFFSET);
	}

	public void setVocoder(short vocoder) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), VOCODER_OFFSET, vocoder);
	}

	public int getEdgePdpHbUL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				EDGE_PDP_HB_UL_OFFSET);
	}

	public void setEdgePdpHbUL(int PdpHbUL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), EDGE_PDP_HB_UL_OFFSET,
				PdpHbUL);
	}

	public int getEdgeReadyHbUL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				EDGE_READY_HB_UL_OFFSET);
	}

	public void setEdgeReadyHbUL(int edgeReadyHbUL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				EDGE_READY_HB_UL_OFFSET, edgeReadyHbUL);
	}

	public int getEdgeTbfHbUL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				EDGE_TBF_HB_UL_OFFSET);
	}

	public void setEdgeTbfHbUL(int edgeTbfHbUL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), EDGE_TBF_HB_UL_OFFSET,
				edgeTbfHbUL);
	}

	public int getEdgeHbDL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				EDGE_LAP_HB_DL_OFFSET);
	}

	public void setEdgeHbDL(int edgeHbDL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), EDGE_LAP_HB_DL_OFFSET,
				edgeHbDL);
	}

	public int getEdgeTbfHbDL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				EDGE_LAP_TBF_HB_DL_OFFSET);
	}

	public void setEdgeTbfHbDL(int edgeTbfHbDL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				EDGE_LAP_TBF_HB_DL_OFFSET, edgeTbfHbDL);
	}

	public int getWcdmaPdpHbUL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				WCDMA_PDP_HB_UL_OFFSET);
	}

	public void setWcdmaPdpHbUL(int wcdmaPdpHbUL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), WCDMA_PDP_HB_UL_OFFSET,
				wcdmaPdpHbUL);
	}

	public int getWcdmaReadyHbUL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				WCDMA_READY_HB_UL_OFFSET);
	}

	public void setWcdmaReadyHbUL(int wcdmaReadyHbUL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				WCDMA_READY_HB_UL_OFFSET, wcdmaReadyHbUL);
	}

	public int getWcdmaUraHbUL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				WCDMA_URA_HB_UL_OFFSET);
	}

	public void setWcdmaUraHbUL(int wcdmaUraHbUL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), WCDMA_URA_HB_UL_OFFSET,
				wcdmaUraHbUL);
	}

	public int getWcdmaDchHbUL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				WCDMA_DCH_HB_UL_OFFSET);
	}

	public void setWcdmaDchHbUL(int wcdmaDchHbUL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), WCDMA_DCH_HB_UL_OFFSET,
				wcdmaDchHbUL);
	}

	public int getWcdmaFachHbUL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				WCDMA_FACH_HB_UL_OFFSET);
	}

	public void setWcdmaFachHbUL(int wcdmaFachHbUL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), WCDMA_FACH_HB_UL_OFFSET,
				wcdmaFachHbUL);
	}

	public int getWcdmaDchHangTimer() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				WCDMA_DCH_HANGTIMER_OFFSET);
	}

	public void setWcdmaDchHangTimer(int wcdmaDchHangTimer) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				WCDMA_DCH_HANGTIMER_OFFSET, wcdmaDchHangTimer);
	}

	public int getWcdmaFachHangTimer() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				WCDMA_FACH_HANGTIMER_OFFSET);
	}

	public void setWcdmaFachHangTimer(int wcdmaFachHangTimer) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				WCDMA_FACH_HANGTIMER_OFFSET, wcdmaFachHangTimer);
	}

	/**
	 * These accessor names say Simulaor; they read and write the one-byte WCDMA simulator size
	 * fields at 43 (uplink) and 44 (downlink).
	 */
	public short getWcdmaSimulaorSizeUL() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				WCDMA_SIMULATOR_SIZE_UL_OFFSET);
	}

	public void setWcdmaSimulaorSizeUL(short wcdmaSimulaorSizeUL) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				WCDMA_SIMULATOR_SIZE_UL_OFFSET, wcdmaSimulaorSizeUL);
	}

	public short getWcdmaSimulaorSizeDL() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				WCDMA_SIMULATOR_SIZE_DL_OFFSET);
	}

	public void setWcdmaSimulaorSizeDL(short wcdmaSimulaorSizeDL) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				WCDMA_SIMULATOR_SIZE_DL_OFFSET, wcdmaSimulaorSizeDL);
	}

	public int getLtePdpHbUL() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				LTE_PDP_HB_UL_OFFSET);
	}

	public void setLtePdpHbUL(int ltePdpHbUL) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), LTE_PDP_HB_UL_OFFSET,
				ltePdpHbUL);
	}

	/**
	 * Reads the two-byte timer at 47 to 48 through the LAP_BLACK_HOME_TIMER constants.
	 */
	public int getLapBlackHoleTimer() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				LAP_BLACK_HOME_TIMER_OFFSET);
	}

	public void setLapBlackHoleTimer(int lapBlackHoleTimer) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				LAP_BLACK_HOME_TIMER_OFFSET, lapBlackHoleTimer);
	}

	/**
	 * Reads the two-byte timer at 49 to 50 through the UE_BLACK_HOME_TIMER constants.
	 */
	public int getUeBlackHoleTimer() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				UE_BLACK_HOME_TIMER_OFFSET);
	}

	public void setUeBlackHoleTimer(int ueBlackHoleTimer) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				UE_BLACK_HOME_TIMER_OFFSET, ueBlackHoleTimer);
	}

	public short getMmRetries() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				MM_RETRIES_OFFSET);
	}

	public void setMmRetries(short mmRetries) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MM_RETRIES_OFFSET,
				mmRetries);
	}

	public int getMmRetryPeriod() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				MM_RETRY_PERIOD_OFFSET);
	}

	public void setMmRetryPeriod(int mMRetryPeriod) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				MM_RETRY_PERIOD_OFFSET, mMRetryPeriod);
	}

	public short getCcRetries() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				CC_RETRIES_OFFSET);
	}

	public void setCcRetries(short cCRetries) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CC_RETRIES_OFFSET,
				cCRetries);
	}

	public int getCcRetryPeriod() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				CC_RETRY_PERIOD_OFFSET);
	}

	public void setCcRetryPeriod(int cCRetryPeriod) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				CC_RETRY_PERIOD_OFFSET, cCRetryPeriod);
	}

	public int getJitterBufferTime() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				JITTER_BUFFER_TIME_OFFSET);
	}

	public void setJitterBufferTime(int jitterBufferTime) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				JITTER_BUFFER_TIME_OFFSET, jitterBufferTime);
	}

	public int getJitterBufferMaxTime() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				JITTER_BUFFER_MAX_TIME_OFFSET);
	}

	public void setJitterBufferMaxTime(int jitterBufferMaxTime) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				JITTER_BUFFER_MAX_TIME_OFFSET, jitterBufferMaxTime);
	}

	public int getJitterBufferTimeout() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				JITTER_BUFFER_TIMEOUT_OFFSET);
	}

	public void setJitterBufferTimeout(int jitterBufferTimeout) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				JITTER_BUFFER_TIMEOUT_OFFSET, jitterBufferTimeout);
	}

	public short getCmEnabled() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				CM_ENABLED_OFFSET);
	}

	public void setCmEnabled(short cmEnabled) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CM_ENABLED_OFFSET,
				cmEnabled);
	}

	public int getCmVotingWindow() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				CM_VOTING_WINDOW_OFFSET);
	}

	public void setCmVotingWindow(int cmVotingWindow) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				CM_VOTING_WINDOW_OFFSET, cmVotingWindow);
	}

	public short getCmQuorumHigh() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				CM_QUORUM_HIGH_OFFSET);
	}

	public void setCmQuorumHigh(short cmQuorumHigh) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CM_QUORUM_HIGH_OFFSET,
				cmQuorumHigh);
	}

	public short getCmQuorumLow() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				CM_QUORUM_LOW_OFFSET);
	}

	public void setCmQuorumLow(short cmQuorumLow) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CM_QUORUM_LOW_OFFSET,
				cmQuorumLow);
	}

	public int getCmFreqOfChecking() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				CM_FREQ_CHECKING_OFFSET);
	}

	public void setCmFreqOfChecking(int cmFreqOfChecking) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				CM_FREQ_CHECKING_OFFSET, cmFreqOfChecking);
	}

	public short getCmFractionAdd() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				CM_FRACTION_ADD_OFFSET);
	}

	public void setCmFractionAdd(short cmFractionAdd) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CM_FRACTION_ADD_OFFSET,
				cmFractionAdd);
	}

	public short getCmFractionRem() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				CM_FRACTION_REM_OFFSET);
	}

	public void setCmFractionRem(short cmFractionRem) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CM_FRACTION_REM_OFFSET,
				cmFractionRem);
	}

	public int getCmLegsThreshold() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				CM_LEGS_THRESHOLD_OFFSET);
	}

	public void setCmLegsThreshold(int cmLegsThreshold) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				CM_LEGS_THRESHOLD_OFFSET, cmLegsThreshold);
	}

	public short getCmUeAlgorithm() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				CM_UE_ALGORITHM_OFFSET);
	}

	public void setCmUeAlgorithm(short cmUeAlgorithm) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CM_UE_ALGORITHM_OFFSET,
				cmUeAlgorithm);
	}

	public int getCmUeVotingWindow() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				CM_UE_VOTING_WINDOW_OFFSET);
	}

	public void setCmUeVotingWindow(int cmUeVotingWindow) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				CM_UE_VOTING_WINDOW_OFFSET, cmUeVotingWindow);
	}

	public int getCmUeConsecTime() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				CM_UE_CONSEC_TIME_OFFSET);
	}

	public void setCmUeConsecTime(int cmUeConsecTime) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				CM_UE_CONSEC_TIME_OFFSET, cmUeConsecTime);
	}

	public int getCmUeInterArrivalThreshold() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				CM_UE_INTER_ARRIV_OFFSET);
	}

	public void setCmUeInterArrivalThreshold(int cmUeInterArrivalThreshold) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				CM_UE_INTER_ARRIV_OFFSET, cmUeInterArrivalThreshold);
	}

	public int getCmUeReportSpacing() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				CM_UE_REPORT_SPACING_OFFSET);
	}

	public void setCmUeReportSpacing(int cmUeReportSpacing) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				CM_UE_REPORT_SPACING_OFFSET, cmUeReportSpacing);
	}

	public short getTpOverloadThreshold() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				TP_OVERLOAD_THRESH_OFFSET);
	}

	public void setTpOverloadThreshold(short tpOverloadThreshold) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				TP_OVERLOAD_THRESH_OFFSET, tpOverloadThreshold);
	}

	public int getTpOverloadPeriod() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				TP_OVERLOAD_PERIOD_OFFSET);
	}

	public void setTpOverloadPeriod(int tpOverloadPeriod) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				TP_OVERLOAD_PERIOD_OFFSET, tpOverloadPeriod);
	}

	public short getLasRetries() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				LAS_RETRIES_OFFSET);
	}

	public void setLasRetries(short lasRetries) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LAS_RETRIES_OFFSET,
				lasRetries);
	}

	public int getLasRetryPeriod() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				LAS_RETRY_PERIOD_OFFSET);
	}

	public void setLasRetryPeriod(int lasRetryPeriod) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				LAS_RETRY_PERIOD_OFFSET, lasRetryPeriod);
	}

	public int getReverseHeartBeatPeriod() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				REVERSE_HEARTBEAT_PERIOD_OFFSET);
	}

	public void setReverseHeartBeatPeriod(int heartBeatPeriod) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				REVERSE_HEARTBEAT_PERIOD_OFFSET, heartBeatPeriod);
	}

	public int getReverseHeartBeatTimeOut() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				REVERSE_HEARTBEAT_TIMEOUT_OFFSET);
	}

	public void setReverseHeartBeatTimeOut(int heartBeatTimeOut) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				REVERSE_HEARTBEAT_TIMEOUT_OFFSET, heartBeatTimeOut);
	}

	/**
	 * Returns the whole byte at 93, so any non-flag bits set by a sender are returned too.
	 */
	public short getEdgeReadyParkBit() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				EDGE_READY_PARK_BIT_OFFSET);
	}

	public void setEdgeReadyParkBit(short readyParkBit) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				EDGE_READY_PARK_BIT_OFFSET, readyParkBit);
	}

	public int getGRSmPmReportingPeriod() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				GRSM_PM_REPORTING_PERIOD_OFFSET);
	}

	public void setGRSmPmReportingPeriod(int gRSmPmReportingPeriod) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				GRSM_PM_REPORTING_PERIOD_OFFSET, gRSmPmReportingPeriod);
	}

	public short getWcdmaSimulatorEverySpurt() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				WCDMA_SIMULATOR_EVERY_SPURT_OFFSET);
	}

	public void setWcdmaSimulatorEverySpurt(short wcdmaSimulatorEverySpurt) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				WCDMA_SIMULATOR_EVERY_SPURT_OFFSET, wcdmaSimulatorEverySpurt);
	}

	public short getUeICallMode() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				UE_ICALL_MODE_OFFSET);
	}

	public void setUeICallMode(short ueICallMode) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), UE_ICALL_MODE_OFFSET,
				ueICallMode);
	}

	public int getLapHeartbeatDownlink() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				LAP_HEARTBEAT_DL_OFFSET);
	}

	public void setLapHeartbeatDownlink(int lapHeartbeatDownlink) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				LAP_HEARTBEAT_DL_OFFSET, lapHeartbeatDownlink);
	}

	/**
	 * Reads the one-byte length at 100. Nearly every later accessor calls this, so changing it
	 * moves all later fields.
	 */
	public short getTileServerUrlLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				TILE_SERVER_URL_LENGTH_OFFSET);
	}

	/**
	 * Only rewrites the length byte; it neither moves the string bytes nor updates the buffer
	 * limit. setTileServerUrl calls it and then does both of those steps.
	 */
	public void setTileServerUrlLength(short tileSercerUrlLength) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				TILE_SERVER_URL_LENGTH_OFFSET, tileSercerUrlLength);
	}

	/**
	 * Reads T bytes from 101 to build the string; when the length byte is 0, the read covers zero
	 * bytes.
	 */
	public String getTileServerUrl() {
		return ByteArrayHelper.getString(getMsgBuffer(), 
				TILE_SERVER_URL_OFFSET, getTileServerUrlLength());
	}

	/**
	 * Throws NullPointerException on a null argument before anything is written. The length comes
	 * from String.length() and is cast to short before the one-byte setter stores it. Call this
	 * before writing any later field: fields written earlier stay at their old positions while the
	 * getters look at positions shifted by the new length.
	 */
	public void setTileServerUrl(String tileServerUrl) {
		int len = tileServerUrl.length();
		// The length byte is written first because numBytesInMessage() reads it back to set the
		// limit at the end of this method.
		setTileServerUrlLength((short) len);
		ByteArrayHelper.setString(getMsgBuffer(), 
				TILE_SERVER_URL_OFFSET, tileServerUrl, len);
		//correct the buffers limit on the ByteBuffer
		((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	/**
	 * Position 101 + T. For example, with a 20-byte tile URL the video server length byte is at
	 * 121.
	 */
	public short getVideoServerLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + VIDEO_SERVER_LENGTH_OFFSET);
	}

	/**
	 * The position is computed from the current tile URL length, so write the tile URL first.
	 */
	public void setVideoServerLength(short videoSercerLength) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + VIDEO_SERVER_LENGTH_OFFSET, videoSercerLength);
	}

	/**
	 * Reads V bytes starting at 102 + T, directly after the video server length byte.
	 */
	public String getVideoServer() {
		return ByteArrayHelper.getString(getMsgBuffer(), 
				getTileServerUrlLength() + VIDEO_SERVER_OFFSET, getVideoServerLength());
	}

	/**
	 * Changes the length V that every field from the port onward depends on, so write later fields
	 * after this call. Throws NullPointerException on null, as setTileServerUrl does.
	 */
	public void setVideoServer(String videoServer) {
		int len = videoServer.length();
		setVideoServerLength((short) len);
		ByteArrayHelper.setString(getMsgBuffer(), 
				getTileServerUrlLength() + VIDEO_SERVER_OFFSET, videoServer, len);
		//correct the buffers limit on the ByteBuffer
		((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	/**
	 * Position 102 + T + V, two bytes. For example, with T = 20 and V = 10 the port occupies bytes
	 * 132 and 133.
	 */
	public int getVideoServerPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				getTileServerUrlLength() + VIDEO_SERVER_PORT_OFFSET + getVideoServerLength());
	}

	public void setVideoServerPort(int videoSercerPort) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				getTileServerUrlLength() + VIDEO_SERVER_PORT_OFFSET +getVideoServerLength(), videoSercerPort);
	}

	/**
	 * Position 104 + T + V. With empty strings that is byte 104, directly after the port.
	 */
	public short getEthernetJitterBufferAdvisor() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + ETHERNET_JITTER_BUFFER_ADVISOR_OFFSET +getVideoServerLength());
	}

	public void setEthernetJitterBufferAdvisor(short jitterBufferAdvisor) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + ETHERNET_JITTER_BUFFER_ADVISOR_OFFSET + getVideoServerLength(), jitterBufferAdvisor);
	}

	public short getWifiJitterBufferAdvisor() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + WIFI_JITTER_BUFFER_ADVISOR_OFFSET + getVideoServerLength());
	}

	public void setWifiJitterBufferAdvisor(short jitterBufferAdvisor) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + WIFI_JITTER_BUFFER_ADVISOR_OFFSET + getVideoServerLength(), jitterBufferAdvisor);
	}

	public short getLteJitterBufferAdvisor() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + LTE_JITTER_BUFFER_ADVISOR_OFFSET + getVideoServerLength());
	}

	public void setLteJitterBufferAdvisor(short jitterBufferAdvisor) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + LTE_JITTER_BUFFER_ADVISOR_OFFSET + getVideoServerLength(), jitterBufferAdvisor);
	}

	public short getWcdmaJitterBufferAdvisor() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + WCDMA_JITTER_BUFFER_ADVISOR_OFFSET + getVideoServerLength());
	}

	public void setWcdmaJitterBufferAdvisor(short jitterBufferAdvisor) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + WCDMA_JITTER_BUFFER_ADVISOR_OFFSET + getVideoServerLength(), jitterBufferAdvisor);
	}

	public short getEdgeJitterBufferAdvisor() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + EDGE_JITTER_BUFFER_ADVISOR_OFFSET + getVideoServerLength());
	}

	public void setEdgeJitterBufferAdvisor(short jitterBufferAdvisor) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + EDGE_JITTER_BUFFER_ADVISOR_OFFSET + getVideoServerLength(), jitterBufferAdvisor);
	}

	/**
	 * Position 109 + T + V. The password bytes at 109, 110 and 111 each shift with the first two
	 * strings only.
	 */
	public short getUEDevicePasswordEnforcement() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + UE_DEVICE_PASSSWORD_ENFORCEMENT_OFFSET + getVideoServerLength());
	}

	public void setUEDevicePasswordEnforcement(short uEDevicePasswdEnforcement) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + UE_DEVICE_PASSSWORD_ENFORCEMENT_OFFSET + getVideoServerLength(),
				uEDevicePasswdEnforcement);
	}

	public short getUEDevicePasswordStorage() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + UE_DEVICE_PASSSWORD_STORAGE_OFFSET + getVideoServerLength());
	}

	public void setUEDevicePasswordStorage(short uEDevicePasswdStorage) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + UE_DEVICE_PASSSWORD_STORAGE_OFFSET + getVideoServerLength(),
				uEDevicePasswdStorage);
	}

	public short getUEApplicationPasswordEnforcement() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + UE_APPLICATION_PASSSWORD_ENFORCEMENT_OFFSET + getVideoServerLength());
	}

	public void setUEApplicationPasswordEnforcement(short uEAppPasswdEnforcement) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + UE_APPLICATION_PASSSWORD_ENFORCEMENT_OFFSET + getVideoServerLength(),
				uEAppPasswdEnforcement);
	}

	/**
	 * Position 112 + T + V. Its value M shifts every field from the minimum version URL length
	 * onward, and numBytesInMessage() adds it to the size.
	 */
	public short getIOSMinimumVersionLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + IOS_MINIMUM_VERSION_LENGTH_OFFSET + getVideoServerLength());
	}

	public void setIOSMinimumVersionLength(short iOSMinimumVersionLength) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + IOS_MINIMUM_VERSION_LENGTH_OFFSET + getVideoServerLength(),
				iOSMinimumVersionLength);
	}

	/**
	 * Reads M bytes starting at 113 + T + V.
	 */
	public String getIOSMinimumVersion() {
		return ByteArrayHelper.getString(getMsgBuffer(),
				getTileServerUrlLength() + IOS_MINIMUM_VERSION_OFFSET + getVideoServerLength(), getIOSMinimumVersionLength());
	}

	/**
	 * Sets M first and then writes the string; the later fields computed from M move accordingly.
	 * Throws NullPointerException on null.
	 */
	public void setIOSMinimumVersion(String iOSMinimumVersion) {
		int len = iOSMinimumVersion.length();
		setIOSMinimumVersionLength((short) len);
		ByteArrayHelper.setString(getMsgBuffer(), 
				getTileServerUrlLength() + IOS_MINIMUM_VERSION_OFFSET + getVideoServerLength(), iOSMinimumVersion, len);
		//correct the buffers limit on the ByteBuffer
		((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	/**
	 * Position 113 + T + V + M. For example, with T = 20, V = 10 and M = 5 it is byte 148.
	 */
	public short getIOSMinimumVersionUrlLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + IOS_MINIMUM_VERSION_URL_LENGTH_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength());
	}

	public void setIOSMinimumVersionUrlLength(short iOSMinimumVersionUrlLength) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + IOS_MINIMUM_VERSION_URL_LENGTH_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength(),
				iOSMinimumVersionUrlLength);
	}

	/**
	 * Reads U bytes starting at 114 + T + V + M, directly after its length byte.
	 */
	public String getIOSMinimumVersionUrl() {
		return ByteArrayHelper.getString(getMsgBuffer(), 
				getTileServerUrlLength() + IOS_MINIMUM_VERSION_URL_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength(), 
				getIOSMinimumVersionUrlLength());
	}

	/**
	 * Writing this changes U, which the preferred version and every field after it depend on, so
	 * set it before them.
	 */
	public void setIOSMinimumVersionUrl(String iOSMinimumVersionUrl) {
		int len = iOSMinimumVersionUrl.length();
		setIOSMinimumVersionUrlLength((short) len);
		ByteArrayHelper.setString(getMsgBuffer(), 
				getTileServerUrlLength() + IOS_MINIMUM_VERSION_URL_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength(), 
				iOSMinimumVersionUrl, len);
		//correct the buffers limit on the ByteBuffer
		((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	/**
	 * Position 114 + T + V + M + U. This reads four length bytes before reading its own.
	 */
	public short getIOSPreferredVersionLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + IOS_PREFERRED_VERSION_LENGTH_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength());
	}

	public void setIOSPreferredVersionLength(short iOSPreferredVersionLength) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + IOS_PREFERRED_VERSION_LENGTH_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength(),
				iOSPreferredVersionLength);
	}

	/**
	 * Reads P bytes starting at 115 + T + V + M + U.
	 */
	public String getIOSPreferredVersion() {
		return ByteArrayHelper.getString(getMsgBuffer(),
				getTileServerUrlLength() + IOS_PREFERRED_VERSION_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength(), 
				getIOSPreferredVersionLength());
	}

	/**
	 * Writes the length byte and the string bytes but does not reset the ByteBuffer limit. The
	 * next limit update, for example from setLicenseFeatureEnabled or setLicenseFeatureDisabled,
	 * covers the new length.
	 */
	public void setIOSPreferredVersion(String iOSPreferredVersion) {
		int len = iOSPreferredVersion.length();
		setIOSPreferredVersionLength((short) len);
		ByteArrayHelper.setString(getMsgBuffer(), 
				getTileServerUrlLength() + IOS_PREFERRED_VERSION_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength(), 
				iOSPreferredVersion, len);
	}

	/**
	 * Position 115 plus all five string lengths. With empty strings that is byte 115, directly
	 * after the five length bytes.
	 */
	public short getUeCallRecordingPermission() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + UE_CALL_RECORDING_PERMISSION_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength() + getIOSPreferredVersionLength());
	}

	public void setUeCallRecordingPermission(short uECallRecordingPermission) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				getTileServerUrlLength() + UE_CALL_RECORDING_PERMISSION_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength() + getIOSPreferredVersionLength(),
				uECallRecordingPermission);
	}

	/**
	 * Two bytes at 116 plus the string lengths. For example, with lengths 20, 10, 5, 30 and 6 it
	 * occupies bytes 187 and 188.
	 */
	public int getUeCallRecordingRetention() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				getTileServerUrlLength() + UE_CALL_RECORDING_RETENTION_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength() + getIOSPreferredVersionLength());
	}

	public void setUeCallRecordingRetention(int uECallRecordingRetention) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				getTileServerUrlLength() + UE_CALL_RECORDING_RETENTION_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength() + getIOSPreferredVersionLength(),
				uECallRecordingRetention);
	}
	
	/**
	 * Eight bytes at 118 plus the string lengths; each call re-reads the five length bytes to find
	 * them.
	 */
	public long getLicenseFeatureEnabled() {
		return ByteArrayHelper.getLong(getMsgBuffer(),
				getTileServerUrlLength() + LICENSE_FEATURE_MASK_ENABLED_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength() + getIOSPreferredVersionLength());
	}

	/**
	 * After writing the mask, this resets the ByteBuffer limit from the current length bytes. When
	 * it is written after all strings, the limit covers the whole message.
	 */
	public void setLicenseFeatureEnabled(long licenseFeatureEnabledMask) {
		ByteArrayHelper.setLong(getMsgBuffer(),
				getTileServerUrlLength() + LICENSE_FEATURE_MASK_ENABLED_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength() + getIOSPreferredVersionLength(),
				licenseFeatureEnabledMask);
		((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}
	
	/**
	 * Last field of the message: eight bytes at 126 plus the string lengths, ending exactly at
	 * numBytesInMessage().
	 */
	public long getLicenseFeatureDisabled() {
		return ByteArrayHelper.getLong(getMsgBuffer(),
				getTileServerUrlLength() + LICENSE_FEATURE_MASK_DISABLED_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength() + getIOSPreferredVersionLength());
	}

	/**
	 * Writing this last field also resets the limit, so a message built front to back ends with a
	 * limit equal to its full size, for example 134 when every string is empty.
	 */
	public void setLicenseFeatureDisabled(long licenseFeatureDisabledMask) {
		ByteArrayHelper.setLong(getMsgBuffer(),
				getTileServerUrlLength() + LICENSE_FEATURE_MASK_DISABLED_OFFSET + getVideoServerLength() + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength() + getIOSPreferredVersionLength(),
				licenseFeatureDisabledMask);
		((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}
}
