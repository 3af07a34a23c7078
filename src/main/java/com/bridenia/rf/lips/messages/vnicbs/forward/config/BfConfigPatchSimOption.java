/*
 * Reads and writes one PatchSimuselect configuration record inside a shared pool buffer. The
 * record's start offset is kept in this object, and the superclass receives only the buffer. Every
 * accessor adds a fixed field offset to that start and goes through ByteArrayHelper, so accessors
 * can be called in any order and write straight into the buffer. A 41-byte fixed header (length,
 * type, SAID, key and priority fields, timers, vocoder, entity count) is followed by entity data
 * whose extent comes from the length byte at position 0.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.persistence.entity.IVgPriorityClass;
import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class BfConfigPatchSimOption extends AbstractMsg
{
    private static final long serialVersionUID = -2606497666971049621L;
    
    /**
     * Start of this record in the buffer, and the base for every field offset below; it is
     * assigned only in the constructor.
     */
    private int offset;
    
    /**
     * Fields follow without gaps: each offset is the previous offset plus its length, e.g. key id
     * at 7 with length 2 puts preemption priority at 9.
     */
    private static final int LENGTH_OF_PATCHSIMUSELECT_OFFSET = 0;
    private static final int LENGTH_OF_PATCHSIMUSELECT_LENGTH = 1;
    
    private static final int TYPE_OFFSET = 1;
    private static final int TYPE_LENGTH = 1;
    
    private static final int SAID_OFFSET = 2;
    private static final int SAID_LENGTH = 4;
            
    private static final int ALGORITHM_OFFSET = 6;
    private static final int ALGORITHM_LENGTH = 1;
    
    private static final int KEY_ID_OFFSET = 7;
    private static final int KEY_ID_LENGTH = 2;
    
    private static final int PREEMPTION_PRIORITY_OFFSET = 9;
    private static final int PREEMPTION_PRIORITY_LENGTH = 1;
    
    private static final int SAID_SEQUENCE_NUMBER_OFFSET = 10;
    private static final int SAID_SEQUENCE_NUMBER_LENGTH = 1;
    
    private static final int INTRA_VG_PRIORITY_OFFSET = 11;
    /**
     * The three 7-byte priority-class blocks occupy bytes 11-17, 18-24 and 26-32, with the single
     * queueing-priority byte at 25 sitting between the last two.
     */
    private static final int INTRA_VG_PRIORITY_LENGTH = 7;
    
    private static final int INTER_VG_PRIORITY_OFFSET = 18;
    private static final int INTER_VG_PRIORITY_LENGTH = 7;
    
    private static final int VG_QUEUEING_PRIORITY_OFFSET = 25;
    private static final int VG_QUEUEING_PRIORITY_LENGTH = 1;
    
    private static final int QUEUING_PRIORITY_OFFSET = 26;
    private static final int QUEUEING_PRIORITY_LENGTH = 7;
    
    private static final int HANG_TIMER_OFFSET = 33;
    private static final int HANG_TIMER_LENGTH = 1;
    
    private static final int CONFIRMED_CALL_TIMER_OFFSET = 34;
    private static final int CONFIRMED_CALL_TIMER_LENGTH = 1;
    
	private static final int EMERGENCY_FLAG_OFFSET = 35;
	private static final int EMERGENCY_FLAG_LENGTH = 1;
    
    private static final int PREFERRED_VOCODER_OFFSET = 36;
    private static final int PREFERRED_VOCODER_LENGTH = 2;
    
    private static final int TRANSCODING_ALLOWED_OFFSET = 38;
    private static final int TRANSCODING_ALLOWED_LENGTH = 2;
    
    private static final int NUMBER_OF_ENTITIES_OFFSET = 40;
    private static final int NUMBER_OF_ENTITIES_LENGTH = 1;
    
    /**
     * Equals the entity-count offset 40 plus its one-byte length; everything from here to the end
     * of the record is entity data.
     */
    private static final int ENTITIES_OFFSET = 41;
    
    
    public BfConfigPatchSimOption(BytePoolObject msgBuffer, int offset)
    {
        super(msgBuffer);
        this.offset = offset;
    }
    
    /**
     * The record size is read from its own first byte, so it is at most 255. It is correct only if
     * setLengthOfPatchSimuselect was given a value covering the header plus the entity bytes,
     * because no method here recomputes it.
     */
    public int numBytesInMessage()
    {
        return getLengthOfPatchSimuselect();
    }
    
    public int getOffset()
    {
        return offset;
    }
    
    public short getLengthOfPatchSimuselect()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + LENGTH_OF_PATCHSIMUSELECT_OFFSET);
    }
    
    public void setLengthOfPatchSimuselect(short lengthOfPatchSimuselect)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + LENGTH_OF_PATCHSIMUSELECT_OFFSET, lengthOfPatchSimuselect);
    }
    
    public short getType()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + TYPE_OFFSET);
    }
    
    public void setType(short type)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + TYPE_OFFSET, type);
    }
    
    /**
     * The SAID is always read as a 4-byte voice group id from bytes 2 to 5; no short-form check is
     * made here.
     */
    public VoiceGroupId getSAID()
    {
        return ByteArrayHelper.get4ByteVoiceGroupId(this.getMsgBuffer()
            ,this.getOffset() + SAID_OFFSET);
    }
    
    public void setSAID(VoiceGroupId saId)
    {
        ByteArrayHelper.set4ByteVoiceGroupId(this.getMsgBuffer()
            ,this.getOffset() + SAID_OFFSET, saId);
    }
    
    public short getAlgorithmId()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + ALGORITHM_OFFSET);
    }
    
    public void setAlgorithmId(short algorithmId)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + ALGORITHM_OFFSET, algorithmId);
    }
    
    /**
     * Key id spans bytes 7 and 8 as an unsigned 16-bit value, so it ranges from 0 to 65535.
     */
    public int getKeyId()
    {
        return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer()
            , this.getOffset() + KEY_ID_OFFSET);
    }

    public void setKeyId(int keyId)
    {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer()
            , this.getOffset() + KEY_ID_OFFSET, keyId);
    }
    
    public short getPreemptionPriority()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + PREEMPTION_PRIORITY_OFFSET);
    }
    
    public void setPreemptionPriority(short priority)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + PREEMPTION_PRIORITY_OFFSET, priority);
    }
    
    public short getSAIDSequenceNumber()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + SAID_SEQUENCE_NUMBER_OFFSET);
    }
    
    public void setSAIDSequenceNumber(short saidSequenceNumber)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + SAID_SEQUENCE_NUMBER_OFFSET, saidSequenceNumber);
    }
    
    /**
     * Passes the caller's priority-class object to ByteArrayHelper.getVgPriorityClass together
     * with the start of the 7-byte block at 11, and returns whatever that helper returns.
     */
    public IVgPriorityClass getIntraPriorityClass(IVgPriorityClass interClass)
    {
        return ByteArrayHelper.getVgPriorityClass(interClass
            ,this.getMsgBuffer(), this.getOffset() + INTRA_VG_PRIORITY_OFFSET);
    }
    
    public void setIntraPriorityClass(IVgPriorityClass intraClass)
    {
        ByteArrayHelper.setVgPriorityClass(this.getMsgBuffer(), this.getOffset() + INTRA_VG_PRIORITY_OFFSET, intraClass);
    }
    
    /**
     * Same as the intra getter, but on the block starting at 18.
     */
    public IVgPriorityClass getInterPriorityClass(IVgPriorityClass interClass)
    {
        return ByteArrayHelper.getVgPriorityClass(interClass
            ,this.getMsgBuffer(), this.getOffset() + INTER_VG_PRIORITY_OFFSET);
    }
    
    public void setInterPriorityClass(IVgPriorityClass interClass)
    {
        ByteArrayHelper.setVgPriorityClass(this.getMsgBuffer(), this.getOffset() + INTER_VG_PRIORITY_OFFSET, interClass);

    }
    
    /**
     * Reads the single byte at 25, not the 7-byte queueing class block that starts at 26.
     */
    public short getQueuingPriority()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + VG_QUEUEING_PRIORITY_OFFSET);
    }
    
    public void setQueuingPriority(short queuingPriority)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + VG_QUEUEING_PRIORITY_OFFSET, queuingPriority);
    }
    
    /**
     * Reads the 7-byte block at 26 through the same helper used for the intra and inter classes.
     */
    public IVgPriorityClass getQueuingPriorityClass(IVgPriorityClass queuingPriorityClass)
    {
        return ByteArrayHelper.getVgPriorityClass(queuingPriorityClass
            ,this.getMsgBuffer(), this.getOffset() + QUEUING_PRIORITY_OFFSET);
    }
    
    public void setQueuingPriorityClass(IVgPriorityClass queuingClass)
    {
        ByteArrayHelper.setVgPriorityClass(this.getMsgBuffer()
            , this.getOffset() + QUEUING_PRIORITY_OFFSET, queuingClass);
    }
    
   
    public short getHangTimer()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffset() + HANG_TIMER_OFFSET);
    }

   
    public void setHangTimer(short hangTimer)
    {
         ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),this.getOffset() + HANG_TIMER_OFFSET, hangTimer);
    }
    
    public short getConfirmedCallInitiationTimer()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffset() + CONFIRMED_CALL_TIMER_OFFSET);
    }

    
    public void setConfirmedCallInitiationTimer(short confirmedCallInitiationTimer)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),this.getOffset() + CONFIRMED_CALL_TIMER_OFFSET, confirmedCallInitiationTimer);
    }
    
    /**
     * The flag is returned as an unsigned byte, so any value from 0 to 255 comes back as a number
     * rather than a boolean.
     */
    public short getEmergencyFlag()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffset() + EMERGENCY_FLAG_OFFSET);
    }

    public void setEmergencyFlag(short emergencyFlag)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),this.getOffset() + EMERGENCY_FLAG_OFFSET, emergencyFlag);
    }
    
   
	/**
	 * Vocoder and transcoding fields are unsigned 16-bit values at bytes 36-37 and 38-39.
	 */
	public int getPreferredVocoder()
    {
	    return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), this.getOffset() + PREFERRED_VOCODER_OFFSET);
    }

	
    public void setPreferredVocoder(int preferredVocoder)
    {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), this.getOffset() + PREFERRED_VOCODER_OFFSET, preferredVocoder);
    }
    
    public int getTranscodingAllowed()
    {
        return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), this.getOffset() + TRANSCODING_ALLOWED_OFFSET);
    }

    public void setTranscodingAllowed(int transcoding)
    {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), this.getOffset() + TRANSCODING_ALLOWED_OFFSET, transcoding);
    }
    
    /**
     * getPatchSimuselectEntities uses this count byte at 40 to decide how many entities to decode,
     * independent of the length byte.
     */
    public short getNumberOfEntities()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + NUMBER_OF_ENTITIES_OFFSET);
    }
    
    /**
     * Nothing in this class keeps this count in step with the array passed to
     * setPatchSimuselectEntities, so both must be set.
     */
    public void setNumberOfEntities(short numberOfEntities)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer()
            ,this.getOffset() + NUMBER_OF_ENTITIES_OFFSET, numberOfEntities);
    }
    
    public PatchSimuselectEntity[] getPatchSimuselectEntities()
    {
        return ByteArrayHelper.getPatchSimuSelectEntities(this.getMsgBuffer(), this.getOffset() + ENTITIES_OFFSET, this.getNumberOfEntities());
    }
    
    /**
     * Writes entities from byte 41 onward; the count at 40 and the length at 0 are separate fields
     * that this method leaves as they are.
     */
    public void setPatchSimuselectEntities(PatchSimuselectEntity[] patchSimuselectEntities)
    {
        ByteArrayHelper.setPatchSimuSelectEntities(this.getMsgBuffer(), this.getOffset() + ENTITIES_OFFSET, patchSimuselectEntities);
    }
    
    /**
     * Copies the raw entity region, sized as the length byte minus the 41-byte header. For
     * example, a length of 53 yields 12 bytes from offset + 41, so the length must be at least 41.
     */
    public byte[] getPatchSimuselectEntityBytes()
    {
        return ByteArrayHelper.getByteArray(this.getMsgBuffer(), this.getOffset() + ENTITIES_OFFSET, (this.getLengthOfPatchSimuselect() - ENTITIES_OFFSET));
    }
    
    /**
     * Writes the whole array starting at byte 41 but does not store its length. The length byte
     * should therefore become 41 plus the array length, so that numBytesInMessage and the getter
     * above agree.
     */
    public void setPatchSimuselectEntityBytes(byte[] patchSimuselectEntities)
    {
        ByteArrayHelper.setByteArray(this.getMsgBuffer(), this.getOffset() + ENTITIES_OFFSET, patchSimuselectEntities.length, patchSimuselectEntities);
    }
	
	/**
	 * Reports true unconditionally for this record type.
	 */
	@Override
	public boolean isSupportExtendedForm() 
	{
		return true;
	}
}
