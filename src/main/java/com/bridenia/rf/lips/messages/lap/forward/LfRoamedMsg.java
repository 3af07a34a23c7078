package com.bridenia.rf.lips.messages.lap.forward;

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
 * This message from LSP IFC to SW is sent in response to a user that was just
 * registered in response to a <b>LrRoamReqMsg</b>.<br/>
 * <br/>
 * Note: Set first 32 bytes have the same values as <b>LfRegGrantMsg</b><br/>
 * <br/>
 * 
 * <br/>
 * The following table illustrates the LF_AU_ROAMED byte message layout (the
 * first 32 bytes have the same values as LF_REG_GRANT)<br/>
 * <table border="1" cellspacing="0">
 * <tr>
 * <td><b>Description</b></td>
 * <td><b>Offset</b></td>
 * <td><b>Size</b></td>
 * <td><b>Valid Range</b></td>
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
 * <td><b>0</b></td>
 * </tr>
 * <tr>
 * <td><b>User Protocol Version</b></td>
 * <td><b>5</b></td>
 * <td><b>1</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>MHandle Hash CRC32</b></td>
 * <td><b>6</b></td>
 * <td><b>5</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>SW IFC IP Address</b></td>
 * <td><b>11</b></td>
 * <td><b>4</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>SW IFC UDP Port</b></td>
 * <td><b>15</b></td>
 * <td><b>2</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>ATID</b></td>
 * <td><b>17</b></td>
 * <td><b>1</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>LSAI Length (in bytes)</b></td>
 * <td><b>18</b></td>
 * <td><b>1</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>LSAI</b></td>
 * <td><b>19</b></td>
 * <td>&nbsp;</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>Activity Under Way</b></td>
 * <td><b>19 (+ LSAI length)</b></td>
 * <td>&nbsp;</td>
 * <td>None, In&nbsp;Setup, Talking, Listening</td>
 * </tr>
 * <tr>
 * <td>>><b>Call Type</b></td>
 * <td>>><b>19 (+ LSAI length)</b></td>
 * <td>~~1</td>
 * <td><a href="#call_types">Call Types Table</a></td>
 * </tr>
 * <tr>
 * <td>>><b>Call Modifiers</b></td>
 * <td>>><b>20 (+ LSAI length)</b></td>
 * <td>~~1</td>
 * <td><a href="#call_modifiers">Call Modifiers Table</a></td>
 * </tr>
 * <tr>
 * <td>>><b>Voice Group Id</b></td>
 * <td>>><b>21 (+ LSAI length)</b></td>
 * <td>~~4</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>>><b>Caller Id</b></td>
 * <td>>><b>25 (+ LSAI length)</b></td>
 * <td>~~6</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>Number Of Registration Options</b></td>
 * <td><b>31 (+ caller ID length + LSAI length)</b></td>
 * <td><b>1</b></td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td><b>Registration Options</b></td>
 * <td><b>32 (+ caller ID length + LSAI length)</b></td>
 * <td>&nbsp;</td>
 * <td>&nbsp;</td>
 * </tr>
 * 
 * </table><br/>
 * <br/>
 * 
 * <br/>
 * 
 */
public class LfRoamedMsg extends AbstractLapRegServerMsg implements IRegOption
{
    private static final long serialVersionUID = -6850268617327503158L;

    private static final short MESSAGE_ID = 0;
    
    /**
     * Fixed part of the layout when the LSAI is empty and the caller id is in short form. Example:
     * a 3-byte LSAI with a long-form caller gives 32 + 3 + 3 = 38 bytes from length().
     */
    protected static final int MSG_LENGTH = 32;
    
    private static final int USER_PROTOCOL_OFFSET   = 5;
    private static final int USER_PROTOCOL_LENGTH   = 1;
    
    private static final int MHANDLE_HASH_OFFSET    = 6;
    private static final int MHANDLE_HASH_LENGTH    = 5;
    
    private static final int IP_OFFSET              = 11;
    private static final int IP_LENGTH              = 4;
    
    private static final int PORT_OFFSET            = 15;
    private static final int PORT_LENGTH            = 2;
    
    private static final int ATID_OFFSET            = 17;
    private static final int ATID_LENGTH            = 1;
    
    private static final int LSAI_LENGTH_OFFSET     = 18;
    private static final int LSAI_LENGTH_LENGTH     = 1;
    
    private static final int LSAI_OFFSET            = 19;
    /**
     * Placeholder size only. The real LSAI size is read from the byte at LSAI_LENGTH_OFFSET, and
     * every later field is shifted by that amount.
     */
    private static final int LSAI_LENGTH            = 0; // Variable
    
    /**
     * Same offset as LSAI_OFFSET. Each getter and setter adds getLSAILength(), so with an empty
     * LSAI the call type byte sits right where the LSAI would begin.
     */
    private static final int AU_CALL_TYPE_OFFSET    = 19;
    private static final int AU_CALL_TYPE_LENGTH    = 1;
    
    private static final int AU_MODIFIER_OFFSET     = 20;
    private static final int AU_MODIFIER_LENGTH     = 1;
    
    private static final int AU_VG_OFFSET           = 21;
    private static final int AU_VG_LENGTH           = 4;
    
    /**
     * The caller id is 6 bytes in short form. In long form it takes 3 more bytes, which shifts the
     * registration option count (see calleeIdExtraBytes).
     */
    private static final int AU_CALLER_OFFSET       = 25;
    private static final int AU_CALLEE_LENGTH       = 6;
    
