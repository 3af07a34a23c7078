package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.transferobject.scheduler.Job;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * A scheduler job with additional message tracking data.
 * 
 *
 */
public class BeOnJob extends Job
{
    private static final long serialVersionUID = 1L;

    /**
     * All three ids start at -1 until they are set. With responseMsgID still -1, getKey returns -1
     * whatever the tag is.
     */
    private short correlationTag = -1;  // correlation tag used to track messages
    private short msgID = -1;           // message ID
    private short responseMsgID = -1;   // response message ID to wait for to remove this job
    private BeOnJobType jobType;  // Job type for module specific message tracking
    private boolean isEmergency;
    private boolean inRetryQueue;

    public static enum BeOnJobType
    {
        MOBILE_MSG((short)1),
        VIDEO_MSG((short)2),
        RTP_MSG((short)3),
        ;

        private short jobType;
        /**
         * Keyed by Integer, so lookups must widen the short to int. A Short key would never match.
         */
        private static final HashMap<Integer, BeOnJobType> lookup = new HashMap<Integer, BeOnJobType>();

        //Populate the lookup table on loading time
        static
        {
            for (BeOnJobType s : EnumSet.allOf(BeOnJobType.class))
                lookup.put((int)s.getShort(), s);
        }

        BeOnJobType(short j)
        {
            this.jobType = j;
        }

        public int getShort()
        {
            return jobType;
        }

        public static BeOnJobType getJobType(short j)
        {
            // Returns null for a code with no job type.
            return lookup.get((int)j); //convert to int so the key matches the Integer keys of the map
        }
    };

    public BeOnJob(long jobId, AbstractMsg msg, int messageCounter, int retryCounterLimit, long jobCleanupTimeLimit,
            boolean repeat)
    {
        // Jobs built this way are MOBILE_MSG, not emergency and not in the retry queue.
        super(jobId, msg, messageCounter, retryCounterLimit, jobCleanupTimeLimit, repeat);
        this.jobType = BeOnJobType.MOBILE_MSG;
        this.isEmergency = false;
        this.inRetryQueue = false;
    }

    public BeOnJob(long jobId, AbstractMsg msg, int messageCounter, int retryCounterLimit, long jobCleanupTimeLimit, boolean repeat,
                   BeOnJobType jobType, boolean isEmergency)
    {
        super(jobId, msg, messageCounter, retryCounterLimit, jobCleanupTimeLimit, repeat);
        this.jobType = jobType;
        this.isEmergency = isEmergency;
        this.inRetryQueue = false;
    }

    /**
     * Returns a key for this message to track.  
     * Note: we use a combination of the correlation tag and the response message id for these.
     * @return the key
     */
    public int getKey()
    {
        return BeOnJob.getKey(correlationTag, responseMsgID);
    }

    public short getCorrelationTag()
    {
        return correlationTag;
    }
    
    public void setCorrelationTag(short correlationTag)
    {
        this.correlationTag = correlationTag;
    }

    public short getMessageID()
    {
        return msgID;
    }

    public void setMessageID(short msgId)
    {
        this.msgID = msgId;
    }
    
    public short getResponseMsgID()
    {
        return responseMsgID;
    }
    
    public void setResponseMsgID(short id)
    {
        this.responseMsgID = id;
    }

    public BeOnJobType getJobType()
    {
        return jobType;
    }

    public void setJobType(BeOnJobType jobType)
    {
        this.jobType = jobType;
    }

    public boolean isEmergency()
    {
        return isEmergency;
    }

    public void setEmergency(boolean isEmergency)
    {
        this.isEmergency = isEmergency;
    }

    /**
     * Synchronized so the retry-queue flag is seen consistently across threads, unlike the other
     * fields.
     */
    public synchronized boolean isInRetryQueue()
    {
        return inRetryQueue;
    }

    public synchronized void setInRetryQueue(boolean inRetryQueue)
    {
        this.inRetryQueue = inRetryQueue;
    }

    @Override
    public String toString()
    {
        return String.format("JobType: %s, Message ID: %d, CorTag: %d, Expected ACK Msg ID: %d, Key: %d",
                jobType, msgID, correlationTag, responseMsgID, this.getKey());
    }

    public static int getKey(short tag, short responseId)
    {
        // Puts the tag in the high 16 bits and the response id in the low 16: tag 2 with response
        // 5 gives 131077. A negative response id is sign-extended and fills the high bits, so the
        // tag is lost. For example, response -1 gives -1.
        return (tag << 16) | responseId;
    }
}
