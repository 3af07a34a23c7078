/*
 * Contract for messages carrying a readable and writable VoiceGroupId field.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public interface IVoiceGroupIdMsg {
	
	VoiceGroupId getVoiceGroupId();
	
	void setVoiceGroupId(VoiceGroupId voiceGroupId);

}