    private static final int NUMBER_REG_OPTIONS_OFFSET  = 31;
    private static final int NUMBER_REG_OPTIONS_LENGTH  = 1;

    public LfRoamedMsg(BytePoolObject poolObject) throws MessageException
    {
        super(poolObject);
    }

    public LfRoamedMsg(short origin, BytePoolObject poolObject) throws MessageException
    {
        super(origin, MESSAGE_ID, poolObject);
    }

    /**
     * Reports the buffer's limit, not length(). The caller must set the limit to the full encoded
     * size, including the registration options.
     */
    @Override
    public int numBytesInMessage()
    {
        return getBytePoolObject().getByteBuffer().limit();
    }

    /**
     * Size up to and including the option count. It covers the variable LSAI and the caller id
     * form, but not the options that follow.
     */
    @Override
    public int length()
    {
        return MSG_LENGTH + getLSAILength() + calleeIdExtraBytes();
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
     * This is a no-op because the size varies with the LSAI length, the caller id form and the
     * option count, so it cannot be checked against a fixed length.
     */
    @Override
    protected void validateLength(BytePoolObject poolObject)
        throws MessageLengthException
    {
        // Do nothing
    }

    /**
     * Reads the form flag at AU_CALLER_OFFSET plus the LSAI length. The caller field
     * itself is read and written at AU_CALLER_OFFSET + getLSAILength().
     */
    public boolean isCalleeIdLongForm()
    {
        return ByteArrayHelper.isLongForm(getMsgBuffer(), AU_CALLER_OFFSET + getLSAILength());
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
    // IP Address
    //*******************************************************
    public long getIPAddress()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), IP_OFFSET);
    }
    
    public void setIPAddress(long address)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), IP_OFFSET, address);
    }
    
    //*******************************************************
    // UDP Port
    //*******************************************************
    public int getUDPPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PORT_OFFSET);
    }
    
    public void setUDPPort(int port)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PORT_OFFSET, port);
    }
    
    //*******************************************************
    // ATID
    //*******************************************************
    public short getATId()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ATID_OFFSET);
    }
    
    public void setATId(short atid)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ATID_OFFSET, atid);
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
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET);
    }
    /**
     * Set the LSAI Length.
     * @param lsaiLength LSAI Length
     * @see #getLSAILength
     */
    public void setLSAILength(short lsaiLength)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET, lsaiLength);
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
        // Depends on the LSAI length byte and the ATID both being written before this is called.
        return ByteArrayHelper.getLSAI(getMsgBuffer(), LSAI_OFFSET, getLSAILength(), getATId());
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
            ByteArrayHelper.setLSAI(getMsgBuffer(), LSAI_OFFSET, lsai);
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
        // Every field after the LSAI uses the current LSAI length, so set the LSAI length before
        // writing any of these fields. Changing it later moves where they are read from.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET + getLSAILength());
    }
    /**
     * Set the Activity Under Way Call Type.
     * See {@link.class LrBaseRegMsg LrBaseRegMsg} for list of Call Types.
     * @param callType Activity Under Way Call Type
     * @see #getActivityUnderWayCallType
     */
    public void setActivityUnderWayCallType(short callType)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET + getLSAILength(), callType);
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
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getLSAILength());
    }
    /**
     * Set the Activity Under Way Modifier.
     * See {@link.class LrBaseRegMsg LrBaseRegMsg} for list of Call Modifiers.
     * @param modifier Activity Under Way Call Modifier
     * @see #getActivityUnderWayModifier
     */
    public void setActivityUnderWayModifier(short modifier)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getLSAILength(), modifier);
    }
    
    //*******************************************************
    // Activity Under Way Voice Group Id
    //*******************************************************
    /**
     * Get the Activity Under Way Voice Group.
     * @return Activity Under Way Voice Group Id
     * @see #setActivityUnderWayVG
     */
    public VoiceGroupId getActivityUnderWayVG()
    {
        return ByteArrayHelper.get4ByteVoiceGroupId(this, AU_VG_OFFSET + getLSAILength());
    }
    /**
     * Set the Activity Under Way Voice Group.
     * @param groupId Activity Under Way Voice Group
     * @see #getActivityUnderWayVG
     */
    public void setActivityUnderWayVG(VoiceGroupId groupId)
    {
        ByteArrayHelper.set4ByteVoiceGroupId(this, AU_VG_OFFSET + getLSAILength(), groupId);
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
        return ByteArrayHelper.getUserId(getMsgBuffer(), AU_CALLER_OFFSET + getLSAILength());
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
        // Write the caller after the LSAI length is set. Its form decides where the option count
        // goes, so write it before setNumRegOptions.
        ByteArrayHelper.setUserId(this, AU_CALLER_OFFSET + getLSAILength(), id);
    }
    
    //*******************************************************
    // Number of Registration Options
    //*******************************************************
    public short getNumRegOptions()
    {
        // Example: a 3-byte LSAI with a long-form caller puts the count at 31 + 3 + 3 = 37.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
            NUMBER_REG_OPTIONS_OFFSET + getLSAILength() + calleeIdExtraBytes());
    }
    
    public void setNumRegOptions(short numOptions)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
            NUMBER_REG_OPTIONS_OFFSET + getLSAILength() + calleeIdExtraBytes(),
            numOptions);
    }
    
    @Override
    public RegistrationOptionsIterator getOptionsIterator()
    {
        // Walks the options that follow the count byte, using this message's offsets and length().
        return new RegistrationOptionsIterator(this);
    }
}
