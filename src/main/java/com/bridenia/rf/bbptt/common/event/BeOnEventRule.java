package com.bridenia.rf.bbptt.common.event;

import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.IBbPttCore;

import java.util.ArrayList;

/**
 * A query on the event-history database. An event matches when its type is one of the types added
 * with addOrFilterEventType (any type if none was added), it involves every entity added with
 * addAndFilterBeOnEntity (as source or target), and, if a text reference id was set, it is a text
 * with that reference.
 */
public class BeOnEventRule
{
	/**
	 * Types are ORed: an event needs any one of them. An empty list accepts every type.
	 */
	private final ArrayList<BeOnEvent.EventType> eventTypes = new ArrayList<BeOnEvent.EventType>();
	/**
	 * Entities are ANDed and may repeat. A duplicate adds no further condition.
	 */
	private final ArrayList<BeOnEntity> entities = new ArrayList<BeOnEntity>();
	private Integer textReferenceId = null;

	public BeOnEventRule() {}

	public IBbPttCore.Status addOrFilterEventType(BeOnEvent.EventType type)
	{
		// A null type fails without changing the rule.
		if (type == null) return IBbPttCore.Status.STATUS_FAILURE;

		// Duplicates are skipped, so adding a type twice is the same as adding it once.
		if (!eventTypes.contains(type)) eventTypes.add(type);
		return IBbPttCore.Status.STATUS_SUCCESS;
	}

	public IBbPttCore.Status addAndFilterBeOnEntity(BeOnEntity entity)
	{
		if (entity == null) return IBbPttCore.Status.STATUS_FAILURE;

		entities.add(entity);
		return IBbPttCore.Status.STATUS_SUCCESS;
	}

	public void setTextReferenceId(int textReferenceId)
	{
		// Once set, it cannot be cleared, since there is no way to set it back to null.
		this.textReferenceId = textReferenceId;
	}

	/**
	 * Whether the event manager returns this event for the rule.
	 */
	public boolean matches(BeOnEvent event)
	{
		if (!eventTypes.isEmpty() && !eventTypes.contains(event.getType())) return false;

		for (BeOnEntity entity : entities)
		{
			// Uses the entity's equals, so a group and a patch with the same number do not match
			// each other.
			if (!entity.equals(event.getSource()) && !entity.equals(event.getTarget())) return false;
		}

		if (textReferenceId != null)
		{
			if (!(event instanceof BeOnTextEvent)) return false;
			// Any non-text event fails when a reference id is set.
			return ((BeOnTextEvent) event).getReference() == textReferenceId;
		}
		return true;
	}
}
