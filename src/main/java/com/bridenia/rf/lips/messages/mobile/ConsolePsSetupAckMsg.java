/*
 * Reads and writes the acknowledgement for a console patch or simulselect setup in a pooled
 * buffer. A fixed block of ids, status and failure fields is followed by a count and a list of
 * entities. The count and the list are written by separate calls, and the getter decodes as many
 * entities as the stored count names. Writing the list moves the buffer limit to the end of the
 * last entity.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;

import java.nio.Buffer;

public class ConsolePsSetupAckMsg extends MobileMsg
{
    private static final long serialVersionUID = 1L;
    private static final short MESSAGE_ID = 0xfd;
    
    /**
     * With H as MobileMsg.MSG_LENGTH: pool id at H, device id at H+2, request type at H+4, status
     * at H+5, said at H+6 (two bytes), patch number at H+8, failure reason at H+9, failed index at
     * H+10, count at H+11, entities from H+12.
     */
    private static int POOL_ID_OFFSET = MobileMsg.MSG_LENGTH;
    private static int POOL_ID_LENGTH = 2;

    private static int DEVICE_ID_OFFSET = POOL_ID_OFFSET + POOL_ID_LENGTH;
    private static int DEVICE_ID_LENGTH = 2;

    private static int REQEUST_TYPE_OFFSET = DEVICE_ID_OFFSET + DEVICE_ID_LENGTH;
    private static int REQEUST_TYPE_LENGTH = 1;

    public static final short STATUS_SUCCESS = 0;
    public static final short STATUS_FAILURE = 1;
    private static int STATUS_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
    private static int STATUS_LENGTH = 1;
    
    private static int SAID_OFFSET = STATUS_OFFSET + STATUS_LENGTH;
    private static int SAID_LENGTH = 2;
    
    private static int PATCH_SIMUL_NUMBER_OFFSET = SAID_OFFSET + SAID_LENGTH;
    private static int PATCH_SIMUL_NUMBER_LENGTH = 1;

    private static int FAILURE_REASON_OFFSET = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;
    private static int FAILURE_REASON_LENGTH = 1;

    private static int FAILED_INDEX_OFFSET = FAILURE_REASON_OFFSET + FAILURE_REASON_LENGTH;
    private static int FAILED_INDEX_LENGTH = 1;

    private static int NUMBER_OF_ENTITIES_OFFSET = FAILED_INDEX_OFFSET + FAILED_INDEX_LENGTH;
    private static int NUMBER_OF_ENTITIES_LENGTH = 1;
    
    private static int ENTITIES_OFFSET = NUMBER_OF_ENTITIES_OFFSET + NUMBER_OF_ENTITIES_LENGTH;

    /**
     * Hides the inherited MSG_LENGTH inside this class, which is why the offsets above name
     * MobileMsg.MSG_LENGTH explicitly; it equals H+12, the start of the entity list.
     */
    protected static final int MSG_LENGTH = ENTITIES_OFFSET;
    
    public ConsolePsSetupAckMsg(BytePoolObject bytePoolObject)
        throws MessageException
    {
        super(bytePoolObject);
    }

    public ConsolePsSetupAckMsg(short msgHandle, BytePoolObject bytePoolObject)
        throws MessageException
    {
        super(msgHandle, MESSAGE_ID, bytePoolObject);
    }
    
    /**
     * Covers only the fixed part, up to H+12; the entities are counted by the limit that
     * setPatchSimuselectEntities sets.
     */
    @Override
    public int numBytesInMessage()
    {
        return MSG_LENGTH;
    }

    /**
     * Empty override, so no inherited length check runs for this message; its length depends on
     * the entity list.
     */
    @Override
    protected void validateLength(BytePoolObject bytePoolObject)
        throws MessageLengthException
    {
    }

    public int getPoolId()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), POOL_ID_OFFSET);
    }

    public void setPoolId(int poolId)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), POOL_ID_OFFSET, poolId);
    }

    public int getDeviceId()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), DEVICE_ID_OFFSET);
    }

    public void setDeviceId(int deviceId)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), DEVICE_ID_OFFSET, deviceId);
    }

    public short getRequestType()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET);
    }

    public void setRequestType(short requestType)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET, requestType);
    }

    public short getStatus()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), STATUS_OFFSET);
    }

    public void setStatus(short status)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), STATUS_OFFSET, status);
    }

    public int getSaid()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SAID_OFFSET);
    }

    public void setSaid(int said)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SAID_OFFSET, said);
    }

    public short getPatchSimulselectNumber()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET);
    }

    public void setPatchSimulselectNumber(short patchSimulselectNumber)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET, patchSimulselectNumber);
    }

    public short getFailureReason()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FAILURE_REASON_OFFSET);
    }

    public void setFailureReason(short failureReason)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FAILURE_REASON_OFFSET, failureReason);
    }

    public short getFailureIndex()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FAILED_INDEX_OFFSET);
    }

    public void setFailureIndex(short failureIndex)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FAILED_INDEX_OFFSET, failureIndex);
    }
    
    public short getNumberOfEntities()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET);
    }

    public void setNumberOfEntities(short numberOfEntities)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET, numberOfEntities);
    }
    
    /**
     * Uses the console variant of the entity codec, unlike ConsolePsSetupMsg, and reads the number
     * of entries stored by setNumberOfEntities.
     */
    public PatchSimuselectEntity[] getPatchSimuselectEntities()
    {
        return ByteArrayHelper.getConsolePatchSimuSelectEntities(getMsgBuffer(), ENTITIES_OFFSET, getNumberOfEntities());
    }
    
    /**
     * Does not update the count byte, so setNumberOfEntities must be called to match. The end
     * offset returned by the helper becomes the buffer limit.
     */
    public void setPatchSimuselectEntities (PatchSimuselectEntity[] patchSimuselectEntities)
    {
        int offset = ByteArrayHelper.setConsolePatchSimuSelectEntities(getMsgBuffer(), ENTITIES_OFFSET, patchSimuselectEntities);
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(offset);
    }
    
}
