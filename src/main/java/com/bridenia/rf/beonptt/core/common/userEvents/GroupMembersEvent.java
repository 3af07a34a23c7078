package com.bridenia.rf.beonptt.core.common.userEvents;

/**
 *  This class represents an event displays user's data
 *
 * 
 */
public class GroupMembersEvent extends UserEvent
{
    /**
     * This class adds no state of its own beyond UserEvent.
     */
    private static final long serialVersionUID = -7891935143331536902L;
}
