/*
 * Serializable contract for a coverage area identified by a Cell, with a technology id and a name,
 * a list of client states that can be added to, removed from, sized and copied out, a stats type,
 * a user-count report time and a modified flag.
 */
package com.bridenia.rf.lips.transferobject.lsai;

import com.bridenia.rf.lips.transferobject.client.IClientState;

import java.io.Serializable;
import java.util.Collection;

public interface ICoverageArea extends Serializable {

	public abstract Cell getLsai();

	public abstract int getTechId();

	public abstract String getName();

	public abstract void clientListAdd(IClientState state);

	public abstract void clientListRemove(IClientState state);

	public abstract int getClientListSize();

	public abstract void clientListCopy(Collection<IClientState> other);

	public abstract int getStatsType();

	public abstract long getUserCountReportTime();

	public abstract void setUserCountReportTime(long currentTimeMillis);

	public abstract boolean isModified();

	public abstract void setModified(boolean b);

}
