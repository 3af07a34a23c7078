/*
 * Reads and writes a receipt acknowledgement user service message (id 0x9B). Its only field after
 * the base header is a destination user id, so the message length depends only on the caller id
 * form and the destination id form.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.nio.Buffer;

public class UsReceiptAckMsg extends AbstractUserServiceMsg
{
    private static final long serialVersionUID    = 7936192383952721871L;
    
    private static final short MESSAGE_ID      = 0x9B;

    private static final int DEST_USERID_LENGTH           = 6;
    
    private static final int DEST_USERID_OFFSET             =
                                       AbstractUserServiceMsg.MSG_LENGTH;

    /**
     * Header + 6 with the destination id in short form.
     */
    private static final int MSG_LENGTH                     =
                                       DEST_USERID_OFFSET + DEST_USERID_LENGTH;
    

    public UsReceiptAckMsg(BytePoolObject msgBuffer)
        throws MessageException
    {
        super(msgBuffer);
    }
    
    public UsReceiptAckMsg(short callIdSize, BytePoolObject msgBuffer)
        throws MessageException
    {
        super(callIdSize, UsReceiptAckMsg.MESSAGE_ID, msgBuffer);
    }

    @Override
    public int numBytesInMessage()
    {
        // Example without caller id extra bytes: header + 6 for a short-form id, header + 9 for a
        // long-form one.
        return MSG_LENGTH +
               destCallerIdExtraBytes() +
               callerIdExtraBytes();
    }

    private int destCallerIdExtraBytes()
    {
        // Long form adds 3 bytes to the 6-byte id.
        return isDestCallerIdLongForm() ? 3 : 0;
    }

    public boolean isDestCallerIdLongForm()
    {
        return ByteArrayHelper.isLongForm(getMsgBuffer(),
                                          DEST_USERID_OFFSET + callerIdExtraBytes());
    }

    /**
     * The id is the last field, so writing it is the point where the final length is known; the
     * caller id must be set before it, since this offset depends on that form.
     */
    public void setDestCallerId(UserId destCallerId)
    {
        ByteArrayHelper.setUserId(this,
                                  DEST_USERID_OFFSET + callerIdExtraBytes(),
                                  destCallerId);
        // After this is set we can establish the true length of the buffer
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    public UserId getDestCallerId()
    {
        return ByteArrayHelper.getUserId(getMsgBuffer(),
                                         DEST_USERID_OFFSET + callerIdExtraBytes());
    }
}
