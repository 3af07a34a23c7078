package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * This class will access a registration Ack message.
 */
public class RegisterAckMsg extends MobileMsg
{
	private static final long serialVersionUID = -3279316148578790186L;

	/**
	 * UE successfully registered
	 *
	 */
	public static final short SUCCESS_PROV = 0;

	/**
	 * UE successfully registered
	 *
	 */
	public static final short SUCCESS_NO_PROV = 1;

	/**
	 * UE information not in ARDB
	 */
	public static final short FAILURE_UKNOWN_UE = 2;

	/**
	 * Absence of other failures, reason is unknown
	 */
	public static final short VNIC_FAILURE = 10;

	/**
	 * Registration Forwarding Failed, possibly due to inadequate OPTCs and repeater site.
	 */
	public static final short REG_FORWARD_FAILED = 11;

	/**
	 * Obsolete version (can't support)
	 */
	public static final short OBSOLETE_VERSION = 12;
	/**
	 * Service not authorized for this UE at this site/lap
	 */
	public static final short FAILURE_LAP_BUSY = 13;
	/**
	 * There are no licenses available for this registration
	 */
	public static final short FAILURE_LICENSE_EXCEEDED = 14;
	/**
	 * This registration failed due to an internal license server failure
	 */
	public static final short FAILURE_LICENSE_SERVER = 15;

	/**
	 * Message id written only by the site constructor; the pool constructor takes the id already
	 * in the buffer.
	 */
	private static final short MESSAGE_ID = 11;

	/* Next 1 byte holds Lap Registration Type.
	 */
	private static final int LAP_REGISTRATION_RESULT_OFFSET = MSG_LENGTH;

	private static final int LAP_REGISTRATION_RESULT_LENGTH = 1;

	/* Next 1 byte holds scan result type
	 */
	private static final int SCAN_RESULT_FLAG_OFFSET = LAP_REGISTRATION_RESULT_OFFSET + 1;

	private static final int SCAN_RESULT_FLAG_LENGTH = 1;

	/* Next 1 byte holds VNIC Registration Result (meaning depends upon ADJSITES response in reg-request)
	 */
	protected static final int VNIC_REGISTRATION_RESULT_OFFSET = SCAN_RESULT_FLAG_OFFSET + 1;

	protected static final int VNIC_REGISTRATION_RESULT_LENGTH = 1;

	/* Next 2 bytes holds Inbound Heartbeat Timer Value
	 */
	private static final int INBOUND_HEARTBEAT_TIMER_OFFSET = VNIC_REGISTRATION_RESULT_OFFSET + 1;

	private static final int INBOUND_HEARTBEAT_TIMER_LENGTH = 2;

	/* Next 2 bytes holds Outbound Heartbeat Timer Value
	 */
	private static final int OUTBOUND_HEARTBEAT_TIMER_OFFSET = INBOUND_HEARTBEAT_TIMER_OFFSET + 2;

	private static final int OUTBOUND_HEARTBEAT_TIMER_LENGTH = 2;

	/* Next 2 bytes holds Re-registration Interval
	 */
	private static final int REREG_INTERVAL_OFFSET = OUTBOUND_HEARTBEAT_TIMER_OFFSET + 2;

	private static final int REREG_INTERVAL_LENGTH = 2;

	/* Next 1 byte holds  Mobility Management Max Tx
	 */
	private static final int MM_MAX_TX_OFFSET = REREG_INTERVAL_OFFSET + 2;

	private static final int MM_MAX_TX_LENGTH = 1;

	/* Next 1 byte holds Mobility Management Received Transmission Time
	 */
	private static final int MM_RTX_TIME_OFFSET = MM_MAX_TX_OFFSET + 1;

	private static final int MM_RTX_TIME_LENGTH = 1;

	/* Next 1 byte holds Call Control Max Tx
	 */
	private static final int CC_MAX_TX_OFFSET = MM_RTX_TIME_OFFSET + 1;

	private static final int CC_MAX_TX_LENGTH = 1;

	/* Next 1 byte holds Call Control Received Transmission Time
	 */
	private static final int CC_RTX_TIME_OFFSET = CC_MAX_TX_OFFSET + 1;

	private static final int CC_RTX_TIME_LENGTH = 1;

	/* After one more byte, the next 3 or 7 bytes hold the extended site id
	 */
	private static final int EXTENDED_SITEID_OFFSET = CC_RTX_TIME_OFFSET + 1 + 1;

	private static final int EXTENDED_SITEID_LENGTH = 3;

