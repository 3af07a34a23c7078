/*
 * Reads and writes the fields of a version 6 registration acknowledgement directly in its pooled
 * byte buffer, extending the version 5 message class with jitter-buffer timers, a UE black-hole
 * timeout, an iCall mode byte, a variable bearer-specific timer block, a capacity-management block
 * and a registration option count. Offsets up to the bearer timer block are fixed constants. Every
 * capacity-management field is found by adding the bearer timer length byte, and the option count
 * adds the capacity-management length byte as well. The two length setters also move the buffer
 * limit, which numBytesInMessage reports as the message size, so the length bytes must be written
 * before the fields they shift.
 */
package com.bridenia.rf.lips.messages.mobile.v6;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.mobile.v5.RegisterAckMsg5;
import com.bridenia.rf.lips.transferobject.messages.BearerSpecificTimers;

import java.nio.Buffer;

public class RegisterAckMsg6 extends RegisterAckMsg5 implements IRegOption
{
    private static final long serialVersionUID           = -779088938959695599L;
    private static final int  NUM_REGISTRATION_OPTIONS_LENGTH     = 1;
    private static final int  LEN_CAPACITY_MANAGEMENT_LENGTH      = 1;
    private static final int  CAPACITY_MANAGEMENT_ENABLE_LENGTH   = 1;
    private static final int  CAPACITY_MANAGEMENT_ALGORITHM_LENGTH = 1;

    private static final int  CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH = 1;
    private static final int  CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH = 1;
    private static final int  CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH = 1;
    private static final int  LEN_BEARER_SPECIFIC_TIMERS_LENGTH = 1;
    private static final int  JITTER_BUFFER_TIME_LENGTH = 2;
    private static final int  JITTER_BUFFER_MAX_TIME_LENGTH = 2;
    private static final int  UE_BLACK_HOME_TIMER_LENGTH = 2;

    /**
     * The jitter-buffer time begins one byte after the inherited CC_RTX_TIME_OFFSET, and the fixed
     * fields below are chained from it.
     */
    private static final int JITTER_BUFFER_TIME_OFFSET =
            CC_RTX_TIME_OFFSET + 1;
    private static final int JITTER_BUFFER_MAX_TIME_OFFSET =
            JITTER_BUFFER_TIME_OFFSET + JITTER_BUFFER_TIME_LENGTH;
    private static final int UE_BLACK_HOME_TIMER_OFFSET =
            JITTER_BUFFER_MAX_TIME_OFFSET + JITTER_BUFFER_MAX_TIME_LENGTH;
    
    public static final int UE_ICALL_MODE_LENGTH = 1;
    public static final int UE_ICALL_MODE_OFFSET =
            UE_BLACK_HOME_TIMER_OFFSET + UE_BLACK_HOME_TIMER_LENGTH;


    /**
     * With J as JITTER_BUFFER_TIME_OFFSET, the chain gives max time at J+2, the black home timer
     * at J+4, iCall mode at J+6 and the bearer timer length byte at J+7, so the timer block starts
     * at J+8.
     */
    private static final int LEN_BEARER_SPECIFIC_TIMERS_OFFSET = UE_ICALL_MODE_OFFSET + UE_ICALL_MODE_LENGTH;


    private static final int BEARER_SPECIFIC_TIMERS_OFFSET = LEN_BEARER_SPECIFIC_TIMERS_OFFSET +
            LEN_BEARER_SPECIFIC_TIMERS_LENGTH;

    // the bearer specific timers have a variable length, so the offsets below
    // are shifted at runtime by getLengthBearerSpecificTimers()
    private static final int LEN_CAPACITY_MANAGEMENT_OFFSET =
            BEARER_SPECIFIC_TIMERS_OFFSET;
    private static final int CAPACITY_MANAGEMENT_ENABLE_OFFSET =
            LEN_CAPACITY_MANAGEMENT_OFFSET + LEN_CAPACITY_MANAGEMENT_LENGTH;
    private static final int CAPACITY_MANAGEMENT_ALGORITHM_OFFSET =
            CAPACITY_MANAGEMENT_ENABLE_OFFSET + CAPACITY_MANAGEMENT_ENABLE_LENGTH;
    private static final int CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET =
            CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + CAPACITY_MANAGEMENT_ALGORITHM_LENGTH;
    private static final int CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET =
            CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH;
    private static final int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET =
            CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH;

    /**
     * Report spacing is the only two-byte capacity-management field, so the block from enable
     * through spacing spans seven bytes.
     */
    private static final int CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET =
            CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH;
    
