/*
 * Serializable description of one call: talk path, call type, voice group or callee, caller, call
 * and spurt sequence numbers, vocoder, talker class, a packed hang/emergency/encryption indicator
 * and two VNIC base station addresses. Three of the constructors delegate to the full
 * twelve-argument one, giving a talk path of -1 and a spurt number of 1. The VIDA constructors
 * also fill the unused destination with a shared blank ID and then set the UE emergency flag. The
 * indicator short is tested and changed through masks: bits 0-1 emergency, bits 2-3 encryption,
 * bit 4 hang. close() drops the address and user references.
 */
package com.bridenia.rf.lips.transferobject.calls;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.io.Serializable;

public class CallInfoStructure implements Serializable
{
	/**
	 * Spurt number that each delegating constructor starts a call with.
	 */
	public static final short INITIAL_SPURT_ID = 1;

	//////////////////////////////////////
	// Talker Class Related Definitions
	//////////////////////////////////////
	public static final short TALKER_CLASS_NORMAL_PSTN = 0x00;
	public static final short TALKER_CLASS_NORMAL_MES = 0x01;
	public static final short TALKER_CLASS_NORMAL_SUPERMES = 0x02;
	public static final short TALKER_CLASS_NORMAL_CONSOLE = 0x04;
	public static final short TALKER_CLASS_NORMAL_DISPATCHER = 0x05;
	public static final short TALKER_CLASS_NORMAL_SUPERDISPATCHER = 0x06;

	///////////////////////////////////
	// The Call Type
	///////////////////////////////////

	// Unconfirmed Group Call
	public static final short UNCONFIRMED_GROUP_CALL = 0;

	// Confirmed Group Call
	public static final short CONFIRMED_GROUP_CALL = 1;

	// Unconfirmed I Call
	public static final short UNCONFIRMED_I_CALL = 2;

	// Confirmed I Call
	public static final short CONFIRMED_I_CALL = 3;

	///////////////////////////////////
	//	Emergency/Encryption Indicator
	///////////////////////////////////

	public static final short EMERGENCY_INDICATOR_MASK = 0X0003;
	/**
	 * Bit 5 of the indicator word, above the hang bit, so it overlaps none of the emergency,
	 * encryption or hang fields.
	 */
	public static final short SEL_SCAN_INDICATOR_SELECT = 0X0000;
	public static final short SEL_SCAN_INDICATOR_SCAN = 0X0020;


	// Call is a normal one
	public static final short EMERGENCY_INDICATOR_NORMAL = 0x0;

	// Call is an emergency one
	public static final short EMERGENCY_INDICATOR_EMERG = 0x01;

	// Emergency state is "unknown"
	public static final short EMERGENCY_INDICATOR_UNKNOWN = 0x02;

	/**
	 * Two-bit field holding one of three codes, so tests compare the masked value rather than
	 * checking a single bit.
	 */
	public static final short ENCRYPTION_INDICATOR_MASK = 0x000C;

	// Call is unencrypted
	public static final short ENCRYPTION_INDICATOR_UNENCRY = 0x0;

	// Call is encrypted
	public static final short ENCRYPTION_INDICATOR_ENCRY = 0x0004;

	// Encryption state is "unknown"
	public static final short ENCRYPTION_INDICATOR_UNKNOWN = 0x0008;

	/**
	 * Single-bit field; the mask and the hang value are the same bit.
	 */
	public static final short HANG_INDICATOR_MASK = 0x0010;

	public static final short HANG_INDICATOR_NONE = 0x0;

	public static final short HANG_INDICATOR_HANG = 0x0010;

	public static final short LONG_FORM_LENGTH = 28;
	public static final short SHORT_FORM_LENGTH = 22;
	/**
	 * Placeholder talk path set by every delegating constructor until setTalkPathId stores another
	 * value.
	 */
	public static final short INITIAL_TALK_PATH = -1;
	public static final short CALLER_ID_OFFSET = 4;

