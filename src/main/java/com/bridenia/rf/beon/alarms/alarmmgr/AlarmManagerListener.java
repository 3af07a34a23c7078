package com.bridenia.rf.beon.alarms.alarmmgr;

/**
 * Listens to an {@link AlarmManager}.
 */
public interface AlarmManagerListener {
}