    /**
     * The option count follows the capacity-management length byte and both variable blocks, so
     * that length counts only the bytes after its own length byte. With B as
     * BEARER_SPECIFIC_TIMERS_OFFSET, 4 timer bytes and a capacity length of 7: capacity length is
     * at B+4, enable at B+5, spacing at B+10 and B+11, and the option count at B+12.
     */
    private static final int NUM_REGISTRATION_OPTIONS_OFFSET =
            LEN_CAPACITY_MANAGEMENT_OFFSET +
            LEN_CAPACITY_MANAGEMENT_LENGTH;
    /**
     * This is only the unshifted base; in the example above the options begin at B+2+4+7 = B+13.
     */
    private static final int REGISTRATION_OPTIONS_OFFSET =
            NUM_REGISTRATION_OPTIONS_OFFSET + NUM_REGISTRATION_OPTIONS_LENGTH;

    public RegisterAckMsg6(BytePoolObject bpo) throws MessageException
    {
        super(bpo);
    }

    public RegisterAckMsg6(short srcIMFI, BytePoolObject bpo)
            throws MessageException
    {
        super(srcIMFI, bpo);
    }

    /**
     * An empty override means no length check is made for this message here; its size depends on
     * the two length bytes rather than a fixed count.
     */
    @Override
    protected void validateLength(BytePoolObject bpo) throws MessageLengthException
    {
        // no-op here
    }

    /**
     * The limit is whatever the length setters last set; if neither has run, it is the limit the
     * pooled buffer already had.
     */
    @Override
    public int numBytesInMessage()
    {
        // Return the limit of the buffer because this defines the number of
        // used bytes
        return super.getBytePoolObject().getByteBuffer().limit();
    }

    @Override
    public long getAssignedLAPIPAddr()
    {
        // A constant zero is returned regardless of buffer contents.
        return 0;
    }
    
    @Override
    public short getJitterBufferDepth()
    {
    	// A constant zero is returned regardless of buffer contents.
    	return 0;
    }
    @Override
    public void setAssignedLAPIPAddr(long addr)
    {
        // NO-OP, assign from constant
    }
    @Override
    public void setJitterBufferDepth(short depth)
    {
        // NO-OP, assign from constant
    }

    @Override
    public int getJitterBufferTime()
    {
        // Two bytes at a fixed offset, returned as an unsigned value in an int.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), JITTER_BUFFER_TIME_OFFSET);
    }

