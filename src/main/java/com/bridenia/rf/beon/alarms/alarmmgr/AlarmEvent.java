package com.bridenia.rf.beon.alarms.alarmmgr;

/**
 * One alarm held by an {@link AlarmManager}.
 */
public class AlarmEvent {
}
