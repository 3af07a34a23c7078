/*
 * Reads an add-voice-group option that carries a text alias. The layout is fixed: both voice group
 * ids are always four bytes, so no field depends on the protocol version. The fixed fields run
 * from the option id byte through the message report type, and then come an alias length byte, an
 * encoding scheme byte and the alias bytes. Only the total size varies, and numBytesInMessage()
 * reads the alias length byte from the buffer to work it out.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.persistence.entity.IVgPriorityClass;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class BfConfigAddVgWithAliasMsg extends AbstractConfigMsg
{

    /**
     * Offsets count from the option id byte at the record start and are never shifted, unlike
     * those in BfConfigAddVgMsg.
     */
    private static final int VOICE_GROUP_ID_OFFSET = 1;
    private static final int VOICE_GROUP_ID_LENGTH = 4;

    private static final int SPNI_OFFSET = 5;
    private static final int SPNI_LENGTH = 2;

    private static final int HANG_TIMER_OFFSET = 7;
    private static final int HANG_TIMER_LENGTH = 1;

    private static final int RUTHLESS_OFFSET = 8;
    private static final int RUTHLESS_LENGTH = 1;

    private static final int PREEMPTION_PRIORITY_OFFSET = 9;
    private static final int PREEMPTION_PRIORITY_LENGTH = 1;

    private static final int INTRA_PRIORITY_CLASS_OFFSET = 10;
    private static final int INTRA_PRIORITY_CLASS_LENGTH = 7;

    private static final int INTER_PRIORITY_CLASS_OFFSET = 17;
    private static final int INTER_PRIORITY_CLASS_LENGTH = 7;

    private static final int QUEUE_PRIORITY_OFFSET = 24;
    private static final int QUEUE_PRIORITY_LENGTH = 1;

    private static final int QUEUE_PRIORITY_CLASS_OFFSET = 25;
    private static final int QUEUE_PRIORITY_CLASS_LENGTH = 7;

    private static final int CONFIRMED_CALL_INITIATION_TIMER_OFFSET = 32;
    private static final int CONFIRMED_CALL_INITIATION_TIMER_LENGTH = 1;

    private static final int ANNOUNCEMENT_GROUP_OFFSET = 33;
    private static final int ANNOUNCEMENT_GROUP_LENGTH = 4;

    private static final int PREFERRED_VOCODER_OFFSET = 37;
    private static final int PREFERRED_VOCODER_LENGTH = 2;

    private static final int TRANSCODING_ALLOWED_OFFSET = 39;
    private static final int TRANSCODING_ALLOWED_LENGTH = 2;

    private static final int GROUP_TYPE_OFFSET = 41;
    private static final int GROUP_TYPE_LENGTH = 1;

    private static final int REGION_CODE_OFFSET = 42;
    private static final int REGION_CODE_LENGTH = 2;

    private static final int MESSAGE_REPORT_TYPE_OFFSET = 44;
    private static final int MESSAGE_REPORT_TYPE_LENGTH = 1;
    
	/**
	 * ALIAS_LENGTH is the width of this length byte itself, 1, not the size of the alias.
	 */
	private static final int ALIAS_LENGTH_OFFSET = 45;
	private static final int ALIAS_LENGTH = 1;

	private static final int ALIAS_ENCODING_SCHEME_OFFSET = 46;
	private static final int ALIAS_ENCODING_SCHEME_LENGTH = 1;

	private static final int ALIAS_OFFSET = 47;

    private static final long serialVersionUID = -8887586436419167730L;

    public BfConfigAddVgWithAliasMsg(BytePoolObject bpo, int offset)
    {
        super(bpo, offset);
    }

    @Override
    public int numBytesInMessage()
    {
        // ALIAS_OFFSET already counts the option id byte, so super is not added. Example: a length
        // byte of 5 gives 47 + 5 - 1 = 51 bytes, which matches getAlias() reading 4 bytes from
        // offset 47.
        return ALIAS_OFFSET + getAliasLength() - 1; 
    }

    public VoiceGroupId getVoiceGroupId()
    {
        // Returns the helper's VoiceGroupId object itself, not just its numeric id as
        // BfConfigAddVgMsg does.
        return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffest() + VOICE_GROUP_ID_OFFSET);
    }

    public int getSpni()
    {
        // No extra-bytes shift is added, because this layout already places four-byte ids at these
        // fixed offsets.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + SPNI_OFFSET);
    }

    public short getHangTimer()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + HANG_TIMER_OFFSET);
    }

    public short getPreemptionPriority()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + PREEMPTION_PRIORITY_OFFSET);
    }

    /**
     * Each priority class field is seven bytes; the caller supplies the IVgPriorityClass instance
     * that is passed to the helper.
     */
    public IVgPriorityClass getIntraPriorityClass(IVgPriorityClass vgPriorityClass)
    {
        return ByteArrayHelper.getVgPriorityClass(vgPriorityClass, getMsgBuffer(),
                super.getOffest() + INTRA_PRIORITY_CLASS_OFFSET);
    }

    public IVgPriorityClass getInterPriorityClass(IVgPriorityClass vgPriorityClass)
    {
        return ByteArrayHelper.getVgPriorityClass(vgPriorityClass, getMsgBuffer(),
                super.getOffest() + INTER_PRIORITY_CLASS_OFFSET);
    }

    public short getQueuingPriority()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + QUEUE_PRIORITY_OFFSET);
    }

    public IVgPriorityClass getQueuingPriorityClass(IVgPriorityClass vgPriorityClass)
    {
        return ByteArrayHelper.getVgPriorityClass(vgPriorityClass, getMsgBuffer(),
                super.getOffest() + QUEUE_PRIORITY_CLASS_OFFSET);
    }

    public short getConfirmedCallInitiationTimer()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                super.getOffest() + CONFIRMED_CALL_INITIATION_TIMER_OFFSET);
    }

    /**
     * The four-byte announcement group fills offsets 33..36, so the vocoder follows at 37.
     */
    public VoiceGroupId getAnnouncementGroup()
    {
        return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffest() + ANNOUNCEMENT_GROUP_OFFSET);
    }

    public int getPreferredVocoder()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + PREFERRED_VOCODER_OFFSET);
    }

    public int getTranscodingAllowed()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + TRANSCODING_ALLOWED_OFFSET);
    }

    public short getGroupType()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + GROUP_TYPE_OFFSET);
    }

    /**
     * Region code and message report type are read at every protocol version, with no fallback
     * values.
     */
    public int getRegionCode()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + REGION_CODE_OFFSET);
    }

    public short getMessageReportType()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + MESSAGE_REPORT_TYPE_OFFSET);
    }
    
    /**
     * Read unsigned, 0..255; getAlias() and numBytesInMessage() both treat the alias as this value
     * minus one bytes long.
     */
    public short getAliasLength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + ALIAS_LENGTH_OFFSET);
    }

    public short getAliasEncodingScheme()
    {
        // getAlias() does not use this byte when reading the alias.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + ALIAS_ENCODING_SCHEME_OFFSET);
    }

    public String getAlias()
    {
        // Reads length-minus-one bytes starting at 47; for example, a length byte of 6 yields 5
        // alias bytes.
        return ByteArrayHelper.getString(getMsgBuffer(), super.getOffest() + ALIAS_OFFSET, getAliasLength() - 1);
    }

}
