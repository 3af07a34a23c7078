package com.bridenia.rf.lips.messages.vnicbs.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractVnicBsMsg;
import com.bridenia.rf.lips.transferobject.messages.Vocoder;

import java.nio.Buffer;

/**
 * 
 * File Name: BrBootMsg.java<br>
 * <br>
 * Description: <br>
 * BR Boot(1)<br>
 * <br>
 * <br>
 * OperationMode 
 * <br>
 * Operating mode of the BR indicator OPERATING(01) Operating mode DOWN(02) Dead
 * STANDBY(03) Standby mode TAKENOVER(04) Taken over mode <br>
 * <br>
 * BaseStationSiteId <br>
 * The unique ID for the base site from which the BR is broadcasting
 * <br>
 * ControlPointId <br>
 * Control point ID (on trunked master BR).
 * <br>
 * NumSupportedTalkPaths <br>
 * Number of licensed talkpaths (two bytes from protocol version 24)
 * <br>
 * SpniPosDef <br>
 * SPNI Position definition.
 * <br>
 * SpiniRoutingBehavior
 * <br>  
 * ProvisioningMask
 * <br>  
 * CapabilitiesMask <br>
 * This is a list of possible features this BR supports.<br>
 *  Bit 0 - Reserved <br>
 *  Bit 1 - Control Station Patch Simultaneous Selects <br>
 *  Bit 2 - Control Station Emergency Notifications <br>
 *  Bit 3 - Control Station Instantaneous Interconnect <br>
 *  Bit 4 - Control Station Adjacency Updates <br>
 *  Bit 5 - Control Station All Call Translation <br>
 *  Bit 6 - Control Station Duplex Audio <br>
 *  Bit 7 - Control Station VIDA Instantaneous Interconnect <br>
 *  Bit 8 - Control Station Select Preempts Scanning <br>
 *  Bit 9 - Control Station Link Layer Authentication <br>
 *  Bit 10 - Control Station Site Awareness <br>
 *  Bit 11 - Control Station VG Alias <br>
 * <br>
 * VoiceGroupDbSeqNum <br>
 * The particular sequence number of the database of voice group
 * <br>  
 * SiteType <br>
 * The type of site <br>
 * <br>
 * UserServicesProtocol (from protocol version 25)<br>
 * <br>
 * NumSupportedVocoders
 * <br>  
 * Supported Vocoders Definition
 * <br>  
 * 
 */
public class BrBootMsg extends AbstractVnicBsMsg
{
	/**
	 * 
	 */
	private static final long serialVersionUID = -1359713035984734856L;
	//
	private static final int OPERATION_MODE_LENGTH = 1;
	private static final int BASE_STATION_SITE_ID_LENGTH = 2;
	private static final int CONTROL_POINT_ID_LENGTH = 2;
	private static final int NUM_TALKPATHS_LENGTH = 1;
	private static final int SPNI_POS_DEF_LENGTH = 2;
	private static final int SPNI_ROUTING_BEHAVIOR_LENGTH = 1;
	private static final int PROVISIONING_MASK_LENGTH = 1;
	private static final int CAPABILITIES_MASK_LENGTH = 2;
	private static final int VOICE_GROUP_DB_SEQ_NUM_LENGTH = 4;
	private static final int SITE_TYPE_LENGTH = 1;
	private static final int USER_SERVICES_PROTOCOL_LENGTH = 1;
	private static final int NUM_SUPPORTED_VOCODERS_LENGTH = 1;
	private static final int DEF_SUPPORTED_VOCODERS_LENGTH = 3;

	public static final short OPERATION_MODE_OPERATING = 1;
	public static final short OPERATION_MODE_DOWN = 2;
	public static final short OPERATION_MODE_STANDBY = 3;
	public static final short OPERATION_MODE_TAKENOVER = 4;
    
    public static final short SITE_TYPE_OPENSKY_SITE = 0;
	public static final short SITE_TYPE_P25_SITE = 1;
	public static final short SITE_TYPE_TETRA_SITE = 2;
	public static final short SITE_TYPE_P25_CONV_SITE = 3;
	public static final short SITE_TYPE_EDACS_SITE = 4;
	public static final short SITE_TYPE_BEON_LAT_SITE = 5;
	 
	
	public static final short SPNI_LIMIT_CALL = 0;
	public static final short SPNI_ROUTE_ALL_CALL = 1;
	 
