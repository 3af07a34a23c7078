/*
 * Reads and writes an init request user service message (id 0x96) in a pooled byte buffer, using
 * the same layout as the distribution message. After the base header come a 9-byte sender alias, a
 * destination user id, a target extended voice group id, a one-byte service content length and the
 * service content. Short and long forms of the ids are read back from the buffer, so each later
 * field's offset adds the extra bytes of the earlier ids and fields must be written front to back.
 * Through IVoiceGroupIdMsg, the target extended voice group id is also exposed as the message's
 * generic voice group id.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class UsInitReqMsg extends AbstractUserServiceMsg implements IVoiceGroupIdMsg
{
    private static final long serialVersionUID    = 7936192383952721871L;
    
    private static final short MESSAGE_ID      = 0x96;
    
    /**
     * The address combines the two values as agency * 10000 + user: 1677 * 10000 + 7212 =
     * 16777212, so the user value fills the low four decimal digits.
     */
    public static final int GENERIC_FNE_AGENCY = 1677;
    public static final int GENERIC_FNE_USER   = 7212;

    public static final long GENERIC_FNE_ADDRESS = GENERIC_FNE_AGENCY * 10000 + GENERIC_FNE_USER;

    /**
     * Short-form sizes; the destination id grows by 3 bytes and the voice group id by 4 bytes in
     * long form.
     */
    private static final int SENDER_ALIAS_LENGTH            = 9;
    private static final int DEST_EXTENDED_VG_ID_LENGTH     = 3;
    protected static final int DEST_USERID_LENGTH           = 6;
    private static final int SERVICE_MSG_LENGTH             = 1;
    private static final int OPTIONAL_ADDITIONAL_CONTENT_LENGTH = 0;

    /**
     * Offsets from the end of the base header, with short forms and no caller id extra bytes:
     * alias +0, destination id +9, voice group id +15, service length +18, content +19.
     */
    private static final int SENDER_ALIAS_OFFSET            =
                                       AbstractUserServiceMsg.MSG_LENGTH;
    protected static final int DEST_USERID_OFFSET             =
                                       SENDER_ALIAS_OFFSET + SENDER_ALIAS_LENGTH;
    private static final int DEST_EXTENDED_VG_ID_OFFSET     = 
                                       DEST_USERID_OFFSET + DEST_USERID_LENGTH;
    private static final int SERVICE_MSG_OFFSET             =
                                       DEST_EXTENDED_VG_ID_OFFSET + DEST_EXTENDED_VG_ID_LENGTH;
    private static final int OPTIONAL_ADDITIONAL_CONTENT_OFFSET = 
                                       SERVICE_MSG_OFFSET + SERVICE_MSG_LENGTH;

    private static final int MSG_LENGTH                     =
                                       OPTIONAL_ADDITIONAL_CONTENT_OFFSET;
    

    public UsInitReqMsg(BytePoolObject msgBuffer)
        throws MessageException
    {
        super(msgBuffer);
    }
    
    public UsInitReqMsg(short callIdSize, BytePoolObject msgBuffer)
        throws MessageException
    {
        super(callIdSize, UsInitReqMsg.MESSAGE_ID, msgBuffer);
    }
    

    @Override
    public int numBytesInMessage()
    {
        // Example with a long-form destination id, a short voice group id, no caller id extra
        // bytes and a service length of 10: header + 19 + 3 + 0 + 10 = header + 32.
        return MSG_LENGTH +
               callerIdExtraBytes() +
               destCallerIdExtraBytes() +
               targetExtendedVoiceGroupIdExtraBytes() +
               getServiceMessageLength() +
               OPTIONAL_ADDITIONAL_CONTENT_LENGTH;
    }

    public int getServiceMessageOffset()
    {
        // First byte of the service content, after the length byte; it is shifted by the long form
        // of every earlier id.
        return OPTIONAL_ADDITIONAL_CONTENT_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes() + targetExtendedVoiceGroupIdExtraBytes();
    }
    
    public void setSenderAlias(String senderAlias)
    {
        // The alias is the first field after the header, so only the caller id form shifts it.
        int offset = SENDER_ALIAS_OFFSET + callerIdExtraBytes();
        
        // A null alias leaves the 9 alias bytes as they are.
        if (senderAlias != null)
        {
            ByteArrayHelper.setString(getMsgBuffer(), offset, senderAlias, SENDER_ALIAS_LENGTH);
        }
    }
    
    public String getSenderAlias()
    {
        int offset = SENDER_ALIAS_OFFSET + callerIdExtraBytes();
        
        return ByteArrayHelper.getString(getMsgBuffer(), offset, SENDER_ALIAS_LENGTH);
    }

    protected final int destCallerIdExtraBytes()
    {
        // Long form makes the destination id 9 bytes instead of 6.
        return isDestCallerIdLongForm() ? 3 : 0;
    }

    public boolean isDestCallerIdLongForm()
    {
        // Read from the buffer, so the destination id must be written before the voice group id,
        // the length or the content.
        return ByteArrayHelper.isLongForm(getMsgBuffer(),
                                          DEST_USERID_OFFSET + callerIdExtraBytes());
    }

    public void setDestCallerId(UserId destCallerId)
    {
        ByteArrayHelper.setUserId(this,
                                  DEST_USERID_OFFSET + callerIdExtraBytes(),
                                  destCallerId);
    }

    public UserId getDestCallerId()
    {
        return ByteArrayHelper.getUserId(getMsgBuffer(),
                                         DEST_USERID_OFFSET + callerIdExtraBytes());
    }

    private int targetExtendedVoiceGroupIdExtraBytes()
    {
        // Long form makes the voice group id 7 bytes instead of 3.
        return isTargetExtendedVoiceGroupIdLongForm() ? 4 : 0;
    }
    
    public boolean isTargetExtendedVoiceGroupIdLongForm()
    {
        // The offset depends on the destination id form, so that id is written first.
        return ByteArrayHelper.isLongFormVGId16Bit(getMsgBuffer(),
                            DEST_EXTENDED_VG_ID_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
    }
    
    public void setTargetExtendedVoiceGroupId(VoiceGroupId targetExtendedVoiceGroupId)
    {
        ByteArrayHelper.setVoiceGroupId(this,
                            DEST_EXTENDED_VG_ID_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes(),
                            targetExtendedVoiceGroupId);
    }
    
    public VoiceGroupId getTargetExtendedVoiceGroupId()
    {
        return ByteArrayHelper.getVoiceGroupId(this,
               DEST_EXTENDED_VG_ID_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
    }
    
    public short getServiceMessageLength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                               SERVICE_MSG_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes() + targetExtendedVoiceGroupIdExtraBytes());
    }

    public void setServiceMessageLength(short length)
    {
        // Writes only the length byte; the buffer limit is not changed here.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        SERVICE_MSG_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes() + targetExtendedVoiceGroupIdExtraBytes(),
                                        length);
    }

    public ServiceMessagesIterator getServicesIterator()
    {
        // The iterator reads the content from the shared pooled buffer, at the offset computed
        // from the current id forms.
        return new ServiceMessagesIterator(getBytePoolObject(), getServiceMessageOffset());
    }
    
    @Override
    public void setVoiceGroupId(VoiceGroupId voiceGroupId)
    {
        // Generic voice group access maps onto the target extended voice group id, in both
        // directions.
        setTargetExtendedVoiceGroupId(voiceGroupId);
    }

    @Override
    public VoiceGroupId getVoiceGroupId()
    {
        return getTargetExtendedVoiceGroupId();
    }

}
