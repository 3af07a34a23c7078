package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

import java.nio.Buffer;

/**
 * This message from the LSP IFC to LSP LRM is used to inform the D-LRM
 * of the operational state of the D-LSP and to provide the D-LRM with cluster
 * and user information.<br/>
 * <br/>
 * <table border="1" cellspacing="0">
 * <tr>
 * <td><b>Message ID</b></td>
 * <td><b>Message&nbsp;Length</b></td>
 * <td><b>Direction</b></td>
 * <td><b>Sent By</b></td>
 * <td><b>Description</b></td>
 * <td><b>Receipt Action</b></td>
 * </tr>
 * <tr>
 * <td><b>0x01</b></td>
 * <td>&nbsp;</td>
 * <td><b>Reverse</b></td>
 * <td><b>LSP IFC</b></td>
 * <td><b><a href="LrBootMsg.html">LrBootMsg</a></b> -
 * Indicates the operational state of the D-LSP and if
 * applicable, reports information about the D-LSP Cluster and
 * localized user base.</td>
 * <td>Ensure response within required timer. If right exit condition,
 * forward to DM. If bad exit condition, free
 * rscs and return to <b><a href="#off">Off State</a></b>.
 * Else transition to <b><a href="#boot_ack">Boot Ack State</a></b>.</td>
 * </tr>
 * 
 * </table><br/>
 * <br/>
 * 
 * 
 * 
 */
public class LrBootMsg extends AbstractLapRegServerMsg
{
    private static final long serialVersionUID = 4500830369821755473L;

    private static final short MESSAGE_ID = 1;
    
    /**
     * Fixed size when the cluster name and the external address are both empty: 7 header bytes, an
     * 8-byte user count and 1 address length byte make 16. Example: a 5-character name and a
     * 9-character address give 30 bytes.
     */
    protected static final int MSG_LENGTH           = 16;
    
    private static final int OPERATION_STATE_OFFSET = 5;
    private static final int OPERATION_STATE_LENGTH = 1;

    private static final int CLUSTER_NAME_LENGTH_OFFSET = 6;
    private static final int CLUSTER_NAME_LENGTH_LENGTH = 1;

    private static final int CLUSTER_NAME_OFFSET        = 7;
    /**
     * Placeholder size only. The real name size comes from the byte at CLUSTER_NAME_LENGTH_OFFSET.
     */
    private static final int CLUSTER_NAME_LENGTH        = 0; // Variable

    /**
     * Same offset as CLUSTER_NAME_OFFSET. The user count and the address fields add
     * getClusterNameLength().
     */
    private static final int USER_COUNT_OFFSET          = 7;
    private static final int USER_COUNT_LENGTH          = 8;

    private static final int LAP_ADDRESS_EXTERNAL_LENGTH_OFFSET = 15;
    private static final int LAP_ADDRESS_EXTERNAL_LENGTH        = 1;

    private static final int LAP_ADDRESS_EXTERNAL_OFFSET        = 16;

    public LrBootMsg(BytePoolObject poolObject) throws MessageException
    {
        super(poolObject);
    }

    public LrBootMsg(short origin, BytePoolObject poolObject) throws MessageException
    {
        super(origin, MESSAGE_ID, poolObject);
    }

    @Override
    public int numBytesInMessage()
    {
        // Reads both length bytes from the buffer, so the result depends on both having been
        // written.
        return MSG_LENGTH + getClusterNameLength() + getAddressExternalLength();
    }
    
