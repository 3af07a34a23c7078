/*
 * Reads and writes the move message (ID 39) in place, after the 5 leading bytes: AT id, LSAI
 * length and LSAI, new site id, new IP length and IP, old site id, old IP length and IP, then the
 * move type. The variable field sizes are declared as 0, so each later offset adds the length
 * bytes read from the buffer. Fields must be written front to back: the LSAI length, then the new
 * IP, then the old IP, before anything placed after them. The setters for those lengths also move
 * the buffer limit so it tracks the message size.
 */
package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.transferobject.lsai.Cell;

import java.nio.Buffer;

/**
 * Message ID = 39
 * 
 * Move Message.
 * 
 */
public class LfMoveMsg extends AbstractLapRegServerMsg
{
	private static final long serialVersionUID = 9053899100762782567L;

	private static final short MESSAGE_ID = 39;

	private static final int ATID_LENGTH = 1;
	private static final int LSAI_LENGTH_LENGTH = 1;
	private static final int LSAI_LENGTH = 0;
	private static final int MOVE_TYPE_LENGTH = 1;

	private static final int ATID_OFFSET = 5;
	private static final int LSAI_LENGTH_OFFSET = ATID_OFFSET + ATID_LENGTH;
	private static final int LSAI_OFFSET = LSAI_LENGTH_OFFSET + LSAI_LENGTH_LENGTH;
	/**
	 * Base positions with all variable fields empty: new site id 7, new IP length 9, new IP 10,
	 * old site id 10, old IP length 12, old IP 13, move type 13.
	 */
	private static final int NEW_SITE_ID_OFFSET = LSAI_OFFSET + LSAI_LENGTH;
	private static final int NEW_SITE_ID_LENGTH = 2;
	private static final int NEW_IP_LENGTH_OFFSET = NEW_SITE_ID_OFFSET + NEW_SITE_ID_LENGTH;
	private static final int NEW_IP_LENGTH_LENGTH = 1;
	private static final int NEW_IP_LENGTH = 0;
	private static final int NEW_IP_OFFSET = NEW_IP_LENGTH_OFFSET + NEW_IP_LENGTH_LENGTH;
	
	private static final int OLD_SITE_ID_OFFSET = NEW_IP_OFFSET + NEW_IP_LENGTH;
	private static final int OLD_SITE_ID_LENGTH = 2;
	private static final int OLD_IP_LENGTH_OFFSET = OLD_SITE_ID_OFFSET + OLD_SITE_ID_LENGTH;
	private static final int OLD_IP_LENGTH_LENGTH = 1;
	private static final int OLD_IP_LENGTH = 0;
	private static final int OLD_IP_OFFSET = OLD_IP_LENGTH_OFFSET + OLD_IP_LENGTH_LENGTH;
	

	private static final int MOVE_TYPE_OFFSET = OLD_IP_OFFSET + OLD_IP_LENGTH;

	/**
	 * Values for the move type byte.
	 */
	public static final short MOVE_TYPE_OVERLOAD = 0;
	public static final short MOVE_TYPE_FAILURE = 1;
	
	
	/**
	 * 14 bytes when the LSAI and both IPs are empty.
	 */
	protected static final int MSG_LENGTH = MOVE_TYPE_OFFSET + MOVE_TYPE_LENGTH;

    public LfMoveMsg(BytePoolObject bpo) throws MessageException
    {
    	super(bpo);
    }
    
    public LfMoveMsg(short sequenceNumber, BytePoolObject bpo) throws MessageException
    {
        super(sequenceNumber, MESSAGE_ID, bpo);
    }

  
	@Override
	public int numBytesInMessage()
	{
		// Adds the three variable lengths, e.g. LSAI 3, new IP 4, old IP 4 give 14 + 11 = 25.
		return MSG_LENGTH + this.getLSAILength() + this.getIPAddressLength() + this.getOldIPAddressLength();
	}

