/*
 * Maps a fixed-layout message over a pooled byte buffer: a 9-byte UTF-8 alias at 19, a 2-byte
 * alert sequence number at 28, a group ID at 30, a one-byte location source, then a GPS location
 * block, every offset shifted by callerIdExtraBytes(). The group ID widens from 2 to 4 bytes when
 * the protocol version is at least 24, and voiceGroupExtraBytes() then pushes the location source,
 * the GPS block and the message size 2 bytes further. Setting a non-zero location source is what
 * extends the buffer limit past the fixed part to take the GPS data.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;
import java.nio.charset.StandardCharsets;

public class VReDeclare extends AbstractSiteIdUserIdViniMsg
{
    private static final long serialVersionUID = 7319917642072503773L;
    /**
     * Fixed part up to the start of the GPS block, before caller-ID and group-width extras; it
     * equals GPS_LOCATION_OFFSET.
     */
    private static final short MESSAGE_LENGTH = 33;
    private static final int USER_ALIAS_STR_OFFSET = 19;
    private static final int USER_ALIAS_STR_LENGTH = 9;
    private static final int ALERT_SEQ_NUM_OFFSET = USER_ALIAS_STR_OFFSET + USER_ALIAS_STR_LENGTH; // 28
    private static final int ALERT_SEQ_NUM_LENGTH = 2;
    public static final int GROUP_ID_LENGTH = 2;
    public static final int GROUP_ID_OFFSET = ALERT_SEQ_NUM_OFFSET + ALERT_SEQ_NUM_LENGTH; // 30
    private static final int LOCATION_SRC_OFFSET = GROUP_ID_OFFSET + GROUP_ID_LENGTH; // 32
    private static final int LOCATION_SRC_LENGTH = 1;
    private static final int GPS_LOCATION_OFFSET = LOCATION_SRC_OFFSET + LOCATION_SRC_LENGTH; // 33

    public VReDeclare( BytePoolObject aBytePoolObject )  throws MessageException
    {
        super( aBytePoolObject );
    }
    
    public VReDeclare( short site, short controlStationId, BytePoolObject aBytePool ) throws MessageException
    {
		super(site, controlStationId, aBytePool);
	}
    
    public int numBytesInMessage()
    {
    	// Example: the 4-byte group form with no caller-ID extra bytes gives 33 + 0 + 2 = 35.
    	int theSize = MESSAGE_LENGTH + super.callerIdExtraBytes() + this.voiceGroupExtraBytes();
    	return( theSize );
    	
    }
    
    public String getUserAliasStr()
    {
        // Decodes all 9 bytes, so any bytes past the alias text appear in the returned string.
        return new String(ByteArrayHelper.getByteArray(getMsgBuffer(),
        		USER_ALIAS_STR_OFFSET + super.callerIdExtraBytes(), USER_ALIAS_STR_LENGTH),
        		StandardCharsets.UTF_8);
    }

    public void setUserAliasStr( String aUserAliasStr )
    {
        ByteArrayHelper.setByteArray( getMsgBuffer(), USER_ALIAS_STR_OFFSET + super.callerIdExtraBytes(),
            USER_ALIAS_STR_LENGTH, aUserAliasStr.getBytes(StandardCharsets.UTF_8) );
    }

    public int getAlertSeqNum()
    {
        return( ByteArrayHelper.getUnsignedShort(
        		getMsgBuffer(),  ALERT_SEQ_NUM_OFFSET + super.callerIdExtraBytes() ));
    }

    public void setAlertSeqNum( int aAlertSeqNum )
    {
    	ByteArrayHelper.setUnsignedShort( 
        		getMsgBuffer(), ALERT_SEQ_NUM_OFFSET + super.callerIdExtraBytes(), 
        		aAlertSeqNum );
    }

    public VoiceGroupId getGroupId()
    {
    	// The group ID's own offset takes no voiceGroupExtraBytes(), since the 2 extra bytes sit
    	// after its start; only the later fields shift.
    	if (isVoiceGroup4Bytes())
		{
			return ByteArrayHelper.get4ByteVoiceGroupId(this, GROUP_ID_OFFSET + super.callerIdExtraBytes());
		}
        return( new VoiceGroupId(ByteArrayHelper.getUnsignedShort( 
        		getMsgBuffer(), GROUP_ID_OFFSET + super.callerIdExtraBytes() )));	
    }
    
    public void setGroupId( VoiceGroupId aGroupId )
    {
    	if (isVoiceGroup4Bytes())
		{
			ByteArrayHelper.set4ByteVoiceGroupId(this, GROUP_ID_OFFSET + super.callerIdExtraBytes(), aGroupId);
		}
		else
		{
			ByteArrayHelper.setUnsignedShort( getMsgBuffer(),
					GROUP_ID_OFFSET + super.callerIdExtraBytes(), (int)aGroupId.getVoiceGroupId());
		}
    }
    
    public short getLocationSource()
    {
        // Sits after the group ID at 32 + callerIdExtraBytes() + voiceGroupExtraBytes(), for
        // example 34 in the 4-byte form with no caller-ID extras.
        return( ByteArrayHelper.getUnsignedByte( getMsgBuffer(),
            LOCATION_SRC_OFFSET + super.callerIdExtraBytes() + this.voiceGroupExtraBytes() ));
    }

    /**
     * A zero source leaves the limit as it was, so setting zero does not shrink the buffer; in the
     * 4-byte example a non-zero source moves the limit to 35 + 42 = 77.
     */
    public void setLocationSource( short aLocationSource )
    {
    	ByteArrayHelper.setUnsignedByte( getMsgBuffer(),
                LOCATION_SRC_OFFSET + super.callerIdExtraBytes() + this.voiceGroupExtraBytes(), aLocationSource );
        // A non-zero location source extends the message to hold the GPS location.
        if (aLocationSource != 0)
        {
            ((Buffer) super.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage() + 42);
        }
    }

    public byte[] getGPSLocation()
    {
        // Passes the current location-source byte to the helper along with the block's offset.
        return( ByteArrayHelper.getGPSLocation( getMsgBuffer(),
            GPS_LOCATION_OFFSET + super.callerIdExtraBytes() + this.voiceGroupExtraBytes(), getLocationSource() ));
    }

    public void setGPSLocation( byte[] aGPSLocations )
    {
    	// Leaves the buffer limit unchanged; only a non-zero setLocationSource call extends it
    	// over this block.
    	ByteArrayHelper.setGPSLocation( getMsgBuffer(),
                GPS_LOCATION_OFFSET + super.callerIdExtraBytes() + this.voiceGroupExtraBytes(), aGPSLocations );
    }
    
    public int voiceGroupExtraBytes()
	{
    	if (this.isVoiceGroup4Bytes())
		{
			return 2;
		}
		return 0;
	}
    
    /**
     * Compares getProtocolVersion() with 24 to pick the 4-byte group-ID form.
     */
    private boolean isVoiceGroup4Bytes()
	{
		return this.getProtocolVersion() >= 24;
	}
}
