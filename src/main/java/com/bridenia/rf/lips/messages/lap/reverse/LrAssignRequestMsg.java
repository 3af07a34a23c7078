package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.lsai.Cell;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * This message from the SW IFC to LSP IFC informs the LSP of the IFC's MHandle
 * assignment. The MHandle is associated with the User Protocol Version Number,
 * MAC, IP Address, and UDP Port to which this message is sent. The message also
 * contains status information about the mobile console loaded with the D-SW. If
 * the LSP-AG does not own the MHandle specified, it responds with a
 * <b>LfAssignNackMsg</b> and the D-SW expects to receive no further messages
 * from the LSP-AG. If the LSP-AG is willing to assume ownership of the MHandle,
 * it acknowledges the message with a <b>LfAssignAckMsg</b> and identifies
 * itself as the appropriate Cluster-wide LSP element for this MHandle.<br/>
 * <br/>
 * 
 *
 * <br/>
 * The following table illustrates the LR_ASSIGN_REQUEST_MSG byte message layout
 * (the first 28 bytes have the same values as LR_REG_REQUEST)<br/>
 * <table border="1" cellspacing="0">
 * <tr>
 * <td><b>Description</b></td>
 * <td><b>Offset</b></td>
 * <td><b>Size</b></td>
 * <td><b>Description</b></td>
 * </tr>
 * <tr>
 * <td><b>Reserved</b></td>
 * <td><b>0</b></td>
 * <td><b>2</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>Message ID</b></td>
 * <td><b>2</b></td>
 * <td><b>2</b></td>
 * <td><b>32</b></td>
 * </tr>
 * <tr>
 * <td><b>MHandle Hash CRC32</b></td>
 * <td><b>5</b></td>
 * <td><b>5</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>User Protocol Version</b></td>
 * <td><b>10</b></td>
 * <td><b>1</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>SW IFC IP Address Length</b></td>
 * <td><b>11</b></td>
 * <td><b>1</b></td>
 * <td>Length of the D-SW IFC IP Address</td>
 * </tr>
 * <tr>
 * <td><b>SW IFC IP Address</b></td>
 * <td><b>12</b></td>
 * <td>&nbsp;</td>
 * <td>IFC IP Address (Index store as long value)</td>
 * </tr>
 * <tr>
 * <td><b>SW IFC UDP Port</b></td>
 * <td><b>12 (+ IP length)</b></td>
 * <td><b>2</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>ATID</b></td>
 * <td><b>14 (+ IP length)</b></td>
 * <td><b>1</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>LSAI Length</b></td>
 * <td><b>15 (+ IP length)</b></td>
 * <td><b>1</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>LSAI</b></td>
 * <td><b>16 (+ IP length)</b></td>
 * <td>&nbsp;</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>Activity Under Way</b></td>
 * <td><b>16 (+ IP length + LSAI length)</b></td>
 * <td>&nbsp;</td>
 * <td>None, In&nbsp;Setup, Talking, Listening</td>
 * </tr>
 * <tr>
 * <td>>><b>Call Type</b></td>
 * <td>>><b>16 (+ IP length + LSAI length)</b></td>
 * <td>~~1</td>
 * <td><a href="#call_types">Call Types Table</a></td>
 * </tr>
 * <tr>
 * <td>>><b>Call Modifiers</b></td>
 * <td>>><b>17 (+ IP length + LSAI length)</b></td>
 * <td>~~1</td>
 * <td><a href="#call_modifiers">Call Modifiers Table</a></td>
 * </tr>
 * <tr>
 * <td>>><b>Voice Group Id</b></td>
 * <td>>><b>18 (+ IP length + LSAI length)</b></td>
 * <td>~~4</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>>><b>Caller Id</b></td>
 * <td>>><b>22 (+ IP length + LSAI length)</b></td>
 * <td>~~6</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>Number Of Registration Options</b></td>
 * <td><b>28 (+ IP length + LSAI length + Caller ID length)</b></td>
 * <td><b>1</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>Registration Options</b></td>
 * <td><b>29 (+ IP length + LSAI length + Caller ID length)</b></td>
 * <td>&nbsp;</td>
 * <td>&nbsp;</td>
 * </tr>
 * 
 * </table>
 * <br/>
 * 
 *
 */
