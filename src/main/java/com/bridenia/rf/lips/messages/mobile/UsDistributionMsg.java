/*
 * Reads and writes the fields of a user service distribution message (id 0x98) directly in a
 * pooled byte buffer, after the common header handled by AbstractUserServiceMsg. After that header
 * come a 9-byte sender alias, a destination user id, a source extended voice group id, a one-byte
 * service content length and then the service content itself. The user id and the voice group id
 * each have a short and a long form, detected from the bytes already in the buffer, so every later
 * offset adds the extra bytes of each earlier id. Fields must therefore be written front to back:
 * caller id, destination id, voice group id, service length, then content.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;
import java.nio.charset.StandardCharsets;

public class UsDistributionMsg extends AbstractUserServiceMsg
{
    private static final long serialVersionUID    = 7936192383952721871L;
    
    private static final short MESSAGE_ID      = 0x98;
    
    /**
     * Sizes of the short forms; destCallerIdExtraBytes and sourceExtendedVGIdExtraBytes add 3 and
     * 4 bytes when the ids are in long form.
     */
    private static final int SENDER_ALIAS_LENGTH            = 9;
    private static final int DEST_EXTENDED_VG_ID_LENGTH     = 3;
    protected static final int DEST_USERID_LENGTH           = 6;
    private static final int SERVICE_MSG_LENGTH_LENGTH      = 1;
    private static final int OPTIONAL_ADDITIONAL_CONTENT_LENGTH = 0;

    /**
     * Offsets assume short forms and no caller id extra bytes, measured from the end of the base
     * header: alias at +0, destination id at +9, voice group id at +15, service length at +18,
     * content at +19.
     */
    private static final int SENDER_ALIAS_OFFSET            =
                                       AbstractUserServiceMsg.MSG_LENGTH;
    protected static final int DEST_USERID_OFFSET             =
                                       SENDER_ALIAS_OFFSET + SENDER_ALIAS_LENGTH;
    private static final int DEST_EXTENDED_VG_ID_OFFSET     = 
                                       DEST_USERID_OFFSET + DEST_USERID_LENGTH;
    private static final int SERVICE_MSG_LENGTH_OFFSET      =
                                       DEST_EXTENDED_VG_ID_OFFSET + DEST_EXTENDED_VG_ID_LENGTH;
    private static final int OPTIONAL_ADDITIONAL_CONTENT_OFFSET = 
                                       SERVICE_MSG_LENGTH_OFFSET + SERVICE_MSG_LENGTH_LENGTH;

    /**
     * Fixed part of the message with every id in short form; numBytesInMessage adds the long-form
     * bytes and the content bytes to it.
     */
    private static final int MSG_LENGTH                     =
                                       OPTIONAL_ADDITIONAL_CONTENT_OFFSET;
    

    public UsDistributionMsg(BytePoolObject msgBuffer)
        throws MessageException
    {
        super(msgBuffer);
    }
    
    public UsDistributionMsg(short callIdSize, BytePoolObject msgBuffer)
        throws MessageException
    {
        super(callIdSize, UsDistributionMsg.MESSAGE_ID, msgBuffer);
    }
    

    @Override
    public int numBytesInMessage()
    {
        // Example with all ids short, no caller id extra bytes and a service length of 20: header
        // + 19 + 0 + 0 + 0 + 20 + 0, so header + 39 bytes.
        return MSG_LENGTH +
               destCallerIdExtraBytes() +
               super.callerIdExtraBytes() +
               sourceExtendedVGIdExtraBytes() + 
               getServiceMessageLength() + 
               OPTIONAL_ADDITIONAL_CONTENT_LENGTH;
    }

    /**
     * Writes the UTF-8 bytes of the alias, at most 9 and never splitting a character, but no
     * padding, so stale bytes past a short alias remain.
     */
    public void setSenderAlias(String senderAlias)
    {
        // The alias is the first field after the header, so only the caller id form shifts it.
        int offset = SENDER_ALIAS_OFFSET + callerIdExtraBytes();
        
        if (senderAlias != null)
        {
            int ii = 0;
            byte [] bytes = senderAlias.getBytes(StandardCharsets.UTF_8);
            int limit = Math.min(bytes.length, SENDER_ALIAS_LENGTH);
            // If the cut at 9 lands on a UTF-8 continuation byte (10xxxxxx), back off to the start
            // of that character so it is dropped whole; for "abcdefgh" followed by a two-byte
            // character the 10 bytes are cut at 8, not 9.
            while (limit > 0 && limit < bytes.length && (bytes[limit] & 0xC0) == 0x80)
            {
                limit--;
            }

            while (ii < limit)
            {
                ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                                offset++,
                                                (short) (bytes[ii++]));
            }
        }
    }
    
    public String getSenderAlias()
    {
        int offset = SENDER_ALIAS_OFFSET + callerIdExtraBytes();
        
        // All 9 bytes are always decoded, so padding or stale bytes after a shorter alias become
        // part of the string, and malformed UTF-8 decodes to replacement characters.
        byte[] ba =
            ByteArrayHelper.getByteArray(getMsgBuffer(), offset, SENDER_ALIAS_LENGTH);

        String senderAlias = new String(ba, StandardCharsets.UTF_8);

        return senderAlias;
    }

    /**
     * The destination id grows from 6 to 9 bytes in long form, and every field after it adds these
     * bytes to its offset.
     */
    protected final int destCallerIdExtraBytes()
    {
        return isDestCallerIdLongForm() ? 3 : 0;
    }

    public boolean isDestCallerIdLongForm()
    {
        // The form is read from the buffer, so the destination id must be written before any later
        // field is read or written.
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

    /**
     * The voice group id grows from 3 to 7 bytes in long form.
     */
    private int sourceExtendedVGIdExtraBytes()
    {
        return isSourceExtendedVGIdExtraBytes() ? 4 : 0;
    }
    
    public boolean isSourceExtendedVGIdExtraBytes()
    {
        // This field sits after the destination id, so its position depends on both the caller id
        // form and the destination id form.
        return ByteArrayHelper.isLongFormVGId16Bit(getMsgBuffer(),
                                DEST_EXTENDED_VG_ID_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
    }
    
    public void setSourceExtendedVGId(VoiceGroupId sourceExtendedVGId)
    {
        ByteArrayHelper.setVoiceGroupId(this,
                                        DEST_EXTENDED_VG_ID_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes(),
                                        sourceExtendedVGId);
    }
    
    public VoiceGroupId getSourceExtendedVGId()
    {
        return ByteArrayHelper.getVoiceGroupId(this,
                                               DEST_EXTENDED_VG_ID_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
    }
    

    public short getServiceMessageLength()
    {
        // The length is a single unsigned byte, so the service content is at most 255 bytes.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                        SERVICE_MSG_LENGTH_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes() + sourceExtendedVGIdExtraBytes());
    }

    public void setServiceMessageLength(short length)
    {
        // Written after all three ids so that both this offset and the limit derived by
        // numBytesInMessage see their final forms.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        SERVICE_MSG_LENGTH_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes() + sourceExtendedVGIdExtraBytes(),
                                        length);
        
        // After this is set we can establish the true length of the buffer
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }
    
    public int getServiceMessageOffset()
    {
        // Start of the service content, just after the length byte; it moves with the forms of all
        // three ids.
        return OPTIONAL_ADDITIONAL_CONTENT_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes() + sourceExtendedVGIdExtraBytes();
    }
    
    public ServiceMessagesIterator getServicesIterator()
    {
        // The iterator walks the content in the same pooled buffer from that offset, so the length
        // and the ids must already be in place.
        return new ServiceMessagesIterator(getBytePoolObject(), getServiceMessageOffset());
    }
}
