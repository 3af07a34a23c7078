/*
 * Wraps a pooled byte buffer as the BF_ALLOC_ACK message and reads and writes its reason type byte
 * and its winner user id. Each field's position is a fixed base offset plus the extra bytes that
 * the superclass reports for user ids, talk path and voice group. Those earlier fields must
 * therefore already be laid out in the buffer before these accessors are used. A long-form winner
 * id adds three bytes to the length that numBytesInMessage reports.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * <BR>LIPS Message ID: 0x003B
 * <BR>LIPS Message Name: BF_ALLOC_ACK
 */
public class BfAllocAckMsg extends AbstractCallInfoMsg
{
    private static final long serialVersionUID = 2323971433906619639L;

    private static final short MESSAGE_ID = 0x003B;

    /**
     * The reason type byte sits at base offset 25, directly before the winner id at base offset
     * 26, and the winner id takes 6 bytes in short form.
     */
    private static final int REASON_TYPE_OFFSET  = 0x19;
    private static final int REASON_LENGTH       = 0x01;
    private static final int WINNER_UID          = 0x1A;
    private static final int WINNER_UID_LENGTH   = 0x06;

    /**
     * Builds the message with this class's ID and the given protocol version; the single-argument
     * constructor passes only the pool object to the superclass.
     */
    public BfAllocAckMsg(short protocolVersion, BytePoolObject bytePoolObject) throws MessageException
    {
        super(protocolVersion, MESSAGE_ID, bytePoolObject);

    }

    public BfAllocAckMsg(BytePoolObject bytePoolObject) throws MessageException
    {
    	super(bytePoolObject);
    }

    @Override
	public int numBytesInMessage()
    {
        // Base length is 26 + 6 = 32. For example, with no superclass extra bytes the length is 32
        // for a short-form winner and 35 for a long-form winner.
        return WINNER_UID
             + WINNER_UID_LENGTH
             + super.userIdsExtraBytes()
             + super.talkPathExtraBytes()
             + super.voiceGroupExtraBytes()
             + this.winnerUidExtraBytes();
    }

    /**
     * Get the number of additional bytes out past the default
     * @return
     */
    public int winnerUidExtraBytes()
    {
        // The 3 extra bytes come from the long-form id format. The value feeds both
        // numBytesInMessage and the message's total size.
        if (this.isWinnerUserIdsLongForm())
        {
            return 3;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Is this message a long form user id
     * @return
     */
    private boolean isWinnerUserIdsLongForm()
    {
        // Probes the same shifted offset that getWinnerUid reads, so the length calculation and
        // the stored id describe the same bytes.
        return ByteArrayHelper.isLongForm(
            this.getMsgBuffer(),
            WINNER_UID
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes());
    }

    /**
     * Get the reason type byte field
     * @return
     */
    public short getReasonType()
    {
        // Reads as unsigned, so values 0 to 255 come back as a non-negative short.
        return ByteArrayHelper.getUnsignedByte(
            this.getMsgBuffer(),
            REASON_TYPE_OFFSET
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes());
    }

    /**
     * Set the reason type byte field
     * @param reasonType
     */
    public void setReasonType(short reasonType)
    {
        ByteArrayHelper.setUnsignedByte(
            this.getMsgBuffer(),
            REASON_TYPE_OFFSET
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes()
                , reasonType);
    }

    /**
     * Get the user id
     * @return
     */
    public UserId getWinnerUid()
    {
        return ByteArrayHelper.getUserId(
            this.getMsgBuffer(),
            WINNER_UID
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes());
    }

    /**
     * Set the user id
     * @param uid
     */
    public void setWinnerUid(UserId uid)
    {
        // Unlike the other setters, this passes the message object itself rather than its raw
        // buffer.
        ByteArrayHelper.setUserId(
            this,
            WINNER_UID
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes(),
            uid);
    }
}