    @Override
    public void setJitterBufferTime(int jitterBufferTime)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), JITTER_BUFFER_TIME_OFFSET, jitterBufferTime);
    }
    
    @Override
    public int getJitterBufferMaxTime()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), JITTER_BUFFER_MAX_TIME_OFFSET);
    }

    @Override
    public void setJitterBufferMaxTime(int jitterBufferMaxTime)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), JITTER_BUFFER_MAX_TIME_OFFSET, jitterBufferMaxTime);
    }
    @Override
    public int getUEBlackHoleTimeout()
    {
        // The offset constant is named BLACK_HOME, but it is the field this black-hole timeout
        // getter and setter use.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), UE_BLACK_HOME_TIMER_OFFSET);
    }

    @Override
    public void setUEBlackHoleTimeout(int ueBlackHoleTimeout)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), UE_BLACK_HOME_TIMER_OFFSET, ueBlackHoleTimeout);
    }
    public short getUEICallMode()
    {
        // One byte right after the black home timer, returned unsigned as a short.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), UE_ICALL_MODE_OFFSET);
    }

    public void setUEICallMode(short ueICallMode)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), UE_ICALL_MODE_OFFSET, ueICallMode);
    }

    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getLengthBearerSpecificTimers()
     */
    @Override
    public short getLengthBearerSpecificTimers()
    {
        // This byte shifts every capacity-management field and the option count, so each of their
        // accessors reads it again on every call.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setLengthBearerSpecificTimers(short)
     */
    @Override
    public void setLengthBearerSpecificTimers(short lengthBST)
    {
        // The length byte is written first, so the getLengthOfCapacityManagement call below reads
        // from the position shifted by the new value. The new limit equals length(), the start of
        // the options area. If the byte at the shifted position is not yet the intended capacity
        // length, the limit is corrected by a later setLengthOfCapacityManagement call.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET, lengthBST);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(NUM_REGISTRATION_OPTIONS_OFFSET +
                NUM_REGISTRATION_OPTIONS_LENGTH + getLengthOfCapacityManagement() + lengthBST);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getBearerSpecificTimers()
     */
    @Override
    public BearerSpecificTimers getBearerSpecificTimers()
    {
        // The timer block itself always starts at the fixed offset, so no length is added here.
        return ByteArrayHelper.getUnsignedBearerSpecificTimers(getMsgBuffer(), BEARER_SPECIFIC_TIMERS_OFFSET);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setBearerSpecificTimers(BearerSpecificTimers)
     */
    @Override
    public void setBearerSpecificTimers(BearerSpecificTimers ucv)
    {
        ByteArrayHelper.setUnsignedBearerSpecificTimers(getMsgBuffer(), BEARER_SPECIFIC_TIMERS_OFFSET, ucv);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getLengthOfCapacityManagement()
     */
    @Override
    public short getLengthOfCapacityManagement()
    {
        // The position depends on the bearer timer length, so a capacity length written before
        // that length changed is not moved and will not be read from its new position.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                LEN_CAPACITY_MANAGEMENT_OFFSET + getLengthBearerSpecificTimers());
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setLengthOfCapacityManagement(short)
     */
    @Override
    public void setLengthOfCapacityManagement(short lengthCM)
    {
        // Uses the current bearer timer length for both the write position and the limit, which
        // matches length() after the call: in the example, B+2+4+7 = B+13.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_CAPACITY_MANAGEMENT_OFFSET + getLengthBearerSpecificTimers(), lengthCM);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(NUM_REGISTRATION_OPTIONS_OFFSET + NUM_REGISTRATION_OPTIONS_LENGTH +
                getLengthBearerSpecificTimers() + lengthCM);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getCapacityManagementEnable()
     */
    @Override
    public short getCapacityManagementEnable()
    {
        // Each capacity-management accessor adds the current bearer timer length to its fixed
        // offset; with 4 timer bytes, enable is read at CAPACITY_MANAGEMENT_ENABLE_OFFSET+4.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET +
                getLengthBearerSpecificTimers());
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setCapacityManagementEnable(short)
     */
    @Override
    public void setCapacityManagementEnable(short ucv)
    {
        // Writes at the shifted position but leaves the buffer limit alone, so the bearer timer
        // length should be set before this field.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET + getLengthBearerSpecificTimers(), ucv);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getCapacityManagementAlgorithm()
     */
    @Override
    public short getCapacityManagementAlgorithm()
    {
        // Algorithm follows enable by one byte in the shifted block.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET +
                getLengthBearerSpecificTimers());
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setCapacityManagementAlgorithm(short)
     */
    @Override
    public void setCapacityManagementAlgorithm(short ucv)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + getLengthBearerSpecificTimers(), ucv);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getCapacityManagementWindowSize()
     */
    @Override
    public short getCapacityManagementWindowSize()
    {
        // Window size is the third byte after the capacity length byte.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET +
                getLengthBearerSpecificTimers());
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setCapacityManagementWindowSize(short)
     */
    @Override
    public void setCapacityManagementWindowSize(short ucv)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + getLengthBearerSpecificTimers(), ucv);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getCapacityManagementConsecutivePackets()
     */
    @Override
    public short getCapacityManagementConsecutivePackets()
    {
        // Consecutive packets is the fourth byte after the capacity length byte.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET +
                getLengthBearerSpecificTimers());
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setCapacityManagementConsecutivePackets(short)
     */
    @Override
    public void setCapacityManagementConsecutivePackets(short ucv)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + getLengthBearerSpecificTimers(), ucv);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getCapacityManagementArrivalThreshold()
     */
    @Override
    public short getCapacityManagementArrivalThreshold()
    {
        // Arrival threshold is the fifth byte after the capacity length byte.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET +
                getLengthBearerSpecificTimers());
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setCapacityManagementArrivalThreshold(short)
     */
    @Override
    public void setCapacityManagementArrivalThreshold(short ucv)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + getLengthBearerSpecificTimers(), ucv);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getCapacityManagementReportSpacing()
     */
    @Override
    public int getCapacityManagementReportSpacing()
    {
        // Two bytes are read, so the result lies in the unsigned 16-bit range even though the
        // setter takes a short.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET +
                getLengthBearerSpecificTimers());
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setCapacityManagementReportSpacing(short)
     */
    @Override
    public void setCapacityManagementReportSpacing(short ucv)
    {
        // Written as two bytes at the shifted offset; in the example, B+10 and B+11.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET + getLengthBearerSpecificTimers(), ucv);
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getNumberRegistrationOptions()
     */
    @Override
    public short getNumberRegistrationOptions()
    {
        // Both length bytes are read on each call, and they must already hold their final values
        // for this position to be right.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUM_REGISTRATION_OPTIONS_OFFSET +
                getLengthBearerSpecificTimers() + getLengthOfCapacityManagement());
    }


    /**
     * @see com.bridenia.rf.lips.messages.mobile.IRegOption#setNumberRegistrationOptions(short)
     */
    @Override
    public void setNumberRegistrationOptions(short srv)
    {
        // The count is written at the position implied by the current length bytes; changing
        // either length afterwards leaves this byte at its old position.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUM_REGISTRATION_OPTIONS_OFFSET + getLengthBearerSpecificTimers() +
                getLengthOfCapacityManagement(), srv);
    }


    @Override
    public RegistrationOptionsIterator getOptionsIterator()
    {
        // A new iterator over this message is built on every call.
        return new RegistrationOptionsIterator(this);
    }

    @Override
    public int length()
    {
        // LENGTH OF THE VARIABLE FIELDS CALCULATION
        return REGISTRATION_OPTIONS_OFFSET + getLengthBearerSpecificTimers() + getLengthOfCapacityManagement();
    }
}
