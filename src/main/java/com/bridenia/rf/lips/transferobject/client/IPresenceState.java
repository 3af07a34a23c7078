/*
 * Declares a client's presence subscription state: correlation tags, flags, a sequence number,
 * transaction counters, and the subscription type and length enums below. An update call loads
 * arrays of users and voice groups, which are then walked with the hasMore/getNext pairs. reset
 * and sync change the state afterwards.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public interface IPresenceState {
	public static enum SubscriptionType {
		NONE,
		SYNC,
		UNSUBSCRIBE,
		SUBSCRIBE,
		UNSUBSCRIBE_ALL
	}

	public static enum SubscriptionLength {
		NONE,
		SYNC,
		ONE_TIME,
		PERPETUAL;
	}

	/**
	 * Two separate lock pairs exist: lock/unlock and
	 * statusAwareSubscriptionLock/statusAwareSubscriptionUnlock.
	 */
	public boolean lock();
	public void setPublishCorTag( short publishCorTag );
	public short getSubscribeCorTag();
	public short getPublishCorTag();
	public short getFlags();
	public short getPresenceSequenceNumber();
	public SubscriptionType getSubscriptionType();
	public SubscriptionLength getSubscriptionLength();
	public int getTransaction();
	public void setCurrentTransaction( int transaction );
	public int getCurrentTransaction();
	public int incrementGroupTransaction(VoiceGroupId voiceGroupId);
	public void resetGroupTransaction(VoiceGroupId voiceGroupId);
	public boolean statusAwareSubscriptionLock();
	public void statusAwareSubscriptionUnlock();
	/**
	 * The two update overloads differ only by the correlation id, and both report a boolean
	 * result.
	 */
	boolean update(short presenceSequenceNumber, int transaction,
			short flags, short correlationId, UserId[] users,
			VoiceGroupId[] groups);
	boolean update(short presenceSequenceNumber, int transaction,
			short flags, UserId[] users,
			VoiceGroupId[] groups);
	public boolean hasMoreUsers();
	public UserId getNextUser();
	public boolean hasMoreGroups();
	public VoiceGroupId getNextGroup();
	public void reset();
	public void sync();
	public void unlock();
}
