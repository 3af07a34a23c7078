/*
 * Reads and writes a demand message in a pooled byte buffer: a one-byte demand ID at offset 19, a
 * one-byte group count after it, then that many group-ID slots, with every offset moved up by
 * callerIdExtraBytes(). The size counted for each slot comes from is4ByteVoiceGroupForm(), which
 * reads the protocol version from the pool itself. The count setter also moves the buffer limit to
 * length(), so both group-list setters write the slots first and the count last, leaving the limit
 * just past the final slot.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.messages.VersionIdMap;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class VRcDemand extends AbstractSiteIdUserIdViniMsg
{
	private static final long serialVersionUID = -219326227208907L;
	/**
	 * Defined values for the demand-ID byte read by getDemandId; no constant is defined for 2.
	 */
	public static final short BASIC_DEMAND_ID = 0;
	public static final short ADVANCE_DEMAND_ID = 1;
	public static final short BEON_DEMAND_ID = 3;
	
	/**
	 * Stride used by the slot getter and setter; getAffiliatedGroupsLength() adds
	 * voiceGroupExtraBytes() to it when sizing the message.
	 */
	private final static int AFFILIATED_GROUPS_LENGTH = 2;
	public final static int NUM_AFFILIATED_GROUPS_LENGTH = 1;
	private final static int DEMAND_CONTENT_LENGTH = 1;
	
	public VRcDemand( BytePoolObject aBytePool ) throws MessageException
	{
		super(aBytePool);
	}
	
	public VRcDemand( short site, short mes, BytePoolObject aBytePool ) throws MessageException
	{
		super(site, mes, aBytePool);
	}
	
	@Override
	public int numBytesInMessage()
	{
		// Fixed part only: 19 + 1 + 1 = 21 bytes plus callerIdExtraBytes(), ending where the first
		// group slot starts.
		return (getAffiliatedGroupsOffset() + super.callerIdExtraBytes());
	}
	
	public int length()
	{
		// Each group slot is 2 bytes, or 4 from protocol version 124 on. Example: 3 groups at 4
		// bytes add 12 to the fixed size.
		int size = this.numBytesInMessage() + (this.getAffiliatedGroupsLength() * this.getBasicRegNumGroupAffiliations());
		return(size);
	}
	
	public short getDemandId()
	{
			
		// The offset getters below return positions without the caller-ID shift, so each accessor
		// adds callerIdExtraBytes() itself.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getDemandContentOffset() + super.callerIdExtraBytes());
	}
	
	public void setDemandId(short demandId)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getDemandContentOffset() + super.callerIdExtraBytes(), demandId);
	}
	public short getBasicRegNumGroupAffiliations()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getNumAffiliatedGroupsOffset() + super.callerIdExtraBytes());
	}
	
	/**
	 * Writes the count byte, then sets the pool's buffer limit to length() for the new count; with
	 * no caller-ID extra bytes and 2-byte slots, a count of 3 moves the limit to 21 + 6 = 27.
	 */
	public void setBasicRegNumGroupAffiliations(short aBasicRegNumAffiliations)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getNumAffiliatedGroupsOffset() + super.callerIdExtraBytes(), aBasicRegNumAffiliations);
		((Buffer) this.getBytePoolObject().getByteBuffer()).limit(this.length());
	}
	
	public long getBasicRegGroupAffiliation(final int anAffiliationNumber)
	{
		// Slots are 2 bytes in this layout (versions 101 and 118); 4-byte slots come from version
		// 124 on, read by VRcDemand124.
		return(ByteArrayHelper.getUnsignedShort( getMsgBuffer(), getAffiliatedGroupsOffset() + super.callerIdExtraBytes() + (anAffiliationNumber * AFFILIATED_GROUPS_LENGTH)));            
	}
	
	public void setBasicRegGroupAffiliation(int aGroupNumber, long aGroupId)
	{
		// Slot aGroupNumber starts at 21 + callerIdExtraBytes() + 2 * aGroupNumber; the group ID
		// is narrowed to int before the unsigned-short write.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getAffiliatedGroupsOffset() + super.callerIdExtraBytes() + (aGroupNumber * AFFILIATED_GROUPS_LENGTH), (int)aGroupId);
	}
	
	/**
	 * @return The affiliated groups 
	 */
	public VoiceGroupId[] getAffiliatedGroups()
	{
        short regNumGrpAffiliations = getBasicRegNumGroupAffiliations();
        // The count byte sizes the array, so a count of 0 yields an empty array.
        VoiceGroupId affiliations[] = new VoiceGroupId[regNumGrpAffiliations];

        for (int i = 0; i < regNumGrpAffiliations; ++i)
        {
            affiliations[i] = new VoiceGroupId(this.getBasicRegGroupAffiliation(i));
        }
        return affiliations;
    }

    public void setAffiliatedGroups(final int[] aAffiliatedGroupIds)
    {
    	for (int i=0; i < aAffiliatedGroupIds.length; i++)
        {
    		setBasicRegGroupAffiliation(i, aAffiliatedGroupIds[i]);
        }
    	// Writing the count last lets its limit update cover every slot just written; the array
    	// length is cast to short for the one-byte count field.
    	setBasicRegNumGroupAffiliations((short)aAffiliatedGroupIds.length);
    }

    public void setAffiliatedGroups(final VoiceGroupId[] aAffiliatedGroupIds)
    {
        for (int i=0; i < aAffiliatedGroupIds.length; i++)
        {
        	setBasicRegGroupAffiliation(i, aAffiliatedGroupIds[i].getVoiceGroupId());
        }
        // Same order as the int[] overload: slots first, then the count and the limit.
        setBasicRegNumGroupAffiliations((short)aAffiliatedGroupIds.length);
    }
    
	public String toString()
	{
		String msgString  = ""; 
		BytePoolObject bytePool = getBytePoolObject();
		// With a pool present, the limit is first set to length() so the pool's string covers the
		// fixed part and every counted slot; without one the result is an empty string.
		if(bytePool != null)
		{
			((Buffer) bytePool.getByteBuffer()).limit(this.length());
			msgString += bytePool.toString();
		}
		
		return msgString;
	}
    
	/**
	 * Offsets here exclude callerIdExtraBytes(): demand content at 19, the count at 20, slots from
	 * 21.
	 */
	public int getNumAffiliatedGroupsOffset()
	{
		return this.getDemandContentOffset() + this.getDemandContentLength();
	}
	
	public int getAffiliatedGroupsOffset()
	{
		return this.getNumAffiliatedGroupsOffset() + this.getNumAffiliatedGroupsLength();
	}

	public int getAffiliatedGroupsLength()
	{
		return AFFILIATED_GROUPS_LENGTH + voiceGroupExtraBytes();
	}

	/**
	 * Adds 2 to the 2-byte slot size when the pool's protocol version is at least
	 * VER_ID_VNIC_MES_PROXY_124, giving 4-byte slots.
	 */
	public int voiceGroupExtraBytes()
	{
		if (is4ByteVoiceGroupForm())
		{
			return 2;
		}
		return 0;
	}

	public boolean is4ByteVoiceGroupForm()
	{
		return (AbstractVerIdMsg.getProtocolVersion(super.getBytePoolObject()) >= VersionIdMap.VER_ID_VNIC_MES_PROXY_124);
	}

	public int getDemandContentLength()
	{
		return DEMAND_CONTENT_LENGTH;
	}

	public int getDemandContentOffset()
	{
		return 9 + 8 + 2;
	}

	public int getNumAffiliatedGroupsLength()
	{
		return NUM_AFFILIATED_GROUPS_LENGTH;
	}
	
}