public class LrAssignRequestMsg extends AbstractLapRegServerMsg implements
    IRegOption
{
    private static final long serialVersionUID = -6850268617327503158L;

    private static final short MESSAGE_ID = 32;
    
    /**
     * Fixed part of the layout when the IP address and the LSAI are both empty and the caller id
     * is in short form. Example: a 4-byte IP, a 3-byte LSAI and a short-form caller give 29 + 4 +
     * 3 = 36 bytes from length().
     */
    protected static final int MSG_LENGTH = 29;
    
    private static final int MHANDLE_HASH_OFFSET    = 5;
    private static final int MHANDLE_HASH_LENGTH    = 5;
    
    private static final int USER_PROTOCOL_OFFSET   = 10;
    private static final int USER_PROTOCOL_LENGTH   = 1;
    
    private static final int IP_LENGTH_OFFSET       = 11;
    private static final int IP_LENGTH_LENGTH       = 1;
    
    private static final int IP_OFFSET              = 12;
    /**
     * Placeholder size only. The real IP size comes from the byte at IP_LENGTH_OFFSET, and every
     * later field is shifted by it.
     */
    private static final int IP_LENGTH              = 0; // Variable
    
    /**
     * Same offset as IP_OFFSET. Getters and setters add getIPAddressLength(), so the port follows
     * the IP bytes directly.
     */
    private static final int PORT_OFFSET            = 12;
    private static final int PORT_LENGTH            = 2;
    
    private static final int ATID_OFFSET            = 14;
    private static final int ATID_LENGTH            = 1;
    
    private static final int LSAI_LENGTH_OFFSET     = 15;
    private static final int LSAI_LENGTH_LENGTH     = 1;
    
    private static final int LSAI_OFFSET            = 16;
    private static final int LSAI_LENGTH            = 0; // Variable
    
    /**
     * Same offset as LSAI_OFFSET. Every field from here on adds both the IP length and the LSAI
     * length.
     */
    private static final int AU_CALL_TYPE_OFFSET    = 16;
    private static final int AU_CALL_TYPE_LENGTH    = 1;
    
    private static final int AU_MODIFIER_OFFSET     = 17;
    private static final int AU_MODIFIER_LENGTH     = 1;
    
    private static final int AU_VG_OFFSET           = 18;
    private static final int AU_VG_LENGTH           = 4;
    
    private static final int AU_CALLER_OFFSET       = 22;
    private static final int AU_CALLEE_LENGTH       = 6;
    
    private static final int NUMBER_REG_OPTIONS_OFFSET  = 28;
    private static final int NUMBER_REG_OPTIONS_LENGTH  = 1;

    /**
     * These constants describe the activity under way state. No method in this class reads or
     * writes them.
     */
    public static final short ACTIVITY_UNDERWAY_IGNORE      = 0;
    public static final short ACTIVITY_UNDERWAY_IN_SETUP    = 1;
    public static final short ACTIVITY_UNDERWAY_TALKING     = 2;
    public static final short ACTIVITY_UNDERWAY_LISTENING   = 3;
    public static final short ACTIVITY_UNDERWAY_HANG        = 4;

    public LrAssignRequestMsg(BytePoolObject poolObject) throws MessageException
    {
        super(poolObject);
    }

    public LrAssignRequestMsg(short origin, BytePoolObject poolObject) throws MessageException
    {
        super(origin, MESSAGE_ID, poolObject);
    }

    /**
     * Reports the buffer's limit, not length(). The limit must be set to the full encoded size,
     * including the options.
     */
    @Override
    public int numBytesInMessage()
    {
        return getBytePoolObject().getByteBuffer().limit();
    }

    /**
     * Size up to and including the option count. It covers the variable IP and LSAI and the caller
     * id form, but not the options that follow.
     */
    @Override
    public int length()
    {
        return MSG_LENGTH + getIPAddressLength() + getLSAILength() + calleeIdExtraBytes();
    }
    
    /**
     * Extra bytes used by a long-form caller id beyond its 6-byte short form. This must agree with
     * how ByteArrayHelper.setUserId encodes the id.
     */
    protected final int calleeIdExtraBytes()
    {
        if (isCalleeIdLongForm() == true)
        {
            return 3;
        }
        else
        {
            return 0;
        }
    }
    
    /**
     * This is a no-op because the size varies with the IP length, the LSAI length, the caller id
     * form and the option count.
     */
    @Override
    protected void validateLength(BytePoolObject poolObject)
        throws MessageLengthException
    {
        // Do nothing
    }
    
    /**
     * Reads the form flag at the caller field, adding the IP and LSAI lengths. The caller
     * field itself is accessed at AU_CALLER_OFFSET + getIPAddressLength() + getLSAILength().
     */
    public boolean isCalleeIdLongForm()
    {
        return ByteArrayHelper.isLongForm(getMsgBuffer(), AU_CALLER_OFFSET + getIPAddressLength() + getLSAILength());
    }
    
    //*******************************************************
    // MHandle hash
    //*******************************************************
    public long getMHandleHash()
    {
        // The hash field is 5 bytes: a leading byte written as zero, then the 4-byte value. Only
        // the last 4 bytes are read.
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), MHANDLE_HASH_OFFSET + 1);
    }
    
    public void setMHandleHash(long hash)
    {
        // Writes the leading byte of the 5-byte field as zero before the 4-byte hash.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MHANDLE_HASH_OFFSET, (short) 0);
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), MHANDLE_HASH_OFFSET + 1, hash);
    }
    
    
    //*******************************************************
    // User Protocol Version
    //*******************************************************
    /**
     * Get User Protocol Version.
     * @return User Protocol Version
     * @see #setUserProtocolVersion
     */
    public short getUserProtocolVersion()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), USER_PROTOCOL_OFFSET);
    }
    /**
     * Set User Protocol Version.
     * @param protocolVersion User Protocol Version
     * @see #getUserProtocolVersion
     */
    public void setUserProtocolVersion(short protocolVersion)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), USER_PROTOCOL_OFFSET, protocolVersion);
    }
    
    //*******************************************************
    // IP Address Length
    //*******************************************************
    /**
     * Get the IP Address Length.
     * @return IP Address Length
     * @see #setIPAddressLength
     */
    public short getIPAddressLength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), IP_LENGTH_OFFSET);
    }
    /**
     * Set the IP Address Length.
     * @param ipLength IP Address Length
     * @see #getIPAddressLength
     */
    public void setIPAddressLength(short ipLength)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), IP_LENGTH_OFFSET, ipLength);
    }
    
    //*******************************************************
    // IP Address
    //*******************************************************
    /**
     * Get the IP Address.
     * @return IP Address
     * @see #setIPAddress
     */
    public byte[] getIPAddress()
    {
        return ByteArrayHelper.getByteArray(getMsgBuffer(), IP_OFFSET, getIPAddressLength());
    }
    /**
     * Set the IP Address.
     * @param ipAddress IP Address
     * @see #getIPAddress
     */
    public void setIPAddress(byte[] ipAddress)
    {
        // The length byte is written first. A length over 255 does not fit in the unsigned length
        // byte.
        setIPAddressLength((short) ipAddress.length);
        // Set the IP address before any later field. Every following offset depends on its length,
        // so setting it afterwards moves fields that were already written.
        ByteArrayHelper.setByteArray(getMsgBuffer(), IP_OFFSET, ipAddress.length, ipAddress);
    }
    
    //*******************************************************
    // UDP Port
    //*******************************************************
    public int getUDPPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PORT_OFFSET + getIPAddressLength());
    }
    
    public void setUDPPort(int port)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PORT_OFFSET + getIPAddressLength(), port);
    }
    
    //*******************************************************
    // ATID
    //*******************************************************
    public short getATId()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ATID_OFFSET + getIPAddressLength());
    }
    
    public void setATId(short atid)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ATID_OFFSET + getIPAddressLength(), atid);
    }
    
    //*******************************************************
    // LSAI Length
    //*******************************************************
    /**
     * Get the LSAI Length.
     * @return LSAI Length
     * @see #setLSAILength
     */
    public short getLSAILength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET + getIPAddressLength());
    }
    /**
     * Set the LSAI Length.
     * @param lsaiLength LSAI Length
     * @see #getLSAILength
     */
    public void setLSAILength(short lsaiLength)
    {
        // Set this after the IP address and before the LSAI and activity fields, because those
        // offsets depend on it.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET + getIPAddressLength(), lsaiLength);
    }
    
    //*******************************************************
    // LSAI
    //*******************************************************
    /**
     * Get the LSAI.
     * @return LSAI
     * @see #setLSAI
     */
    public Cell getLSAI()
    {
        // Depends on the IP length, the LSAI length and the ATID all being written first.
        return ByteArrayHelper.getLSAI(getMsgBuffer(), LSAI_OFFSET + getIPAddressLength(), getLSAILength(), getATId());
    }
    /**
     * Set the LSAI.
     * @param lsai LSAI
     * @see #getLSAI
     */
    public void setLSAI(Cell lsai)
    {
        // Make sure that the Cell Id was not already set to null
        if (lsai != null)
        {
            ByteArrayHelper.setLSAI(getMsgBuffer(), LSAI_OFFSET + getIPAddressLength(), lsai);
        }
    }
    
    //*******************************************************
    // Activity Under Way Call Type
    //*******************************************************
    /**
     * Get the Activity Under Way Call Type. 
     * See {@link.class LrBaseRegMsg LrBaseRegMsg} for list of Call Types.
     * @return Activity Under Way Call Type
     * @see #setActivityUnderWayCallType
     */
    public short getActivityUnderWayCallType()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET + getIPAddressLength() + getLSAILength());
    }
    /**
     * Set the Activity Under Way Call Type.
     * See {@link.class LrBaseRegMsg LrBaseRegMsg} for list of Call Types.
     * @param callType Activity Under Way Call Type
     * @see #getActivityUnderWayCallType
     */
    public void setActivityUnderWayCallType(short callType)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET + getIPAddressLength() + getLSAILength(), callType);
    }
    
    //*******************************************************
    // Activity Under Way Modifier
    //*******************************************************
    /**
     * Get the Activity Under Way Modifier. 
     * See {@link.class LrBaseRegMsg LrBaseRegMsg} for list of Call Modifiers.
     * @return Activity Under Way Call Modifier
     * @see #setActivityUnderWayModifier
     */
    public short getActivityUnderWayModifier()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getIPAddressLength() + getLSAILength());
    }
    /**
     * Set the Activity Under Way Modifier.
     * See {@link.class LrBaseRegMsg LrBaseRegMsg} for list of Call Modifiers.
     * @param modifier Activity Under Way Call Modifier
     * @see #getActivityUnderWayModifier
     */
    public void setActivityUnderWayModifier(short modifier)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getIPAddressLength() + getLSAILength(), modifier);
    }

    //*******************************************************
    // Activity Under Way Voice Group
    //*******************************************************
    /**
     * Get the Activity Under Way Voice Group.
     * @return Activity Under Way Voice Group Id
     * @see #setActivityUnderWayVG
     */
    public VoiceGroupId getActivityUnderWayVG()
    {
        return ByteArrayHelper.get4ByteVoiceGroupId(this, AU_VG_OFFSET + getIPAddressLength() + getLSAILength());
    }
    /**
     * Set the Activity Under Way Voice Group.
     * @param groupId Activity Under Way Voice Group
     * @see #getActivityUnderWayVG
     */
    public void setActivityUnderWayVG(VoiceGroupId groupId)
    {
        ByteArrayHelper.set4ByteVoiceGroupId(this, AU_VG_OFFSET + getIPAddressLength() + getLSAILength(), groupId);
    }
    
    //*******************************************************
    // Activity Under Way Caller
    //*******************************************************
    /**
     * Get the Activity Under Way Callee.
     * Note that this is stored as the Caller field because the user
     * being roamed was the caller in the AU call.
     * @return Activity Under Way Caller Id
     * @see #setActivityUnderWayCaller
     */
    public UserId getActivityUnderWayCaller()
    {
        return ByteArrayHelper.getUserId(getMsgBuffer(), AU_CALLER_OFFSET + getIPAddressLength() + getLSAILength());
    }
    /**
     * Set the Activity Under Way Callee.
     * Note that this is stored as the Caller field because the user
     * being roamed was the caller in the AU call.
     * @param id Activity Under Way Callee Id
     * @see #getActivityUnderWayCaller
     */
    public void setActivityUnderWayCaller(UserId id)
    {
        // Write the caller after the IP and LSAI lengths are set. Its form decides where the
        // option count goes, so write it before setNumRegOptions.
        ByteArrayHelper.setUserId(this, AU_CALLER_OFFSET + getIPAddressLength() + getLSAILength(), id);
    }
    
    //*******************************************************
    // Number of Registration Options
    //*******************************************************
    public short getNumRegOptions()
    {
        // Example: a 4-byte IP, a 3-byte LSAI and a long-form caller put the count at 28 + 4 + 3 +
        // 3 = 38.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
            NUMBER_REG_OPTIONS_OFFSET + getIPAddressLength() + getLSAILength() + calleeIdExtraBytes());
    }
    
    public void setNumRegOptions(short numOptions)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
            NUMBER_REG_OPTIONS_OFFSET + getIPAddressLength() + getLSAILength() + calleeIdExtraBytes(), 
            numOptions);
    }
    
    @Override
    public RegistrationOptionsIterator getOptionsIterator()
    {
        // Walks the options that follow the count byte, using this message's offsets and length().
        return new RegistrationOptionsIterator(this);
    }
}
