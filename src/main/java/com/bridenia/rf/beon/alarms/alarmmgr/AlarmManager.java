/*
 * Declares an alarm store that listeners can watch. Alarms are raised or cleared either by an
 * AlarmSource or by an array of addresses, looked up by int id, and read as a whole or after a
 * given id, between the first and last ids.
 */
package com.bridenia.rf.beon.alarms.alarmmgr;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * Raises, clears and lists the alarms and alerts of a server, and tells its listeners of them.
 */
public interface AlarmManager {

    void addListener(AlarmManagerListener anListener);

    void removeListener(AlarmManagerListener anListener);

    void clearAlarm(int anId);

    void clearAlarm(String anAlarmName, AlarmSource anAlarmSource);

    void clearAlarm(String anAlarmName, String[] anAddresses);

    AlarmEvent getAlarm(int anId);

    int getAlarmCount();

    Collection getAlarms();

    Collection getAlarmsAfterId(int anId);

    int getFirstAlarmId();

    int getLastAlarmId();

    /**
     * Only the raiseAlert overloads declare NoSuchElementException. Both raise methods return an
     * int, the type that getAlarm and clearAlarm(int) take.
     */
    int raiseAlert(String anAlarmName, AlarmSource anAlarmSource, String anAlarmMessage) throws NoSuchElementException;

    int raiseAlert(String anAlarmName, String[] anAddresses, String anAlarmMessage) throws NoSuchElementException;

    int raiseNewAlarm(String anAlarmName, AlarmSource anAlarmSource, String anAlarmMessage);

    int raiseNewAlarm(String anAlarmName, String[] anAddresses, String anAlarmMessage);

    boolean supportsManualClear(String anAlarmName);
}
