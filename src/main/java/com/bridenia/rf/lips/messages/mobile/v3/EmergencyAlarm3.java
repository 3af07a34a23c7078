/*
 * Reads and writes an emergency alarm whose fixed part holds a 4-byte emergency voice group, a GPS
 * location byte, alert flags and a 16-bit length in bits, followed by location data. Each accessor
 * calls callerIdExtraBytes() again on every access instead of caching it, so a change in that
 * value moves every field. The message size is the fixed part plus the caller id extra bytes plus
 * the bit length rounded up to whole bytes. Setting the bit length resizes the byte buffer's limit
 * from that size. Validation looks up the client state by handle hash and checks the user id and
 * the emergency group against the state's address.
 */
package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.messages.mobile.AbstractUserServiceMsg;
import com.bridenia.rf.lips.messages.mobile.EmergencyAlarm;
import com.bridenia.rf.lips.transferobject.client.IClientState;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * <p/>
 * Every field offset is shifted by the caller id extra bytes.
 */
public class EmergencyAlarm3 extends EmergencyAlarm {

    private static final long serialVersionUID = 7936192383952721871L;

    private static final int EMERGENCY_VOICE_GROUP_LENGTH = 4;
    private static final int EMERGENCY_ALERT_FLAGS_LENGTH = 1;
    private static final int GPS_LOCATION_LENGTH          = 1;

    public static final int BIT_LENGTH_LENGTH             = 2;

    private static final int LOCATION_CODING_SCHEME_LENGTH = 0;

    /**
     * With A as the header length and C as callerIdExtraBytes(), the voice group takes A+C to
     * A+C+3, the GPS byte A+C+4, the alert flags A+C+5 and the bit length A+C+6 and A+C+7. GPS
     * comes before the flags even though the lengths are declared the other way round.
     */
    private static final int EMERGENCY_VOICE_GROUP_OFFSET = AbstractUserServiceMsg.MSG_LENGTH;
    private static final int GPS_LOCATION_OFFSET          = EMERGENCY_VOICE_GROUP_OFFSET +
                                                            EMERGENCY_VOICE_GROUP_LENGTH;
    private static final int EMERGENCY_ALERT_FLAGS_OFFSET = GPS_LOCATION_OFFSET +
                                                            GPS_LOCATION_LENGTH;
    public static final int BIT_LENGTH_OFFSET            = EMERGENCY_ALERT_FLAGS_OFFSET +
                                                           EMERGENCY_ALERT_FLAGS_LENGTH;
    private static final int LOCATION_CODING_SCHEME_OFFSET= BIT_LENGTH_OFFSET  +
                                                            BIT_LENGTH_LENGTH;
    private static final int LOCATION_SYSTEM_DATA_OFFSET = LOCATION_CODING_SCHEME_OFFSET  +
                                                           LOCATION_CODING_SCHEME_LENGTH;

    /**
     * The fixed part ends after the bit length field (A+8 without caller id bytes); caller id
     * bytes and location data bytes are added in numBytesInMessage.
     */
    private static final int MSG_LENGTH = BIT_LENGTH_OFFSET + BIT_LENGTH_LENGTH;

    public EmergencyAlarm3( BytePoolObject bpo ) throws MessageException
    {
        super( bpo );
    }

    public EmergencyAlarm3  ( short msgHandle, BytePoolObject bpo ) throws MessageException
    {
        super( msgHandle, bpo );
    }

    @Override
    public boolean isValid(ICacheHelper cache)
    {
        boolean result = true;

        try
        {
            // Only MessageValidationException is caught; anything else thrown by the lookup or the
            // check reaches the caller.
            IClientState state = cache.getClientState( super.getMHandleHash() );

            result = MsgValidator.checkClientAndVoiceGroup( getUserId(),
                                                            getEmergencyVG(),
                                                            state.getAddress(),
                                                            cache );
        }
        catch ( MessageValidationException e )
        {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public int numBytesInMessage()
    {
        // The bit length is rounded up to whole bytes, so 20 bits count as 3 bytes and the
        // trailing 4 bits are included.
        return MSG_LENGTH + callerIdExtraBytes() + ( ( getLengthInBits() + 7 ) / 8 );
    }


    @Override
    public void setEmergencyVG(VoiceGroupId emergencyVG)
    {
        ByteArrayHelper.set4ByteVoiceGroupId( this,
                                              EMERGENCY_VOICE_GROUP_OFFSET + callerIdExtraBytes(),
                                              emergencyVG );
    }

    @Override
    public VoiceGroupId getEmergencyVG()
    {
        return ByteArrayHelper.get4ByteVoiceGroupId( this,
                                                     EMERGENCY_VOICE_GROUP_OFFSET + callerIdExtraBytes() );
    }

    @Override
    public short getEmergencyAlertFlags()
    {
        return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), EMERGENCY_ALERT_FLAGS_OFFSET + callerIdExtraBytes() );
    }

    @Override
    public void setEmergencyAlertFlags( short emergencyAlertFlags )
    {
        ByteArrayHelper.setUnsignedByte( getMsgBuffer(), EMERGENCY_ALERT_FLAGS_OFFSET + callerIdExtraBytes(), emergencyAlertFlags );
    }

    @Override
    public short getGPSLocation( )
    {
        return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), GPS_LOCATION_OFFSET + callerIdExtraBytes() );
    }

    @Override
    public void setGPSLocation( short gpsLocation)
    {
        ByteArrayHelper.setUnsignedByte( getMsgBuffer(),  GPS_LOCATION_OFFSET + callerIdExtraBytes(), gpsLocation );
    }

    @Override
    public int getLengthInBits()
    {
        return ByteArrayHelper.getUnsignedShort( getMsgBuffer(), BIT_LENGTH_OFFSET + callerIdExtraBytes() );
    }

    @Override
    public void setLengthInBits( int lengthInBits )
    {
        ByteArrayHelper.setUnsignedShort( getMsgBuffer(), BIT_LENGTH_OFFSET + callerIdExtraBytes(), lengthInBits );
        ((Buffer) super.getBytePoolObject().getByteBuffer()).limit( numBytesInMessage() );
    }

    @Override
    public void setLocationCodingScheme( short locationCodingScheme )
    {
        ByteArrayHelper.setUnsignedByte( getMsgBuffer(),
                                         LOCATION_CODING_SCHEME_OFFSET + callerIdExtraBytes(),
                                         locationCodingScheme );
    }

    @Override
    public short getLocationCodingScheme( )
    {
        return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), LOCATION_CODING_SCHEME_OFFSET + callerIdExtraBytes() );
    }

    @Override
    public byte[] getLocationSystemData( )
    {
        return ByteArrayHelper.getGPSLocation( getMsgBuffer(), LOCATION_SYSTEM_DATA_OFFSET + callerIdExtraBytes(), getLocationCodingScheme() );
    }

    @Override
    public void setLocationSystemData(byte[] systemData)
    {
        // This setter writes no length, so only setLengthInBits makes the message size and the
        // buffer limit cover the data.
        ByteArrayHelper.setGPSLocation( getMsgBuffer(),  LOCATION_SYSTEM_DATA_OFFSET + callerIdExtraBytes(),systemData );
    }
}
