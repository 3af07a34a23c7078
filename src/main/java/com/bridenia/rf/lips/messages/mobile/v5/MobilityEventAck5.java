package com.bridenia.rf.lips.messages.mobile.v5;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.v4.MobilityEventAck4;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.BearerSpecificTimers;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * Version 5 mobility event acknowledgement. The fixed fields run from the jitter buffer times to
 * the capacity management length byte. Then come a capacity management block of that many bytes,
 * the activity under way fields, a callee id whose size depends on its form, and finally a length
 * byte with that many bearer specific timer bytes.
 */
public class MobilityEventAck5 extends MobilityEventAck4 {

    private static final long serialVersionUID = 1L;

    /**
     * Seven bytes of capacity management content: enable, algorithm, window size, consecutive
     * packets and arrival threshold take one byte each, and report spacing takes two.
     */
    public static final short CAPACITY_MANAGEMENT_LENGTH = 7;
    private static final int LEN_BEARER_SPECIFIC_TIMERS_LENGTH = 1;

    
    private static final int AU_CALL_TYPE_LENGTH = 1;
    private static final int AU_MODIFIER_LENGTH = 1;
    private static final int AU_VG_LENGTH = 4;
    private static final int AU_CALLEE_LENGTH = 6;
    
    private static final int JITTER_BUFFER_TIME_LENGTH = 2;
    private static final int JITTER_BUFFER_MAX_TIME_LENGTH = 2;
    private static final int UE_BLACK_HOME_TIMER_LENGTH = 2;
    private static final int CAPACITY_MANAGEMENT_LENGTH_LENGTH = 1;


    private static final int CAPACITY_MANAGEMENT_ENABLE_LENGTH = 1;


    private static final int CAPACITY_MANAGEMENT_ALGORITHM_LENGTH = 1;

    private static final int CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH = 1;

    private static final int CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH = 1;

    private static final int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH = 1;
    
    protected static final int CAPACITY_MANAGEMENT_REPORT_SPACING_LENGTH = 2;

    /**
     * The jitter buffer time follows the one byte function codes field of the base message.
     */
    private static final int JITTER_BUFFER_TIME_OFFSET = FUNCTION_CODES_OFFSET + 1;
    

    private static final int JITTER_BUFFER_MAX_TIME_OFFSET = JITTER_BUFFER_TIME_OFFSET + JITTER_BUFFER_TIME_LENGTH;
    
    private static final int UE_BLACK_HOME_TIMER_OFFSET = JITTER_BUFFER_MAX_TIME_OFFSET + JITTER_BUFFER_MAX_TIME_LENGTH;

    private static final int CAPACITY_MANAGEMENT_LENGTH_OFFSET = UE_BLACK_HOME_TIMER_OFFSET + UE_BLACK_HOME_TIMER_LENGTH;

    /**
     * These capacity management offsets are fixed. They hold only when the block is present, and
     * they fall inside it only when the length byte is at least 7.
     */
    private static final int CAPACITY_MANAGEMENT_ENABLE_OFFSET = CAPACITY_MANAGEMENT_LENGTH_OFFSET + CAPACITY_MANAGEMENT_LENGTH_LENGTH;

    private static final int CAPACITY_MANAGEMENT_ALGORITHM_OFFSET = CAPACITY_MANAGEMENT_ENABLE_OFFSET + CAPACITY_MANAGEMENT_ENABLE_LENGTH;

    private static final int CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET = CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + CAPACITY_MANAGEMENT_ALGORITHM_LENGTH;

    private static final int CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET = CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH;

    private static final int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET = CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH;
    
    protected static final int CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET = CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH;
    
    /**
     * The activity under way fields share their base offset with the capacity management content.
     * Every accessor of these fields adds getLengthCapacityManagement() to it, so with a length of
     * 0 they sit right after the length byte and with 7 they follow the whole block.
     */
    private static final int AU_CALL_TYPE_OFFSET = CAPACITY_MANAGEMENT_LENGTH_OFFSET + CAPACITY_MANAGEMENT_LENGTH_LENGTH;

    private static final int AU_MODIFIER_OFFSET = AU_CALL_TYPE_OFFSET + AU_CALL_TYPE_LENGTH;

    private static final int AU_VG_OFFSET = AU_MODIFIER_OFFSET + AU_MODIFIER_LENGTH;

    private static final int AU_CALLER_OFFSET = AU_VG_OFFSET + AU_VG_LENGTH;

    /**
     * The bearer timers length follows the short form callee address. Long form adds
     * calleeIdExtraBytes() on top of this.
     */
    private static final int LEN_BEARER_SPECIFIC_TIMERS_OFFSET = AU_CALLER_OFFSET + AU_CALLEE_LENGTH;

    private static final int BEARER_SPECIFIC_TIMERS_OFFSET = LEN_BEARER_SPECIFIC_TIMERS_OFFSET + LEN_BEARER_SPECIFIC_TIMERS_LENGTH;

