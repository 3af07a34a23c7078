/*
 * Holds one group's message report: the report type is fixed at construction from the pattern of
 * the report's user id, callers set a demand count, and acknowledgements are collected per user so
 * repeats count once. Static helpers sort a user id into one of three report patterns and decide
 * whether a group and an id form group messaging. clear resets the counters and references but
 * keeps the type.
 */
package com.bridenia.rf.lips.transferobject.voicegroup;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.scheduler.TaskStateKey;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceGroupMessageReport implements Serializable, IVoiceGroupMessageReport{
	private static final long serialVersionUID = -2453387756443257L;
	private VoiceGroupId voiceGroupId = null;
	private int demandCount = 0;
	/**
	 * Used as a set of acknowledging users; ConcurrentHashMap rejects null keys, so
	 * acknowledge(null) throws NullPointerException.
	 */
	private Map<UserId, UserId> acknowledgeHash = new ConcurrentHashMap<UserId, UserId>();
	private int type = MESSAGE_REPORT_TYPE_NONE;
	private TaskStateKey taskKey = null;

	public VoiceGroupMessageReport(VoiceGroupId voiceGroupId, UserId messageReportId) {
		this.voiceGroupId = voiceGroupId;
		type = getType(messageReportId);
	}
	
	@Override
	public VoiceGroupId getVoiceGroupId() {
		return voiceGroupId;
	}

	@Override
	public int getDemandCount() {
		return demandCount;
	}

	@Override
	public void setDemandCount(int demandCount) {
		this.demandCount = demandCount;
	}
	
	@Override
	public int getAcknowledgeCount() {
		return acknowledgeHash.size();
	}

	@Override
	public void acknowledge(UserId subclientId) {
		// The check keeps the first entry for a user; the acknowledge count is the map size, so
		// two acknowledgements from one user give 1.
		if (! acknowledgeHash.containsKey(subclientId)) {
			acknowledgeHash.put(subclientId, subclientId);
		}
	}
	
	public TaskStateKey getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(TaskStateKey taskKey) {
		this.taskKey = taskKey;
	}

	public int getType() {
		return type;
	}

	public void clear() {
		voiceGroupId = null;
		taskKey = null;
		demandCount = 0;
		acknowledgeHash.clear();
	}
	
	
	/////////////////////////////////////////////////////////////////////////
	// Begin Utility Functions
	/////////////////////////////////////////////////////////////////////////
	public static int getType(UserId messageReportId) {
		// An id with agency and user 0 maps to ONE when its region is 32766 and to COUNT when it
		// is 32765; every other id, including ones matching no pattern, maps to NONE.
		int type = MESSAGE_REPORT_TYPE_NONE;
		if (isMessageReportTypeOne(messageReportId)) {
			type = MESSAGE_REPORT_TYPE_ONE;
		} else if (isMessageReportTypeCount(messageReportId)) {
			type = MESSAGE_REPORT_TYPE_COUNT;
		}
		return type;
	}
	
	public static boolean isGroupMessaging(VoiceGroupId voiceGroupId, UserId messageReportId) {
		boolean groupMessaging = false;
		// Group number 0 never counts as group messaging; any other group qualifies when the id
		// has agency and user 0 and region 0, 32765 or 32766.
		if (voiceGroupId.getVoiceGroupId() != 0) {
			if (isMessageReportTypeCount(messageReportId)||
				isMessageReportTypeOne(messageReportId)||
				isMessageReportTypeNone(messageReportId)) {
				groupMessaging = true;
			}
		}
		return groupMessaging;
	}
	
	public static boolean isMessageReportTypeNone(UserId subclientId) {
		boolean status = false;
		if ( (subclientId.getRegionId() == 0) &&
		     (subclientId.getAgencyId() == 0) &&
		     (subclientId.getUserId() == 0)) {
			status = true;
		}
		return status;
	}
	
	public static boolean isMessageReportTypeOne(UserId subclientId) {
		boolean status = false;
		if ( (subclientId.getRegionId() == 32766) &&
		     (subclientId.getAgencyId() == 0) &&
		     (subclientId.getUserId() == 0)) {
			status = true;
		}
		return status;		
	}
	
	public static boolean isMessageReportTypeCount(UserId subclientId) {
		boolean status = false;
		if ( (subclientId.getRegionId() == 32765) &&
		     (subclientId.getAgencyId() == 0) &&
		     (subclientId.getUserId() == 0)) {
			status = true;
		}
		return status;		
	}
}
