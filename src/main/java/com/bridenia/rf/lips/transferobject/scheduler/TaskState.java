/*
 * Tracks one outstanding request to a client: the incoming and outgoing messages, a corTag value
 * and a deadline. The deadline starts at startTime plus timeOut and moves forward by one timeOut
 * on each retry, so callers compare the current time with getEndTime to detect expiry. close
 * releases both messages' pooled byte objects and drops the client reference.
 */
package com.bridenia.rf.lips.transferobject.scheduler;

import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.transferobject.client.IClientState;

public class TaskState {

    private IClientState client;
    private AbstractMsg inMsg;
    private AbstractMsg outMsg;
    private short corTag;
    private long startTime;
    private long timeOut;
    private long endTime;
    private int retries = 0;
    /**
     * Defaults to true, and only the setter changes it.
     */
    private boolean closeAfterTimeout = true;
    

    public TaskState(AbstractMsg inMsg, AbstractMsg outMsg, IClientState client, short corTag, long startTime, long timeOut) {
        super();
        this.client = client;
        this.corTag = corTag;
        this.startTime = startTime;
        this.endTime = startTime + timeOut;
        this.timeOut = timeOut;
        this.inMsg = inMsg;
        this.outMsg = outMsg;
    }

    public AbstractMsg getInMsg() {
        return inMsg;
    }

    public AbstractMsg getOutMsg() {
        return outMsg;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public int getRetries() {
        return retries;
    }

    /**
     * Extends the deadline from the previous end time rather than from the current time. For
     * example, start 1000 with timeout 500 gives an end of 1500, and two calls give 2500 with
     * retries at 2.
     */
    public void incRetries() {
        ++retries;
        endTime += timeOut;
    }

    public IClientState getClient() {
        return client;
    }

    public short getCorTag() {
        return corTag;
    }
    
    public boolean isCloseAfterTimeout() {
        return closeAfterTimeout;
    }

    public void setCloseAfterTimeout(boolean closeAfterTimeout) {
        this.closeAfterTimeout = closeAfterTimeout;
    }

    /**
     * Releases each present message's pooled byte object, but leaves the message fields set, so
     * getInMsg and getOutMsg still return them.
     */
    public void close() {
        if (inMsg != null) {
            inMsg.getBytePoolObject().release();
        }
        if (outMsg != null) {
            outMsg.getBytePoolObject().release();
        }
        client = null;
    }
}
