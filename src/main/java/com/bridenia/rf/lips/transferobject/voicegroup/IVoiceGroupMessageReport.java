/*
 * Contract for tracking, per voice group, how many acknowledgements a message report expects and
 * which users have acknowledged; the type constants are the values getType returns.
 */
package com.bridenia.rf.lips.transferobject.voicegroup;

import com.bridenia.rf.lips.transferobject.client.UserId;

public interface IVoiceGroupMessageReport {
	// MESSAGE_REPORT TYPE DEFINITIONS
	public static final short MESSAGE_REPORT_TYPE_NONE = 50;
	public static final short MESSAGE_REPORT_TYPE_ONE = 100;
	public static final short MESSAGE_REPORT_TYPE_COUNT = 150;

	int getType();
	VoiceGroupId getVoiceGroupId();
	int getDemandCount();
	void setDemandCount(int demandCount);
	int getAcknowledgeCount();
	void acknowledge(UserId subclientId);
	void clear();
}
