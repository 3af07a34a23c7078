/*
 * Reads and writes basic registration content placed at a caller-given offset inside a larger
 * message: a group count at offset + 3 and 2-byte group IDs from offset + 4. Construction tags the
 * content with ID 0, the type for which VRreg.validateLength builds this class.
 * numBytesInMessage() measures to the end of the last group slot, which is the whole message's
 * size when the offset is where the content starts, and the count setters move the pool's buffer
 * limit to that size.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.vnicmes.AbstractVRregContent;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class VRregBasicContent extends AbstractVRregContent
{
    private static final long serialVersionUID = -7272998606290940677L;

    private static final int BASIC_REG_NUM_GRP_AFFILIATIONS_OFFSET = 3;
    private static final int BASIC_REG_NUM_GRP_AFFILIATIONS_LENGTH = 1;
    private static final int BASIC_REG_GRP_AFFILIATION_OFFSET      = 4;
    private static final int GRP_AFFLILIATION_LENGTH = 2;
	
	public VRregBasicContent( final BytePoolObject aBytePoolObject, final int anOffset )
    {
        super( aBytePoolObject, anOffset );
        this.setRegContentId((short) 0);
    }

	public int numBytesInMessage()
	{
		// Example: content at offset 29 with 3 groups gives 29 + 4 + 6 = 39.
		int theSize = super.getOffset() + 4 + 
				(getBasicRegNumGroupAffiliations() * 2);
		return( theSize );
	}
	
    public short getBasicRegNumGroupAffiliations()
    {
        return( ByteArrayHelper.getUnsignedByte( getMsgBuffer(), 
        		BASIC_REG_NUM_GRP_AFFILIATIONS_OFFSET + super.getOffset()));
    }

    public void setBasicRegNumGroupAffiliations( short aBasicRegNumAffiliations )
    {
        ByteArrayHelper.setUnsignedByte( getMsgBuffer(), 
        		BASIC_REG_NUM_GRP_AFFILIATIONS_OFFSET + super.getOffset(), 
        		aBasicRegNumAffiliations );
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
    }

    public int getBasicRegGroupAffiliation( final int anAffiliationNumber )
    {
        // Slot n starts at offset + 4 + 2n.
        return( ByteArrayHelper.getUnsignedShort( 
        		getMsgBuffer(),
                BASIC_REG_GRP_AFFILIATION_OFFSET + super.getOffset() +
                (anAffiliationNumber * GRP_AFFLILIATION_LENGTH)));
    }

    public void setBasicRegGroupAffiliation( final int anAffiliationNumber, final int aGroupId )
    {
    	ByteArrayHelper.setUnsignedShort( 
    			getMsgBuffer(),
                BASIC_REG_GRP_AFFILIATION_OFFSET + super.getOffset() + 
                (anAffiliationNumber * GRP_AFFLILIATION_LENGTH), aGroupId );
    }

    public void setBasicRegGroupAffiliation( final VoiceGroupId[] aGroupIds  )
    {
        // The count is written first, so the limit already covers every slot before any is
        // written; the limit set after the loop gives the same value.
        this.setBasicRegNumGroupAffiliations((short)aGroupIds.length);
        
        for (int i = 0; i < aGroupIds.length; ++i)
        {
            this.setBasicRegGroupAffiliation( i, (int)aGroupIds[i].getVoiceGroupId() );
        }
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
    }

}
