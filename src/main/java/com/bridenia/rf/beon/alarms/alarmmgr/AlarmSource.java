package com.bridenia.rf.beon.alarms.alarmmgr;

/**
 * The source an alarm is raised or cleared for.
 */
public class AlarmSource {
}