    public short getATId()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), ATID_OFFSET);
    }


    public void setATId(short atId)
    {
    	ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), ATID_OFFSET, atId);
    }

    public short getLSAILength()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), LSAI_LENGTH_OFFSET);
    }

    /**
     * Besides the length byte, sets the limit to 14 + length; the IP setters later widen it again.
     */
    public void setLSAILength(short length)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), this.LSAI_LENGTH_OFFSET, length);
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(MSG_LENGTH + length);
    }

    public Cell getLSAI()
    {
        // Decoding takes the AT id too, so that byte must be set before this is read.
        return ByteArrayHelper.getLSAI(this.getMsgBuffer(), LSAI_OFFSET, this.getLSAILength(), this.getATId());
    }

    /**
     * Writes only the cell bytes and nothing on null; the length byte that later offsets use comes
     * from setLSAILength.
     */
    public void setLSAI(Cell cell)
    {
        if (cell != null)
        {
            ByteArrayHelper.setLSAI(this.getMsgBuffer(), LSAI_OFFSET, cell);
        }
    }

    public int getNewSiteId()
    {
        return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), NEW_SITE_ID_OFFSET + this.getLSAILength());
    }

    public void setNewSiteId(int siteId)
    {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), NEW_SITE_ID_OFFSET + this.getLSAILength(), siteId);
    }

    public short getIPAddressLength()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), NEW_IP_LENGTH_OFFSET + this.getLSAILength());
    }

    public void setIPAddressLength(short length)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), NEW_IP_LENGTH_OFFSET + this.getLSAILength(), length);
    }

    public byte[] getIPAddress()
    {
        return ByteArrayHelper.getByteArray(this.getMsgBuffer(), NEW_IP_OFFSET + this.getLSAILength(), this.getIPAddressLength());
    }

    /**
     * The limit is recomputed through numBytesInMessage, which reads all three length bytes as
     * they stand at this point.
     */
    public void setIPAddress(byte[] address)
    {
    	this.setIPAddressLength((short) address.length);
        ByteArrayHelper.setByteArray(this.getMsgBuffer(), NEW_IP_OFFSET + this.getLSAILength(), address.length, address);
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }
    
    public int getOldSiteId()
    {
        // With LSAI 3 and new IP 4, the old site id sits at 10 + 4 + 3 = 17.
        return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), OLD_SITE_ID_OFFSET + this.getIPAddressLength() + this.getLSAILength());
    }

    public void setOldSiteId(int siteId)
    {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), OLD_SITE_ID_OFFSET + this.getIPAddressLength() + this.getLSAILength(), siteId);
    }
    
    public short getOldIPAddressLength()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), OLD_IP_LENGTH_OFFSET + this.getIPAddressLength() + this.getLSAILength());
    }

    public void setOldIPAddressLength(short length)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), OLD_IP_LENGTH_OFFSET + this.getIPAddressLength() + this.getLSAILength(), length);
    }

    public byte[] getOldIPAddress()
    {
        return ByteArrayHelper.getByteArray(this.getMsgBuffer(), OLD_IP_OFFSET + this.getIPAddressLength() + this.getLSAILength(), this.getOldIPAddressLength());
    }

    /**
     * When called after every earlier field, the resulting limit covers the whole message.
     */
    public void setOldIPAddress(byte[] address)
    {
    	this.setOldIPAddressLength((short) address.length);
        ByteArrayHelper.setByteArray(this.getMsgBuffer(), OLD_IP_OFFSET + this.getIPAddressLength() + this.getLSAILength(), address.length, address);
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }
    
    public short getMoveType()
    {
        // Shifted by all three variable lengths, e.g. 13 + 4 + 4 + 3 = 24 in the example above.
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), MOVE_TYPE_OFFSET + this.getIPAddressLength() + this.getOldIPAddressLength() + this.getLSAILength());
    }

    public void setMoveType(short move)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), MOVE_TYPE_OFFSET + this.getIPAddressLength() + this.getOldIPAddressLength() + this.getLSAILength(), move);
    }

}
