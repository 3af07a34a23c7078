/*
 * Reads and writes a receipt user service message (id 0x9A) in a pooled byte buffer. After the
 * base header come a destination user id, a one-byte final return status, a one-byte responder
 * count and then that many variable-length responder list entries. Entries are decoded and encoded
 * one after another, each entry's size giving the start of the next, and the message length is the
 * fixed part plus the sizes of all entries. Length validation is skipped at construction, and the
 * buffer limit is set by setResponderListEntries or setNumberOfResponders.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.userservice.forward.ResponderListEntry;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.nio.Buffer;

@SuppressWarnings("unused")
public class UsReceiptMsg extends AbstractUserServiceMsg
{
    private static final long serialVersionUID    = 7936192383952721871L;
    
    private static final short MESSAGE_ID      = 0x9A;

    private static final int DEST_USERID_LENGTH           = 6;
    public static final int FINAL_RETURN_STATUS_LENGTH = 1;
    private static final int NUMBER_RESPONDERS_LENGTH     = 1;

    /**
     * MSG_LENGTH here is the inherited base header length, since this class declares no MSG_LENGTH
     * of its own. Offsets with short forms are: destination id +0, final status +6, count +7,
     * first entry +8.
     */
    private static final int DEST_USERID_OFFSET             =
                                       MSG_LENGTH;
    public static final int FINAL_RETURN_STATUS_OFFSET                      =
                                       DEST_USERID_OFFSET + DEST_USERID_LENGTH;
    private static final int NUMBER_RESPONDERS_OFFSET       =
                                       FINAL_RETURN_STATUS_OFFSET + FINAL_RETURN_STATUS_LENGTH;
    private static final int RESPONDER_LIST_ENTRY_OFFSET          =
                                       NUMBER_RESPONDERS_OFFSET + NUMBER_RESPONDERS_LENGTH;

    public UsReceiptMsg(BytePoolObject msgBuffer)
        throws MessageException
    {
        super(msgBuffer);
    }
    
    public UsReceiptMsg(short callIdSize, BytePoolObject msgBuffer)
        throws MessageException
    {
        super(callIdSize, UsReceiptMsg.MESSAGE_ID, msgBuffer);
    }

    /**
     * The length of this message depends on the responder list entries it contains, so it is
     * computed from the fixed fields plus the size of each entry.
     */
    @Override
    public int numBytesInMessage()
    {
        // Every entry is decoded through getResponderListEntries, so the count byte and the
        // entries must already be in the buffer for the result to match.
        int responderListEntryLength = 0;

        for (ResponderListEntry responderListEntry : getResponderListEntries())
        {
            responderListEntryLength += responderListEntry.numBytesInMessage();
        }

        // Example with short-form ids, no caller id extra bytes and two entries of 5 and 7 bytes:
        // header + 8 + 0 + 0 + 12 = header + 20.
        return RESPONDER_LIST_ENTRY_OFFSET +
               callerIdExtraBytes() +
               destCallerIdExtraBytes() +
               responderListEntryLength;
    }

    @Override
    protected void validateLength(BytePoolObject msgBuffer) throws MessageLengthException
    {
        // No length check here; the buffer limit is set once the responder list is written.
    }

    protected final int destCallerIdExtraBytes()
    {
        // Long form makes the destination id 9 bytes instead of 6; every later field shifts by
        // this amount.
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

    public short getFinalReturnStatus()
    {
        // The offset depends on the destination id form, which is read back from the buffer.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                               FINAL_RETURN_STATUS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
    }

    public void setFinalReturnStatus(short finalReturnStatus)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        FINAL_RETURN_STATUS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes(),
                                        finalReturnStatus);
    }

    public short getNumberOfResponders()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                               NUMBER_RESPONDERS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes());
    }

    public void setNumberOfResponders(short numberOfResponders)
    {
        // The limit is computed by decoding the entries already in the buffer, so setting the
        // count before the entries are written bases the limit on whatever bytes are there.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        NUMBER_RESPONDERS_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes(),
                                        numberOfResponders);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    public ResponderListEntry[] getResponderListEntries()
    {
        short numberOfResponders = getNumberOfResponders();
        // A count of 0 yields an empty array; the count is one unsigned byte, so there are at most
        // 255 entries.
        ResponderListEntry[] responderListEntries = new ResponderListEntry[numberOfResponders];
        
        int offset = RESPONDER_LIST_ENTRY_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes();
        
        for (int index = 0; index < numberOfResponders; index++)
        {
            responderListEntries[index] = ByteArrayHelper.getResponderListEntry(getBytePoolObject(), offset);
            // Entries vary in size, so each offset comes from the decoded size of the entry before
            // it.
            offset += responderListEntries[index].numBytesInMessage();
        }
        return responderListEntries;
    }

    public void setResponderListEntries(ResponderListEntry[] responderListEntries)
    {
        // The count byte is not written here; setNumberOfResponders must be given the array length
        // so that readers see the same entries. A null array throws NullPointerException at the
        // loop.
        int offset = RESPONDER_LIST_ENTRY_OFFSET + callerIdExtraBytes() + destCallerIdExtraBytes();
        
        for (ResponderListEntry responderListEntry : responderListEntries )
        {
            ByteArrayHelper.setResponderListEntry(getBytePoolObject(), offset, responderListEntry);
            offset += responderListEntry.numBytesInMessage();
        }
        
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(offset);
    }
}