	/**
	 * Pinned so serialized forms stay compatible while the field layout is unchanged.
	 */
	private static final long serialVersionUID = -2112892985418026612L;
	/**
	 * One static instance shared by all calls as the callee of group calls built by the VIDA
	 * constructor.
	 */
	private static final UserId BLANK_USER_ID = new UserId(0, 0, 0, 0L);
	/**
	 * One static instance shared by all calls as the voice group of individual calls built by the
	 * VIDA constructor.
	 */
	private static final VoiceGroupId BLANK_VG_ID = new VoiceGroupId(0L, 0, 0L);
	private int talkPathId;
	private short callType;
	private VoiceGroupId voiceGroupId;
	private UserId callee;
	private UserId caller;
	private short callSeqNum;
	private short spurtSeqNum;
	private int vocoderType;
	private short talkerClass;
	/**
	 * Packs three fields in one short; read whole by getEmergencyEncryptionIndicator and per field
	 * by the isVida methods.
	 */
	private short hangEmergencyEncryptionIndicator;
	private Address vnicBsCallControlAddress;
	private Address vnicBsVoiceAddress;
	/**
	 * Held apart from the indicator word; only the VIDA constructors set it at construction, the
	 * others leave it false.
	 */
	private boolean ueEmergencyBit;

	
	/**
	 * Constructor for CallInfoStructure
	 */
	public CallInfoStructure(int talkPathId, short vidaCallType, VoiceGroupId voiceGroupId, UserId callee, UserId caller,
			short callSeqNum, short spurtSeqNum, int vocoderType, short talkerClass,
			short hangEmergencyEncryptionIndicator, Address vnicBsCallControlAddress, Address vnicBsVoiceAddress)
	{
		super();
		this.talkPathId = talkPathId;
		this.callType = vidaCallType;
		this.voiceGroupId = voiceGroupId;
		this.callee = callee;
		this.caller = caller;
		this.callSeqNum = callSeqNum;
		this.spurtSeqNum = spurtSeqNum;
		this.vocoderType = vocoderType;
		this.talkerClass = talkerClass;
		this.hangEmergencyEncryptionIndicator = hangEmergencyEncryptionIndicator;
		this.vnicBsCallControlAddress = vnicBsCallControlAddress;
		this.vnicBsVoiceAddress = vnicBsVoiceAddress;
	}
	
	/**
	 * Derives a new call from a client's call info, resetting talk path and spurt number. The
	 * voice group and user IDs are the same objects as in clientCallInfo, and its UE emergency
	 * flag is not carried over. The int sequence is narrowed to short, so 70000 becomes 4464.
	 */
	public CallInfoStructure(CallInfoStructure clientCallInfo, int sequence,
			Address vnicBsCallControlAddress, Address vnicBsVoiceAddress)
	{
		this(INITIAL_TALK_PATH, clientCallInfo.getCallType(), clientCallInfo.getVoiceGroupId(),
				clientCallInfo.getCallee(), clientCallInfo.getCaller(), (short) sequence, INITIAL_SPURT_ID,
				clientCallInfo.getVocoderType(), clientCallInfo.getTalkerClass(),
				clientCallInfo.getEmergencyEncryptionIndicator(), vnicBsCallControlAddress, vnicBsVoiceAddress);
	}
	
	/**
	 * Constructor used for calls coming from VIDA
	 */
	public CallInfoStructure(UserId callerId, VoiceGroupId voiceGroupId, short vocoderType, short protocolVersion,
			short talkerClass, short emergencyEncrIndicator, boolean emergencyBit, short callType, 
			Address vnicBsCallControlAddress, Address vnicBsVoiceAddress)
	{
		// Group-call form: callee is the blank user ID and protocolVersion fills the call sequence
		// slot.
		this(INITIAL_TALK_PATH, callType, voiceGroupId, BLANK_USER_ID, callerId, protocolVersion, INITIAL_SPURT_ID,
				vocoderType, talkerClass, emergencyEncrIndicator, vnicBsCallControlAddress, vnicBsVoiceAddress);
		// Set after delegation because the full constructor has no parameter for it.
		this.ueEmergencyBit = emergencyBit;
	}