    /**
     * Minimum size: an empty capacity management block, a short form callee and no timers.
     */
    private static final int MSG_LENGTH = LEN_BEARER_SPECIFIC_TIMERS_OFFSET + LEN_BEARER_SPECIFIC_TIMERS_LENGTH;
    
    /**
     * Constructor.  This version uses a pooled BytePoolObject for the message.
     * 
     * @param bo
     * @throws MessageException
     */
    public MobilityEventAck5(BytePoolObject bo) throws MessageException {
        super(bo);
    }

    /**
     * Constructor.  This version uses a pooled BytePoolObject for the message.
     * Additionally, this version sets the message id for the command
     * 
     * @param msgId
     * @param bo
     * @throws MessageException
     */    
    public MobilityEventAck5(short msgId, BytePoolObject bo) throws MessageException {
        super(msgId, bo);
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#numBytesInMessage()
     */
    @Override
    public int numBytesInMessage() {
        // Example: with a 7 byte capacity management block, a long form callee (3 extra bytes) and
        // 4 timer bytes, the size is MSG_LENGTH + 14.
        return MSG_LENGTH + calleeIdExtraBytes() + getLengthCapacityManagement() + getLengthBearerSpecificTimers();
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#calleeIdExtraBytes()
     */
    @Override
    protected int calleeIdExtraBytes() {
        // A long form callee takes 3 more bytes than the short form.
        return (isCalleeIdLongForm() ? 3 : 0);
    }

    /**
     * Return boolean flag which tells if the callee address uses long form addressing
     * 
     * @return Returns the boolean
     */
    @Override
    public boolean isCalleeIdLongForm() {
        // The form is read from the byte at the caller offset, shifted by the capacity management
        // length.
        return ByteArrayHelper.isLongForm(getMsgBuffer(), AU_CALLER_OFFSET + getLengthCapacityManagement());
    }
    
    /**
     * @return the jitter buffer time
     */
    public int getJitterBufferTime() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), JITTER_BUFFER_TIME_OFFSET);
    }

    /**
     * @param jitterBufferTime - the jitter buffer time
     */
    public void setJitterBufferTime(int jitterBufferTime) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), JITTER_BUFFER_TIME_OFFSET, jitterBufferTime);
    }
    
    /**
     * @return the maximum jitter buffer time
     */
    public int getJitterBufferMaxTime() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), JITTER_BUFFER_MAX_TIME_OFFSET);
    }

    /**
     * @param jitterBufferMaxTime - the maximum jitter buffer time
     */
    public void setJitterBufferMaxTime(int jitterBufferMaxTime) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), JITTER_BUFFER_MAX_TIME_OFFSET, jitterBufferMaxTime);
    }

    /**
     * @return the UE black hole timeout
     */
    public int getUEBlackHoleTimeout() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), UE_BLACK_HOME_TIMER_OFFSET);
    }

    /**
     * @param time the UE black hole timeout
     */
    public void setUEBlackHoleTimeout(int time) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), UE_BLACK_HOME_TIMER_OFFSET, time);
    }

    /**
     * Length of the capacity management field.
     * 
     * @return length of field 
     */
    public short getLengthCapacityManagement() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_LENGTH_OFFSET);
    }

    /**
     * Set the length of the capacity management field.
     * 
     */
    public void setLengthCapacityManagement(short length) {
        // The limit is recomputed from the new length. Set this before any activity under way,
        // callee or timer field, because all of their offsets move with it.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_LENGTH_OFFSET, length);
        ((Buffer)getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * @return the capacity management enable flag
     */
    @Override
    public short getCapacityManagementEnable() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET);
    }

    /**
     * @param capacityManagementEnable the capacity management enable flag
     */
    @Override
    public void setCapacityManagementEnable(short capacityManagementEnable) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET, capacityManagementEnable);
    }

    /**
     * @return The Capacity Management Algorithm.
     */
    @Override
    public short getCapacityManagementAlgorithm() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET);
    }

    /**
     * @param capacityManagementAlgorithm The Capacity Management Algorithm.
     */
    @Override
    public void setCapacityManagementAlgorithm(short capacityManagementAlgorithm) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET, capacityManagementAlgorithm);
    }

    /**
     * @return the size of the monitoring window
     */
    @Override
    public short getCapacityManagementWindowSize() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET);
    }

    /**
     * @param windowSize size of the monitoring window
     */
    @Override
    public void setCapacityManagementWindowSize(short windowSize) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET, windowSize);
    }

    /**
     * @return the number of consecutive packets
     */
    @Override
    public short getCapacityManagementConsecutivePackets() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET);
    }

    /**
     * @param consecutivePackets the number of consecutive packets
     */
    @Override
    public void setCapacityManagementConsecutivePackets(short consecutivePackets) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET, consecutivePackets);
    }

    /**
     * @return the packet arrival threshold
     */
    @Override
    public short getCapacityManagementArrivalThreshold() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET);
    }

    /**
     * @param arrivalThreshold the packet arrival threshold
     */
    @Override
    public void setCapacityManagementArrivalThreshold(short arrivalThreshold) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET, arrivalThreshold);
    }
    
   /**
    * 
    * @return the report spacing
    */
    @Override
    public int getCapacityManagementReportSpacing() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET);
    }

   /**
    * 
    * @param reportSpacing the report spacing
    */
    @Override
    public void setCapacityManagementReportSpacing(int reportSpacing) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET, reportSpacing);
    }
    
    /* (non-Javadoc)
     * @see MobilityEventAck4#getActivityUnderWayCallType()
     */
    @Override
    public short getActivityUnderWayCallType() {
        // Shifted by the capacity management block, so the block length must be written before
        // this field.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET + getLengthCapacityManagement());
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#setActivityUnderWayCallType(short)
     */
    @Override
    public void setActivityUnderWayCallType(short callType) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET + getLengthCapacityManagement(), callType);
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#getActivityUnderWayModifier()
     */
    @Override
    public short getActivityUnderWayModifier() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getLengthCapacityManagement());
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#setActivityUnderWayModifier(short)
     */
    @Override
    public void setActivityUnderWayModifier(short modifier) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getLengthCapacityManagement(), modifier);
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#getActivityUnderWayVG() */
    @Override
    public VoiceGroupId getActivityUnderWayVG() {
        return ByteArrayHelper.get4ByteVoiceGroupId(this, AU_VG_OFFSET + getLengthCapacityManagement());
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#setActivityUnderWayVG(com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId) */
    @Override
     public void setActivityUnderWayVG(VoiceGroupId vg) {
        ByteArrayHelper.set4ByteVoiceGroupId(this, AU_VG_OFFSET + getLengthCapacityManagement(), vg);
    }

    /**
     * Return the Activity under way caller's address.
     * 
     * @return the caller's user id
     */
    @Override
    public UserId getActivityUnderWayCaller() {
        return ByteArrayHelper.getUserId(getMsgBuffer(),
      		  AU_CALLER_OFFSET + getLengthCapacityManagement());
    }

    /**
     * Set the Activity under way caller's address.
     * 
     * @param userId
     */
    @Override
    public void setActivityUnderWayCaller(UserId userId) {
        // The callee size can change the total length, so the buffer limit is re-derived after the
        // id is written.
        ByteArrayHelper.setUserId(this, 
      		  AU_CALLER_OFFSET + getLengthCapacityManagement(), userId);
      	((Buffer)getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * Length of the bearer specific timer field.
     * 
     * @return length of field 
     */
    @Override
    public short getLengthBearerSpecificTimers() {
        // Shifted by both the capacity management block and the callee long form bytes. Set both
        // before reading or writing this byte.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET + 
        				getLengthCapacityManagement() + 
        				calleeIdExtraBytes());
    }

    /**
     * Set the length of the bearer specific timer field.
     * 
     */
    @Override
    public void setLengthBearerSpecificTimers(short length) {
        // The limit is refreshed so the timer bytes counted by the new length fall inside it. Set
        // this length before calling setBearerSpecificTimers.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET + 
			getLengthCapacityManagement() +
			calleeIdExtraBytes(), length);
    	((Buffer)getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#getBearerSpecificTimers()
     */
    @Override
    public BearerSpecificTimers getBearerSpecificTimers() {
        return ByteArrayHelper.getUnsignedBearerSpecificTimers(
    	    getMsgBuffer(),
        BEARER_SPECIFIC_TIMERS_OFFSET + 
        getLengthCapacityManagement() +
        calleeIdExtraBytes());
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#setBearerSpecificTimers(com.bridenia.rf.lips.transferobject.messages.BearerSpecificTimers)
     */
    @Override
    public void setBearerSpecificTimers(BearerSpecificTimers bearerSpecificTimers) {
        // Writes at a position that depends on three earlier fields, so call it last.
        ByteArrayHelper.setUnsignedBearerSpecificTimers(
    	    getMsgBuffer(),
        BEARER_SPECIFIC_TIMERS_OFFSET +
        getLengthCapacityManagement() +
    	calleeIdExtraBytes(),
        bearerSpecificTimers);
    }
    
    /* (non-Javadoc)
     * @see MobilityEventAck4#getJitterBufferDepth()
     */
    @Override
    public short getJitterBufferDepth() {
        // This version has no jitter buffer depth field. The value is always 0, and the setter
        // ignores its input.
        return 0;
    }

    /* (non-Javadoc)
     * @see MobilityEventAck4#setJitterBufferDepth(short)
     */
    @Override
    public void setJitterBufferDepth(short jitterBufferDepth) {
    }
}
