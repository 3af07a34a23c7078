package com.bridenia.rf.lips.snmp.rma;

import com.bridenia.rf.beon.agents.BeonBaseAgent;
import com.bridenia.rf.lips.util.LipsLogger;

/**
 * Detects LIPS shutdown (kill) and triggers a 
 * ServerShutdown alert
 * 
 */
public class ShutdownHandler 
    extends Thread {
    
    /**
     * Static logger shared by all instances of this hook.
     */
    private static final LipsLogger logger = 
        LipsLogger.getLipsLogger(ShutdownHandler.class.getName());
    
    /**
     * The agent whose alarm manager receives the shutdown alert.
     */
    private BeonBaseAgent baseAgent;

    /**
     * constructor
     * @param baseAgent
     */
    public ShutdownHandler(BeonBaseAgent baseAgent) {
        // Creates a thread that is not started; the runtime starts it when the JVM shuts down.
        super();
        this.baseAgent = baseAgent; 
    }
    
    /**
     * Add the this object as a system shutdown hook
     */
    public void addShutdownHook(){
        // A Thread can be registered as a hook only once, and not after it has started or while
        // shutdown is already in progress.
        Runtime.getRuntime().addShutdownHook(this);
    }

    /**
     * overridden
     */
    @Override
    public void run(){
        // Logged at error level so a shutdown shows up in error logs.
        logger.error("Server Shutdown Detected");
        // Raised with no addresses and a null message; it runs during JVM shutdown, so it must
        // finish quickly.
        baseAgent.getAlarmManager().raiseAlert(BeonAlarmMap.commonServerShutdownAlert, new String[0], null);
    }
}
