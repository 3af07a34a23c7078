package com.bridenia.rf.lips.messages.vnicmes;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;

import java.nio.Buffer;

/**
 * Base class for VNIC MES messages carrying a site ID, a user ID and a VINI.
 * 
 *
 */
public abstract class AbstractSiteIdUserIdViniMsg extends AbstractVnicMesMsg
{
    /** User Id length in byte. */
    public static final int USER_ID_LENGTH = 6;
    
    /** Serial version id. */
    private static final long serialVersionUID = 7549373040567398031L;

    /** Message length in byte. */
    protected static final int MSG_LENGTH = 19;
    /** The site ID length in byte. */
    private static final int SITE_ID_LENGTH = 2;
    
    /** The site ID offset in byte. */
    private static final int SITE_ID_OFFSET = AbstractVnicMesMsg.MSG_LENGTH;
    
    /** The user ID offset in byte. */
    private static final int USER_ID_OFFSET = SITE_ID_OFFSET + SITE_ID_LENGTH;
    
    /** The VINI length in byte. */
    private static final int VINI_LENGTH = 8;
    
    /** The VINI offset in byte. */
    private static final int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
    /**
     * A value of 0 means the hash has not been computed yet. A hash that really comes out as 0 is
     * recomputed on every call.
     */
    private int msgHashCode = 0;

    /**
     * Create a new instance of this message type.
     * @param messageSource the BytePoolObject into which the contents of the message
     * will be placed.
     * @throws MessageException the exception that may be thrown if an error occurs
     * during the creation of the message
     */
    public AbstractSiteIdUserIdViniMsg(BytePoolObject messageSource) throws MessageException
    {
        super( messageSource);
    }
    /**
     * Create a new instance of this message type.
     * @param msgId the message Identifier
     * @param msgVersion the message version
     * @param messageSource the BytePoolObject into which the contents of the message
     * will be placed.
     * @throws MessageException the exception that may be thrown if an error occurs
     * during the creation of the message
     */
    public AbstractSiteIdUserIdViniMsg(short msgId, short msgVersion, BytePoolObject messageSource) throws MessageException
    {
        super(msgId, msgVersion, messageSource);
    }
    @Override
    public int getMsgHashCode()
    {
        // The hash is computed once and cached, so later changes to the user ID or the header do
        // not change it.
        if (this.msgHashCode == 0)
        {
            int uid = getUserId().getUserId();
            // Mix the user ID into the top byte of the base hash code.
            int uidHash = uid << 24;
            int h = super.getMsgHashCode();
            msgHashCode = h + uidHash;
        }
        return this.msgHashCode;
    }

    /**
     * Get the number of bytes used by this message.
     * @return the number of bytes used by the message
     */
    public int numBytesInMessage()
    {
        // MSG_LENGTH is the short form size: a header of 3 bytes, a site ID of 2, a user ID of 6
        // and a VINI of 8, which makes 19.
        return (MSG_LENGTH + callerIdExtraBytes());
    }

    /** @return the number of extra bytes needed for the long format caller ID */ 
    protected final int callerIdExtraBytes()
    {
        // A long form user ID takes three extra bytes, and every field after the user ID moves by
        // that amount.
        return isUserIdLongForm() ? 3 : 0;
    }
    
    /**
     * Returns true when the caller ID is long form
     * @return true when long form, false when short form
     */
    public boolean isUserIdLongForm()
    {
        return ByteArrayHelper.isLongForm(super.getMsgBuffer(), USER_ID_OFFSET);
    }
    /** Get the site ID value for this message.
     * @return the site id value corresponding the contents of the site ID field
     * in the Byte Pool object used to construct this message instance */
    public int getSiteId()
    {
        return ByteArrayHelper.getUnsignedShort(super.getMsgBuffer(), SITE_ID_OFFSET);
    }

    /** set the site ID value for this message.
     * @param siteId the site ID value . */
    public void setSiteId(int siteId)
    {
        ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), SITE_ID_OFFSET, siteId);
    }

    /** Get the user ID value for this message.
     * @return the user id value corresponding to the contents of the user ID field
     * in the Byte Pool object used to construct this message instance */
    public UserId getUserId()
    {
        return ByteArrayHelper.getUserId(super.getMsgBuffer(), USER_ID_OFFSET);
    }

    /** Set the user ID value for this message.
     * @param userId The user ID to set. */
    public void setUserId(UserId userId)
    {
        ByteArrayHelper.setUserId(this, USER_ID_OFFSET, userId);
        ((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /** Get the VINI value for this message.
     * @return the VINI value corresponding to the contents of the Vini field
     * in the Byte Pool object used to construct this message instance */
    public Vini getVini()
    {
        // The VINI offset moves by three bytes when the user ID is in long form.
        return ByteArrayHelper.getVini(super.getMsgBuffer(), VINI_OFFSET + callerIdExtraBytes());
    }
    
    /** Set the VINI value for this message.
     * @param vini the VINI value to set. */
    public void setVini(Vini vini)
    {
        ByteArrayHelper.setVini(super.getMsgBuffer(), VINI_OFFSET + callerIdExtraBytes(), vini);
    }

}