	/* Length with the short form site id
	 */
	private static final int MESSAGE_LENGTH = EXTENDED_SITEID_OFFSET + EXTENDED_SITEID_LENGTH;

	/**
	 * Creates the message from the given pool object.
	 * @param b object passed by creator
	 */
	public RegisterAckMsg(BytePoolObject b) throws MessageException
	{
		super(b);
	}

	public RegisterAckMsg(short siteID, BytePoolObject byteA) throws MessageException
	{
		super(siteID, MESSAGE_ID, byteA);
	}

	/**
	 * Determines length of message based upon the form of the extended site id field.
	 * @return the number of bytes in this message.
	 */
	public int numBytesInMessage()
	{
		// Length depends on buffer contents, so the site id field must be written before the
		// length is trusted.
		if (isSiteLongForm())
		{
			return MESSAGE_LENGTH + siteIdExtraBytes();
		}
		else
		{
			return MESSAGE_LENGTH;
		}
	}

	private int siteIdExtraBytes()
	{
		if (isSiteLongForm())
		{
			// Four extra bytes turn the 3 byte short form into the 7 byte long form.
			return 4;
		}
		else
		{
			return 0;
		}

	}

	private boolean isSiteLongForm()
	{
		// The form flag is read from the site id field itself at its fixed offset.
		return ByteArrayHelper.isLongForm(getMsgBuffer(), EXTENDED_SITEID_OFFSET);
	}

	public short getLapRegistrationResult()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LAP_REGISTRATION_RESULT_OFFSET);
	}

	public short getScanResultFlag()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SCAN_RESULT_FLAG_OFFSET);
	}

	public short getVincRegistrationResult()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), VNIC_REGISTRATION_RESULT_OFFSET);
	}
	public int getInboundHeartbeatTimerValue()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), INBOUND_HEARTBEAT_TIMER_OFFSET);
	}
	public int getOutboundHeartbeatTimerValue()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), OUTBOUND_HEARTBEAT_TIMER_OFFSET);
	}
	public int getReregInterval()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), REREG_INTERVAL_OFFSET);
	}
	public short getMMMaxTx()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MM_MAX_TX_OFFSET);
	}
	public short getMMRtxTime()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MM_RTX_TIME_OFFSET);
	}
	public short getCCMaxTx()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CC_MAX_TX_OFFSET);
	}
	public short getCCRtxTime()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CC_RTX_TIME_OFFSET);
	}
	public void setLapRegistrationResult(short lapRegResult)
	{
		 ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LAP_REGISTRATION_RESULT_OFFSET, lapRegResult);
	}
	public void setScanResultFlag(short scanResultFlag)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SCAN_RESULT_FLAG_OFFSET, scanResultFlag);
	}
	public void setVnicRegistrationResult(short vnicRegResult)
	{
		 ByteArrayHelper.setUnsignedByte(getMsgBuffer(), VNIC_REGISTRATION_RESULT_OFFSET, vnicRegResult);
	}
	public void setInboundHeartbeatTimerValue(int timerValue)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), INBOUND_HEARTBEAT_TIMER_OFFSET, timerValue);
	}
	public void setOutboundHeartbeatTimerValue(int timerValue)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), OUTBOUND_HEARTBEAT_TIMER_OFFSET, timerValue);
	}
	public void setReregInterval(int interval)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), REREG_INTERVAL_OFFSET, interval);
	}
	public void setMMMaxTx(short mmMaxTx)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MM_MAX_TX_OFFSET, mmMaxTx);
	}
	public void setMMRtxTime(short mmRetxTime)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MM_RTX_TIME_OFFSET, mmRetxTime);
	}
	public void setCCMaxTx(short ccMaxTx)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CC_MAX_TX_OFFSET, ccMaxTx);
	}
	public void setCCRtxTime(short ccRtxTime)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CC_RTX_TIME_OFFSET, ccRtxTime);
	}
	public void setSiteId(int siteId)
	{
		// Only 2 bytes are written here, then the buffer limit is cut to the length implied by the
		// form flag now in the buffer; bytes past that limit are dropped from the message.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), EXTENDED_SITEID_OFFSET, siteId);
		this.getBytePoolObject().getByteBuffer().limit(numBytesInMessage());
	}
	/**
	* @see com.bridenia.rf.lips.messages.LIPSMsg#length()
	*/
	public int length()
	{
		// Both length and numBytesInMessage follow the short or long site id form.
		return numBytesInMessage();
	}

	//Uses default version of validate method from MobileMsg
}