	/**
	 * Constructor used for calls coming from VIDA
	 */
	public CallInfoStructure(UserId callerId, UserId calleeId, short vocoderType, short protocolVersion,
			short talkerClass, short emergencyEncrIndicator, boolean emergencyBit, short callType, 
			Address vnicBsCallControlAddress, Address vnicBsVoiceAddress)
	{
		// Individual-call form: the voice group is the blank ID and protocolVersion again fills
		// the call sequence slot.
		this(INITIAL_TALK_PATH, callType, BLANK_VG_ID, calleeId, callerId, protocolVersion,
				INITIAL_SPURT_ID, vocoderType, talkerClass, emergencyEncrIndicator, 
				vnicBsCallControlAddress, vnicBsVoiceAddress);
		this.ueEmergencyBit = emergencyBit;
	}

	/**
	 * @return the talkPathId
	 */
	public int getTalkPathId()
	{
		return talkPathId;
	}

	/**
	 * @param talkPathId the talkPathId to set
	 */
	public final void setTalkPathId(int talkPathId)
	{
		this.talkPathId = talkPathId;
	}

	/**
	 * @return the callType
	 */
	public short getCallType()
	{
		return callType;
	}

	/**
	 * @param callType the callType to set
	 */
	public void setCallType(short callType)
	{
		this.callType = callType;
	}

	/**
	 * @return the voiceGroupId
	 */
	public VoiceGroupId getVoiceGroupId()
	{
		return voiceGroupId;
	}

	/**
	 * @param voiceGroupId the voiceGroupId to set
	 */
	public void setVoiceGroupId(VoiceGroupId voiceGroupId)
	{
		this.voiceGroupId = voiceGroupId;
	}

	/**
	 * @return the callee
	 */
	public UserId getCallee()
	{
		return callee;
	}

	/**
	 * @param callee the callee to set
	 */
	public void setCallee(final UserId callee)
	{
		this.callee = callee;
	}

	/**
	 * @return the caller
	 */
	public UserId getCaller()
	{
		return caller;
	}

	/**
	 * @param caller the caller to set
	 */
	public void setCaller(UserId caller)
	{
		this.caller = caller;
	}

	/**
	 * @return the callSeqNum
	 */
	public short getCallSeqNum()
	{
		return callSeqNum;
	}
	public final void setCallSeqNum(short callSeqNum)
	{
		this.callSeqNum = callSeqNum;
	}
	/**
	 * @return the spurtSeqNum
	 */
	public short getSpurtSeqNum()
	{
		return spurtSeqNum;
	}
	public final void setSpurtSeqNum(short spurtSeqNum)
	{
		this.spurtSeqNum = spurtSeqNum;
	}
	/**
	 * @return the vocoderType
	 */
	public int getVocoderType()
	{
		return vocoderType;
	}

	/**
	 * @param vocoderType the vocoderType to set
	 */
	public void setVocoderType(int vocoderType)
	{
		this.vocoderType = vocoderType;
	}

	/**
	 * @return the talkerClass
	 */
	public short getTalkerClass()
	{
		return talkerClass;
	}

	/**
	 * @param talkerClass the talkerClass to set
	 */
	public void setTalkerClass(short talkerClass)
	{
		this.talkerClass = talkerClass;
	}

	/**
	 * @return the emergencyEncrIndicator
	 */
	public short getEmergencyEncryptionIndicator()
	{
		// Returns the whole indicator word, hang bit included, not just emergency and encryption.
		return hangEmergencyEncryptionIndicator;
	}

	/**
	 * @param emergencyEncrIndicator the emergencyEncrIndicator to set
	 */
	public void setEmergencyEncryptionIndicator(short emergencyEncrIndicator)
	{
		this.hangEmergencyEncryptionIndicator = emergencyEncrIndicator;
	}

