/*
 * Carries one voice group's scan parameters: its id, hang timer, message report type and a flags
 * field. It is built either from explicit values or from an IVoiceGroupState. Equality and hashing
 * use only the group id.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.transferobject.voicegroup.IVoiceGroupState;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class ScanInfo {

	private static final int FIRST_BIT = 0x1;
	public static final short MESSAGE_REPORT_TYPE_NONE = 50;
	public static final short MESSAGE_REPORT_TYPE_ONE = 100;
	public static final short MESSAGE_REPORT_TYPE_COUNT = 150;

	private VoiceGroupId vgId = null;
	private short hangTimer = 0;
	private short groupsFlag = 0;
	private short messageReportType = MESSAGE_REPORT_TYPE_NONE;

	public ScanInfo( VoiceGroupId vgId, short hangTimer, short groupsFlag,
			short messageReportType ) {
		this.vgId = vgId;
		this.hangTimer = hangTimer;
		this.groupsFlag = groupsFlag;
		this.messageReportType = messageReportType;
	}

	public ScanInfo( final IVoiceGroupState group) {
		if( group != null ) {
			this.vgId = group.getVoiceGroupId();
			this.hangTimer = group.getVoiceGroup().getPriorityClass().getHangTimer();
			this.messageReportType = group.getVoiceGroup().getMessageReportType();
			// Bit 0 marks emergency state, and bit 1 (FIRST_BIT shifted by FIRST_BIT, value 2)
			// marks a positive confirmed setup timer. With both set, groupsFlag is 3.
			if( group.isEmergencyState() ) {
				groupsFlag = (short) (groupsFlag | FIRST_BIT);
			}
			if( group.getVoiceGroup().getConfirmedSetupTimer() > 0 ) {
				groupsFlag = (short) (groupsFlag | (FIRST_BIT << FIRST_BIT));
			}
		} else {
			// A null group yields id 0, hang timer 0, flags 0 and report type NONE (50).
			vgId = new VoiceGroupId(0L);
		}
	}

	public VoiceGroupId getVgId() {
		return vgId;
	}

	public short getHangTimer() {
		return hangTimer;
	}

	public short getGroupsFlag() {
		return groupsFlag;
	}

	public short getEmergencyState() {
		return (short) (groupsFlag & FIRST_BIT);
	}

	/**
	 * Reads bit 1: for groupsFlag 3, 3 >> 1 is 1 and 1 & 1 gives 1.
	 */
	public short getConfirmedCall() {
		return (short) ((groupsFlag >> FIRST_BIT) & FIRST_BIT);
	}

	public short getMessageReportType() {
		return messageReportType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((vgId == null) ? 0 : vgId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if( this == obj ) {
			return true;
		}
		if( obj == null ) {
			return false;
		}
		if( getClass() != obj.getClass() ) {
			return false;
		}
		ScanInfo other = (ScanInfo) obj;
		if( vgId == null ) {
			if( other.vgId != null ) {
				return false;
			}
		} else if( !vgId.equals(other.vgId) ) {
			return false;
		}
		return true;
	}
}