	public static final short PROVISIONING_MASK_GROUP_PROVISIONING = 0x01;
	public static final short PROVISIONING_MASK_PATCH_SIMULSELECT = 0x02;
	public static final short PROVISIONING_MASK_EMERGENCY_NOTIFICATIONS = 0x04;
	public static final short PROVISIONING_MASK_VNIC_REGION_PAIR = 0x08;
	
	 
	public static final int CAPABILITIES_MASK_RESERVED = 0x0001;
	public static final int CAPABILITIES_MASK_PATCH_SIMULSELECT = 0x0002;
	public static final int CAPABILITIES_MASK_EMERGENCY_NOTIFICATIONS = 0x0004;
	public static final int CAPABILITIES_MASK_INSTANTANEOUS_ICALL = 0x0008;
	public static final int CAPABILITIES_MASK_ADJACENCY_UPDATES = 0x0010;
	public static final int CAPABILITIES_MASK_ALL_CALL_TRANSLATION = 0x0020;
	public static final int CAPABILITIES_MASK_DUPLEX_AUDIO = 0x0040;
	public static final int CAPABILITIES_MASK_VIDA_ICALL = 0x0080;
	public static final int CAPABILITIES_MASK_SELECT_PREEMPTS_SCAN = 0x0100;
	public static final int CAPABILITIES_MASK_LINK_LAYER_AUTH = 0x0200;
	public static final int CAPABILITIES_MASK_SITE_AWARENESS = 0x0400;
	public static final int CAPABILITIES_MASK_VG_ALIAS = 0x0800;

	  // The OpCode for this message type
	private static final short	MESSAGE_ID	= 1;

	
	/**
	 * Builds an outgoing message for the given protocol version, which decides the talk path
	 * width, the vocoder entry size and whether the user services protocol byte is present.
	 */
	public BrBootMsg(short protocolVersion, BytePoolObject inobj) throws MessageException
	{
		super(protocolVersion, MESSAGE_ID, inobj);
	}
	
	/**
	 * Wraps a received buffer; the protocol version is taken from the base class and drives every
	 * layout choice below.
	 */
	public BrBootMsg( BytePoolObject inobj)throws MessageException 
	{
		super(inobj);
	}

	@Override
	public int numBytesInMessage() {
		// Length depends on the vocoder count in the buffer, so the count must be set before this
		// is relied on. At version 25 with 2 vocoders: offset 26 + 4 * 2 = 34.
		return this.getDefSupportedVocodersOffset() + this.getDefSupportedVocodersLength() * this.getNumSupportedVocoders();
	}