	/**
	 * @return the ueEmergencyBit
	 */
	public boolean isUeEmergencyBit()
	{
		return ueEmergencyBit;
	}

	/**
	 * @param ueEmergencyBit the ueEmergencyBit to set
	 */
	public void setUeEmergencyBit(boolean ueEmergencyBit)
	{
		this.ueEmergencyBit = ueEmergencyBit;
	}
	
	/**
	 * @return TRUE if the VIDA emergency indicator is set
	 */
	public boolean isVidaEmergencyBit()
	{
		// Masks bits 0-1 and requires exactly the emergency code, so a field of 0x03 reads as
		// false.
		return (hangEmergencyEncryptionIndicator & EMERGENCY_INDICATOR_MASK) == EMERGENCY_INDICATOR_EMERG;
	}

	public void setVidaEmergencyBit(boolean flag)
	{
	    if (flag == false)
	    {
	    	// Clears only bit 0, so an unknown code (0x02) stays as it is. Clearing also resets
	    	// the UE emergency flag, while setting leaves it untouched.
	    	hangEmergencyEncryptionIndicator &= ~EMERGENCY_INDICATOR_EMERG;
	    	ueEmergencyBit = false;
	    }
	    else
	    {
	    	// ORs in bit 0 without clearing bit 1; starting from unknown (0x02) this yields 0x03,
	    	// which isVidaEmergencyBit reports as false.
	    	hangEmergencyEncryptionIndicator |= EMERGENCY_INDICATOR_EMERG;
	    }
	}
	
	/**
	 * @return TRUE if the VIDA encryption indicator is set
	 */
	public boolean isVidaEncryptionBit()
	{
		// Requires the masked field to equal 0x04, so 0x0C (both bits) reads as false.
		return (hangEmergencyEncryptionIndicator & ENCRYPTION_INDICATOR_MASK) == ENCRYPTION_INDICATOR_ENCRY;
	}

	public void setVidaEncryptionBit(boolean flag)
	{
		if (flag)
		{
			// Sets only bit 2; bit 3 (the unknown code) keeps whatever value it had.
			hangEmergencyEncryptionIndicator |= ENCRYPTION_INDICATOR_ENCRY;
		}
		else
		{
			// Clears only bit 2, leaving an unknown code (0x08) in place.
			hangEmergencyEncryptionIndicator &= ~ENCRYPTION_INDICATOR_ENCRY;
		}
	}
	
	public boolean isVidaHangBit()
	{
		return (hangEmergencyEncryptionIndicator & HANG_INDICATOR_MASK) == HANG_INDICATOR_HANG;
	}
	
	public boolean isICall()
	{
		// Call types 2 and 3; a value outside 0-3 makes this and isGroupCall both false.
		return (callType == CallInfoStructure.UNCONFIRMED_I_CALL) || (callType == CallInfoStructure.CONFIRMED_I_CALL);
	}
	
	public boolean isGroupCall()
	{
		return (callType == CallInfoStructure.UNCONFIRMED_GROUP_CALL) || (callType == CallInfoStructure.CONFIRMED_GROUP_CALL);
	}
	
	public boolean isConfirmedCall()
	{
		// True for the two confirmed codes, 1 and 3, whether group or individual.
		return (callType == CallInfoStructure.CONFIRMED_I_CALL)
				||(callType == CallInfoStructure.CONFIRMED_GROUP_CALL);
	}
	
	public boolean isP25Call()
	{
		return  (vocoderType == 4) ||  (vocoderType == 32); 
	}

	public Address getVnicBsCallControlAddress()
	{
		return vnicBsCallControlAddress;
	}

	public Address getVnicBsVoiceAddress()
	{
		return vnicBsVoiceAddress;
	}
	
	/**
	 * Afterwards the address and caller/callee getters return null; the voice group, call type and
	 * indicator fields are kept.
	 */
	public void close()
	{
		vnicBsCallControlAddress = null;
		vnicBsVoiceAddress = null;
		caller = null;
		callee = null;
	}
}
