/*
 * Declares a client's voice group scanning state: the selected, emergency alarm and announcement
 * groups, its talk groups and their states, the scan list and scanning algorithm, and a supervisor
 * mask.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.transferobject.voicegroup.IVoiceGroupScanList;
import com.bridenia.rf.lips.transferobject.voicegroup.IVoiceGroupState;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public interface IScanningState {
	/**
	 * Message report counts are keyed by short voice group id, and removal returns the stored
	 * count as a short.
	 */
	public void addGroupMessageReport(short voiceGroupId, short count);
	public short removeGroupMessageReport(short voiceGroupId);
	public boolean isAnnouncementGroup( VoiceGroupId voiceGrup);
	public void setSelectedVoiceGroup( VoiceGroupId voiceGroupId );
	public VoiceGroupId getSelectedVoiceGroup();
	public void setEmAlarmGroup( VoiceGroupId voiceGroupId);
	public VoiceGroupId getEmAlarmGroup();
	public VoiceGroupId getAnnouncementVoiceGroup();
	public void setAnnouncementVoiceGroup( VoiceGroupId announcementVoiceGroup );
	public VoiceGroupId[] getTalkGroups();
	public IVoiceGroupState[] getTalkGroupState();
	public void setVoiceGroupScanList( IVoiceGroupScanList vgScanList );
	public IVoiceGroupScanList getVoiceGroupScanList();
	public int getScanningAlgorithm();
	public long getSupervisorMask();
}
