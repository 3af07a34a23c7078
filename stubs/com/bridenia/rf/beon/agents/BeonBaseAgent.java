package com.bridenia.rf.beon.agents;

import com.bridenia.rf.beon.alarms.alarmmgr.AlarmManager;

/**
 * Stand-in for the server's SNMP base agent: no SNMP agent is run here, it only holds the alarm
 * manager that alerts (such as the server-shutdown alert) are raised through.
 */
public class BeonBaseAgent {

    private final AlarmManager alarmManager;

    public BeonBaseAgent(AlarmManager alarmManager) {
        this.alarmManager = alarmManager;
    }

    public AlarmManager getAlarmManager() {
        return alarmManager;
    }
}
