/*
 * Reads and writes a console patch or simulselect setup request in a pooled buffer. It holds pool
 * and device ids, a request type, an entity count and an entity list, and is the request that
 * ConsolePsSetupAckMsg answers with the same leading fields. The count and the list are set
 * separately, and writing the list moves the buffer limit to the end of the encoded entities.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;

import java.nio.Buffer;

public class ConsolePsSetupMsg extends MobileMsg
{
    private static final long serialVersionUID = 1L;
    private static final short MESSAGE_ID = 0xfc;
    
    /**
     * With H as MobileMsg.MSG_LENGTH: pool id at H, device id at H+2, request type at H+4, count
     * at H+5, entities from H+6.
     */
    private static int POOL_ID_OFFSET = MobileMsg.MSG_LENGTH;
    private static int POOL_ID_LENGTH = 2;

    private static int DEVICE_ID_OFFSET = POOL_ID_OFFSET + POOL_ID_LENGTH;
    private static int DEVICE_ID_LENGTH = 2;

    private static int REQEUST_TYPE_OFFSET = DEVICE_ID_OFFSET + DEVICE_ID_LENGTH;
    private static int REQEUST_TYPE_LENGTH = 1;

    private static int NUMBER_OF_ENTITIES_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
    private static int NUMBER_OF_ENTITIES_LENGTH = 1;
    
    private static int ENTITIES_OFFSET = NUMBER_OF_ENTITIES_OFFSET + NUMBER_OF_ENTITIES_LENGTH;

    /**
     * Hides the inherited MSG_LENGTH within this class; it equals H+6, the fixed part only.
     */
    protected static final int MSG_LENGTH = ENTITIES_OFFSET;
    
    public ConsolePsSetupMsg(BytePoolObject bytePoolObject)
        throws MessageException
    {
        super(bytePoolObject);
    }

    public ConsolePsSetupMsg(short msgHandle, BytePoolObject bytePoolObject)
        throws MessageException
    {
        super(msgHandle, MESSAGE_ID, bytePoolObject);
    }
    
    @Override
    public int numBytesInMessage()
    {
        return MSG_LENGTH;
    }

    /**
     * Empty override, so no inherited length check runs for this message.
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

    public short getNumberOfEntities()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET);
    }

    public void setNumberOfEntities(short numberOfEntities)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET, numberOfEntities);
    }
    
    /**
     * Decodes as many entities as the stored count byte says, so that byte must agree with the
     * encoded list.
     */
    public PatchSimuselectEntity[] getPatchSimuselectEntities()
    {
        return ByteArrayHelper.getPatchSimuSelectEntities(getMsgBuffer(), ENTITIES_OFFSET, getNumberOfEntities());
    }
    
    /**
     * The count byte is not written here; the end offset returned by the helper becomes the buffer
     * limit, so the message covers the whole list.
     */
    public void setPatchSimuselectEntities (PatchSimuselectEntity[] patchSimuselectEntities)
    {
        int offset = ByteArrayHelper.setPatchSimuSelectEntities(getMsgBuffer(), ENTITIES_OFFSET, patchSimuselectEntities);
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(offset);
    }

}