	public short getOperationMode()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
				getOperationModeOffset());
	}

	public void setOperationMode( short operationmode)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),
				getOperationModeOffset(), operationmode);
	}

	public int getBaseStationSiteId()
	{
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
				getBaseStationSiteIdOffset());
	}

	public void setBaseStationSiteId( int id)
	{
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(),
				getBaseStationSiteIdOffset(), id);
	}

	public int getControlPointId()
	{
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
				getControlPointIdOffset());
	}

	public void setControlPointId(int id )
	{
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(),
				getControlPointIdOffset(), id);
	}

	public int getNumSupportedTalkPaths()
	{
		// From version 24 the talk path count is two bytes wide; earlier versions read one byte at
		// the same offset.
		if (isTalkPathExtended()){
			return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
					getNumTalkpathsOffset());			
		} else {
			return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
					getNumTalkpathsOffset());
		}
	}

	public void setNumSupportedTalkPaths( int talkpaths)
	{
		
		if (isTalkPathExtended()){
			ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), getNumTalkpathsOffset(),
					talkpaths);
		} else {
			// Before version 24 the value is cast to short and stored as one byte, so counts above
			// 255 do not fit.
			ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), getNumTalkpathsOffset(),
					(short) talkpaths);	
		}
	}

	public int getSPNI()
	{
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
				getSpiniPosDefOffset());
	}

	public void setSPNI( int id)
	{
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(),
				getSpiniPosDefOffset(), id);
	}

	public short getSPNIRoutingBehavior()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
				getSpiniRoutingBehaviorOffset());
	}

	public void setSPNIRoutingBehavior( short behavior )
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),
				getSpiniRoutingBehaviorOffset(), behavior);
	}

	public short getProvisioningMask()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
				getProvisioningMaskOffset());
	}

	public void setProvisioningMask( short mask)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),
				getProvisioningMaskOffset(), mask);
	}

	public int getCapabilitiesMask()
	{
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
				getCapabilitiesMaskOffset());
	}

	public void setCapabilitiesMask( int mask)
	{
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(),
				getCapabilitiesMaskOffset(), mask);
	}

	public long getVoiceGroupDBSeqNum()
	{
		return ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(),
				getVoiceGroupDbSeqNumOffset());
	}

	public void setVoiceGroupDBSeqNum( long num)
	{
		ByteArrayHelper.setUnsignedInt(this.getMsgBuffer(),
				getVoiceGroupDbSeqNumOffset(), num);
	}

	public short getSiteType()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
				getSiteTypeOffset());
	}

	public void setSiteType( short type)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),
				getSiteTypeOffset(), type);
	}

	public short getUserServicesProtocol()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
				getUserServicesProtocolOffset());
	}

	public void setUserServicesProtocol( short protocol)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),
				getUserServicesProtocolOffset(), protocol);
	}

	public short getNumSupportedVocoders()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
				getNumSupportedVocodersOffset());
	}

	public void setNumSupportedVocoders( short vocoders )
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),
				getNumSupportedVocodersOffset(), vocoders);
	}

	public Vocoder[] getSupportedVocodersDefinition()
	{
		Vocoder[] vocoders = new Vocoder[this.getNumSupportedVocoders()];
		// Each entry is 3 bytes before version 24 and 4 bytes from 24 on, matching
		// getDefSupportedVocodersLength.
		for (int i = 0; i < this.getNumSupportedVocoders(); i++)
		{
			if (getProtocolVersion() < 24){
				vocoders[i] = ByteArrayHelper.getVocoder(this.getMsgBuffer(),
					getDefSupportedVocodersOffset()
							+ (this.getDefSupportedVocodersLength() * i));
			} else {
				// protocol version 24 and later use two byte talk paths
				vocoders[i] = ByteArrayHelper.getVocoder2ByteTalkPath(this.getMsgBuffer(),
						getDefSupportedVocodersOffset()
								+ (this.getDefSupportedVocodersLength() * i));	
			}
		}

		return vocoders;
	}
	/**
	 * Writes every element of the array and ignores the stored vocoder count, so the count should
	 * be set to definitions.length first or the limit below will not match what was written.
	 */
	public void setSupportedVocodersDefinition(Vocoder[] definitions)
	{
		int pos = getDefSupportedVocodersOffset();
		for (Vocoder vocoder : definitions)
		{
			if (getProtocolVersion() < 24){
				ByteArrayHelper.setVocoder(this.getMsgBuffer(), pos, vocoder);
			} else {
				// protocol version 24 and later use two byte talk paths
				ByteArrayHelper.setVocoder2ByteTalkPath(this.getMsgBuffer(), pos, vocoder);
			}
			pos += getDefSupportedVocodersLength();
		}

		// after we change the definition make sure our limit is adjusted
		// otherwise a super long array of vocoders in the setCallSetup will
		// make the byte buffer larger than the message body.
		
		((Buffer) this.getBytePoolObject().getByteBuffer()).limit( numBytesInMessage());
	}

	/**
	 * Retrieves the offset into an interprocess message for the BrBootMsg ..
	 * beginning at the message's base station site id portion...
	 * @return This returns the offset of the base station site id field
	 */
	public int getBaseStationSiteIdOffset()
	{
		return getOperationModeOffset() + getOperationModeLength();
	}

	/**
	 * Retrieves the offset into an interprocess message for the BrBootMsg ..
	 * beginning at the message's control point id portion...
	 * @return This returns the offset of the control point id field
	 */
	public int getControlPointIdOffset()
	{
		return getBaseStationSiteIdOffset() + getBaseStationSiteIdLength();
	}

	/**
	 * Retrieves the offset into an interprocess message for the BrBootMsg ..
	 * beginning at the message's number of talk paths portion...
	 * @return This returns the offset of the number of talk paths field
	 */
	public int getNumTalkpathsOffset()
	{
		return getControlPointIdOffset() + getControlPointIdLength();
	}

	/**
	 * Retrieves the offset into an interprocess message for the BrBootMsg ..
	 * beginning at the message's SPNI definition portion...
	 * @return This returns the offset of the SPNI definition field
	 */
	public int getSpiniPosDefOffset()
	{
		// The extra byte for two byte talk paths from version 24 shifts SPNI and every later field
		// by one.
		return getNumTalkpathsOffset() + getNumTalkpathsLength() + talkPathExtraBytes();
	}

	/**
	 * Retrieves the offset into an interprocess message for the BrBootMsg ..
	 * beginning at the message's SPNI routing behavior portion...
	 * @return This returns the offset of the SPNI routing behavior field
	 */
	public int getSpiniRoutingBehaviorOffset()
	{
		return getSpiniPosDefOffset() + getSpiniPosDefLength();
	}

	/**
	 * Retrieves the offset into an interprocess message for the BrBootMsg ..
	 * beginning at the message's provisioning mask portion...
	 * @return This returns the offset of the provisioning mask field
	 */
	public int getProvisioningMaskOffset()
	{
		return getSpiniRoutingBehaviorOffset() + getSpiniRoutingBehaviorLength();
	}

	/**
	 * Retrieves the offset into an interprocess message for the BrBootMsg ..
	 * beginning at the message's capabilities mask portion...
	 * @return This returns the offset of the capabilities mask field
	 */
	public int getCapabilitiesMaskOffset()
	{
		return getProvisioningMaskOffset() + getProvisioningMaskLength();
	}

	/**
	 * Retrieves the offset into an interprocess message for the BrBootMsg ..
	 * beginning at the message's voice group db sequence number portion...
	 * @return This returns the offset of the voice group db sequence number field
	 */
	public int getVoiceGroupDbSeqNumOffset()
	{
		return getCapabilitiesMaskOffset() + getCapabilitiesMaskLength();
	}

	/**
	 * Retrieves the offset into an interprocess message for the BrBootMsg ..
	 * beginning at the message's site type portion...
	 * @return This returns the offset of the site type field
	 */
	public int getSiteTypeOffset()
	{
		return getVoiceGroupDbSeqNumOffset() + getVoiceGroupDbSeqNumLength();
	}

	public int getUserServicesProtocolOffset()
	{
		return getSiteTypeOffset() + getSiteTypeLength();
	}

	/**
	 * Before version 25 the user services protocol byte is absent, so the vocoder count directly
	 * follows site type and getUserServicesProtocolOffset points at the count byte instead.
	 */
	public int getNumSupportedVocodersOffset()
	{
		// the user services protocol field is only present from protocol version 25
		if (getProtocolVersion() >= 25)
		{
			return getUserServicesProtocolOffset()
				+ getUserServicesProtocolLength();
		}
		// Worked offsets before version 24: operation mode 3, site id 4, control point 6, talk
		// paths 8, SPNI 9, routing 11, provisioning 12, capabilities 13, sequence number 15, site
		// type 19, vocoder count 20.
		return getSiteTypeOffset() + getSiteTypeLength();
	}

	public int getDefSupportedVocodersOffset()
	{
		return getNumSupportedVocodersOffset() + getNumSupportedVocodersLength();
	}

	/**
	 * Vocoder entries grow from 3 to 4 bytes at version 24 because they too carry a two byte talk
	 * path.
	 */
	public int getDefSupportedVocodersLength()
	{
		// protocol version 24 and later use two byte talk paths
		if (getProtocolVersion() < 24)
			return DEF_SUPPORTED_VOCODERS_LENGTH;
		
		return DEF_SUPPORTED_VOCODERS_LENGTH + 1;
	}
	
	public int talkPathExtraBytes()
	{
		// protocol version 24 and later use two byte talk paths
		if(isTalkPathExtended()){
			return 1;
		} else {
			return 0;
		}
	}
	
    private boolean isTalkPathExtended()
	{
		return getProtocolVersion() >= 24;
	}

	public int getBaseStationSiteIdLength()
	{
		return BASE_STATION_SITE_ID_LENGTH;
	}

	public int getCapabilitiesMaskLength()
	{
		return CAPABILITIES_MASK_LENGTH;
	}

	public int getControlPointIdLength()
	{
		return CONTROL_POINT_ID_LENGTH;
	}

	public int getNumSupportedVocodersLength()
	{
		return NUM_SUPPORTED_VOCODERS_LENGTH;
	}

	public int getNumTalkpathsLength()
	{
		return NUM_TALKPATHS_LENGTH;
	}

	public int getOperationModeLength()
	{
		return OPERATION_MODE_LENGTH;
	}

	/**
	 * The operation mode is the first body field, at byte 3 of the message buffer.
	 */
	public int getOperationModeOffset()
	{
		return 3;
	}

	public int getProvisioningMaskLength()
	{
		return PROVISIONING_MASK_LENGTH;
	}

	public int getSiteTypeLength()
	{
		return SITE_TYPE_LENGTH;
	}

	public int getSpiniPosDefLength()
	{
		return SPNI_POS_DEF_LENGTH;
	}

	public int getSpiniRoutingBehaviorLength()
	{
		return SPNI_ROUTING_BEHAVIOR_LENGTH;
	}

	public int getUserServicesProtocolLength()
	{
		return USER_SERVICES_PROTOCOL_LENGTH;
	}

	public int getVoiceGroupDbSeqNumLength()
	{
		return VOICE_GROUP_DB_SEQ_NUM_LENGTH;
	}
}
