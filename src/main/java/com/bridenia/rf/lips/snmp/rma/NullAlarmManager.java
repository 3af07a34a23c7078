package com.bridenia.rf.lips.snmp.rma;

import com.bridenia.rf.beon.alarms.alarmmgr.AlarmEvent;
import com.bridenia.rf.beon.alarms.alarmmgr.AlarmManager;
import com.bridenia.rf.beon.alarms.alarmmgr.AlarmManagerListener;
import com.bridenia.rf.beon.alarms.alarmmgr.AlarmSource;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * This NullAlarmManager is an AlarmManager that does nothing.
 */
public class NullAlarmManager implements AlarmManager {

    /** 
     * overridden
     */
    public void addListener(AlarmManagerListener anListener) {
        // default implementation does nothing
    }

    /** 
     * overridden
     */
    public void clearAlarm(int anId) {
        // default implementation does nothing
    }

    /** 
     * overridden
     */
    public void clearAlarm(String anAlarmName, AlarmSource anAlarmSource) {
        // default implementation does nothing
    }

    /** 
     * overridden
     */
    public void clearAlarm(String anAlarmName, String[] anAddresses) {
        // default implementation does nothing
    }

    /** 
     * overridden
     */
    public AlarmEvent getAlarm(int anId) {
        // Returns null and not an event, so callers must check for null.
        return null;
    }

    /** 
     * overridden
     */
    public int getAlarmCount() {
        // Reports no alarms, which matches getAlarms and getAlarmsAfterId returning null.
        return 0;
    }

    /** 
     * overridden
     */
    public Collection getAlarms() {
        // Returns null rather than an empty collection, so iterating without a null check throws.
        return null;
    }

    /** 
     * overridden
     */
    public Collection getAlarmsAfterId(int anId) {
        // Returns null for any id, just as getAlarms does.
        return null;
    }

    /** 
     * overridden
     */
    public int getFirstAlarmId() {
        // The first and last ids are both 0, even though no alarm exists.
        return 0;
    }

    /** 
     * overridden
     */
    public int getLastAlarmId() {
        // Always 0; it cannot be used to find a range of alarms.
        return 0;
    }

    /** 
     * overridden
     */
    public int raiseAlert(String anAlarmName, AlarmSource anAlarmSource, String anAlarmMessage) throws NoSuchElementException {
        // default implementation does nothing
        return 0;
    }

    /** 
     * overridden
     */
    @Override
    public int raiseAlert(String anAlarmName, String[] anAddresses, String anAlarmMessage) throws NoSuchElementException {
        // default implementation does nothing
        return 0;
    }

    /** 
     * overridden
     */
    public int raiseNewAlarm(String anAlarmName, AlarmSource anAlarmSource, String anAlarmMessage) throws NoSuchElementException {
        // default implementation does nothing
        return 0;
    }

    /** 
     * overridden
     */
    public int raiseNewAlarm(String anAlarmName, String[] anAddresses, String anAlarmMessage) throws NoSuchElementException {
        // default implementation does nothing
        return 0;
    }

    /** 
     * overridden
     */
    public void removeListener(AlarmManagerListener anListener) {
        // default implementation does nothing
    }

    /** 
     * overridden
     */
    public boolean supportsManualClear(String anAlarmName) {
        // default implementation does nothing
        return false;
    }

}
