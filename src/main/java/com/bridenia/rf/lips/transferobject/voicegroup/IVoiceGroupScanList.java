/*
 * Contract for a scan list of voice groups, exposing the groups and their states, the announcement
 * and selected groups, the scan algorithm and supervisor mask, and close.
 */
package com.bridenia.rf.lips.transferobject.voicegroup;

public interface IVoiceGroupScanList {
	  IVoiceGroupState[] getVoiceGroupStates(); 
	  VoiceGroupId[] getVoiceGroups();
	  int getIndexOfVoiceGroup(IVoiceGroupState voiceGroup);
	  VoiceGroupId getAnnouncementVoiceGroup();
	  VoiceGroupId getSelectedVoiceGroup();
	  int getScanAlgorithm();
	  long getSupervisorMask();
	  void setAnnouncementVoiceGroup(VoiceGroupId voiceGroup);
	  void setSelectedVoiceGroup(VoiceGroupId voiceGroup);
	  void close();
}
