/*
 * Message carrying two unsigned 16-bit routed-group values after the fields handled by the parent
 * class. Offsets here count from the start of the message buffer and are shifted by
 * callerIdExtraBytes(), so a longer caller id pushes both fields back. numBytesInMessage applies
 * the same shift and gives the size ending after the second field.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniStatusMsg;

public class VFcDemandAck extends AbstractSiteIdUserIdViniStatusMsg
{
    private static final long serialVersionUID = 121581066778869691L;
    
    /**
     * Status values offered for callers; no code in this class reads or writes them.
     */
    public static final int SUCCESSFUL = 0;
    public static final int UNSUCCESSFUL = 1;
    
    private static final int GLOBAL_PROFILE_ROUTED_GROUPS_OFFSET = 20;
    private static final int GLOBAL_PROFILE_ROUTED_GROUPS_LENGTH = Short.SIZE / 8;
    /**
     * Follows the 2-byte global field, so it sits at byte 22 before any caller id shift.
     */
    private static final int AFFLIATIONS_SELECTED_PROFILE_ROUTED_GROUPS_OFFSET = GLOBAL_PROFILE_ROUTED_GROUPS_OFFSET + GLOBAL_PROFILE_ROUTED_GROUPS_LENGTH;
    private static final int AFFLIATIONS_SELECTED_PROFILE_ROUTED_GROUPS_LENGTH = Short.SIZE / 8;
    
    
    public VFcDemandAck(BytePoolObject bytes) throws MessageException
    {
        super(bytes);
    }
    
    public VFcDemandAck(short siteId, short userId, BytePoolObject bytes) throws MessageException
    {
        super(siteId, userId, bytes);
    }
    
    @Override
    public int numBytesInMessage()
    {
        int extraBytes = super.callerIdExtraBytes();
        // With no caller id extension this is 0 + 22 + 2 = 24 bytes, and each extra caller id byte
        // adds one.
        return extraBytes + AFFLIATIONS_SELECTED_PROFILE_ROUTED_GROUPS_OFFSET + AFFLIATIONS_SELECTED_PROFILE_ROUTED_GROUPS_LENGTH;
    }
    
    
    public int getGlobalProfileRoutedGroup()
    {
        int extraBytes = super.callerIdExtraBytes();
        // Read as unsigned, so values 0 to 65535 come back non-negative in an int.
        return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), extraBytes + GLOBAL_PROFILE_ROUTED_GROUPS_OFFSET);
    }
    
    public void setGlobalProfileRoutedGroup(int globalProfileRoutedGroups)
    {
        int extraBytes = super.callerIdExtraBytes();
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), extraBytes + GLOBAL_PROFILE_ROUTED_GROUPS_OFFSET, globalProfileRoutedGroups);
    }
    
    public int getAffiliationsSelectedProfileRoutedGroups()
    {
        int extraBytes = super.callerIdExtraBytes();
        return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), extraBytes + AFFLIATIONS_SELECTED_PROFILE_ROUTED_GROUPS_OFFSET);
    }
    
    public void setAffiliationsSelectedProfileRoutedGroups(int affiliationProfileRoutedGroups)
    {
        int extraBytes = super.callerIdExtraBytes();
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), extraBytes + AFFLIATIONS_SELECTED_PROFILE_ROUTED_GROUPS_OFFSET, affiliationProfileRoutedGroups);
    }
}
