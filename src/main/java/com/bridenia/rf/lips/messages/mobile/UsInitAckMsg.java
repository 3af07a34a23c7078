/*
 * Reads and writes an init acknowledgement user service message (id 0x97) in a pooled byte buffer.
 * After the base header come a destination user id and a one-byte init return status. A long-form
 * destination id shifts the status byte by 3, so the id is written before the status, and writing
 * the status sets the buffer limit.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.nio.Buffer;

public class UsInitAckMsg extends AbstractUserServiceMsg
{
    private static final long serialVersionUID    = 7936192383952721871L;
    
    private static final short MESSAGE_ID      = 0x97;

    private static final int DEST_USERID_LENGTH           = 6;
    private static final int INIT_RETURN_STATUS_LENGTH    = 1;
    /**
     * The destination id comes directly after the base header at +0 and the status at +6, so
     * MSG_LENGTH is header + 7 with the id in short form.
     */
    private static final int DEST_USERID_OFFSET             =
                                       AbstractUserServiceMsg.MSG_LENGTH;
    private static final int INIT_RETURN_STATUS_OFFSET      =
                                       DEST_USERID_OFFSET + DEST_USERID_LENGTH;

    private static final int MSG_LENGTH                     =
                                       INIT_RETURN_STATUS_OFFSET +
                                       INIT_RETURN_STATUS_LENGTH;
    

    public UsInitAckMsg(BytePoolObject msgBuffer)
        throws MessageException
    {
        super(msgBuffer);
    }
    
    public UsInitAckMsg(short callIdSize, BytePoolObject msgBuffer)
        throws MessageException
    {
        super(callIdSize, UsInitAckMsg.MESSAGE_ID, msgBuffer);
    }

    @Override
    public int numBytesInMessage()
    {
        // With a long-form destination id and no caller id extra bytes: header + 7 + 0 + 3 =
        // header + 10.
        return MSG_LENGTH +
               callerIdExtraBytes() +
               destCallerIdExtraBytes();
    }

    private int destCallerIdExtraBytes()
    {
        // Long form makes the destination id 9 bytes instead of 6.
        return isDestCallerIdLongForm() ? 3 : 0;
    }

    public boolean isDestCallerIdLongForm()
    {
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

    public short getInitReturnStatus()
    {
        // The offset depends on the destination id form read back from the buffer, so the id must
        // be written first.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                         INIT_RETURN_STATUS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
    }

    public void setInitReturnStatus(short initReturnStatus)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                        INIT_RETURN_STATUS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes(),
                        initReturnStatus);
        
        // After this is set we can establish the true length of the buffer
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }
}