    //*******************************************************
    // Operation State
    //*******************************************************
    /**
     * Get the Operation State of the Server reporting the message.
     * @return Operation State
     * @see #setOperationState
     */
    public short getOperationState()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), OPERATION_STATE_OFFSET);
    }
    /**
     * Set the Operation State of the Server reporting the message.
     * @param operaionState Operation State
     * @see #getOperationState
     */
    public void setOperationState(short operaionState)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), OPERATION_STATE_OFFSET, operaionState);
    }

    //*******************************************************
    // Cluster Name Length
    //*******************************************************
    /**
     * Get the Cluster Name Length.
     * @return Cluster Name Length
     * @see #setClusterNameLength
     */
    public short getClusterNameLength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CLUSTER_NAME_LENGTH_OFFSET);
    }
    /**
     * Set the Cluster Name Length.
     * @param clusterNameLength Cluster Name Length
     * @see #getClusterNameLength
     */
    public void setClusterNameLength(short clusterNameLength)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CLUSTER_NAME_LENGTH_OFFSET, clusterNameLength);
        // Adjust the limit to match the new buffer length
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(MSG_LENGTH + clusterNameLength);
    }

    //*******************************************************
    // Cluster Name
    //*******************************************************
    /**
     * Get the Cluster Name.
     * @return Cluster Name
     * @see #setClusterName
     */
    public String getClusterName()
    {
        return ByteArrayHelper.getString(getMsgBuffer(), CLUSTER_NAME_OFFSET, getClusterNameLength());
    }
    /**
     * Set the Cluster Name.
     * @param clusterName Cluster Name
     * @see #getClusterName
     */
    public void setClusterName(String clusterName)
    {
        // Writes the name but not its length byte. Call setClusterNameLength with the same length,
        // or getClusterName and every later offset will not match.
        ByteArrayHelper.setString(getMsgBuffer(), CLUSTER_NAME_OFFSET, clusterName, clusterName.length());
    }

    //*******************************************************
    // User Count
    //*******************************************************
    /**
     * Get the number of users in the local DB.
     * @return User Count
     * @see #setUserCount
     */
    public long getUserCount()
    {
        return ByteArrayHelper.getLong(getMsgBuffer(), USER_COUNT_OFFSET + getClusterNameLength());
    }
    /**
     * Set the number of users in the local DB.
     * @param userCount User Count
     * @see #getUserCount
     */
    public void setUserCount(long userCount)
    {
        // The 8-byte count sits after the cluster name, so set the name length before this.
        ByteArrayHelper.setLong(getMsgBuffer(), USER_COUNT_OFFSET + getClusterNameLength(), userCount);
    }

    //*******************************************************
    // LAP Address External Length
    //*******************************************************
    /**
     * Get the LAP Address External Length.
     * @return LAP Address External Length
     * @see #setAddressExternalLength
     */
    public short getAddressExternalLength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LAP_ADDRESS_EXTERNAL_LENGTH_OFFSET + getClusterNameLength());
    }
    /**
     * Set the LAP Address External Length.
     * @param lapAddressExternalLength LAP Address External Length
     * @see #getAddressExternalLength
     */
    public void setAddressExternalLength(short lapAddressExternalLength)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LAP_ADDRESS_EXTERNAL_LENGTH_OFFSET + getClusterNameLength(), lapAddressExternalLength);
        // Adjust the limit to match the new buffer length
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    //*******************************************************
    // LAP Address External
    //*******************************************************
    /**
     * Get the LAP Address External.
     * @return LAP Address External
     * @see #setAddressExternal
     */
    public String getAddressExternal()
    {
        return ByteArrayHelper.getString(getMsgBuffer(),
            LAP_ADDRESS_EXTERNAL_OFFSET + getClusterNameLength(),
            getAddressExternalLength());
    }
    /**
     * Set the LAP Address External.
     * @param lapAddressExternal LAP Address External
     * @see #getAddressExternal
     */
    public void setAddressExternal(String lapAddressExternal)
    {
        // Written at an offset that depends on the cluster name length, so set that first. The
        // length byte and the buffer limit are updated afterwards.
        ByteArrayHelper.setString(getMsgBuffer(),
            LAP_ADDRESS_EXTERNAL_OFFSET + getClusterNameLength(),
            lapAddressExternal, lapAddressExternal.length());
        setAddressExternalLength((short) lapAddressExternal.length());
    }

}
