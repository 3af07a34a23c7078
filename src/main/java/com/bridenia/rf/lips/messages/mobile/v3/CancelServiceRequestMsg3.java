/*
 * Reads and writes a cancel-service request whose additional info, starting one byte after the
 * length-of-additional-info field, is read according to the service type. Type 0 is a 4-byte voice
 * group id, types 1, 3 and 4 are a user id, and type 2 is an unsigned byte followed by a user id.
 * The message size is that start offset plus the value of the length field. setAdditionalInfo
 * checks the stored length before writing a user id and records the short form in isExtended, so
 * the length has to be set first for isSupportExtendedForm to report it. Validation checks the
 * client against the cache and, when exceptions are requested, range-checks the service type and
 * reason code.
 */
package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.messages.mobile.CancelServiceRequestMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

@SuppressWarnings( "unused" )
public class CancelServiceRequestMsg3 extends CancelServiceRequestMsg
{
    private static final long serialVersionUID = -1281963144644872024L;

    private static final int ADDTL_INFO_OFFSET = LENGTH_ADDTL_OFFSET + 1;

    // cleared when the additional info carries the short user id form
    private boolean isExtended = true;

    public CancelServiceRequestMsg3( BytePoolObject bpo ) throws MessageException
    {
        super( bpo );
    }

    public CancelServiceRequestMsg3( short mHandle, BytePoolObject bpo ) throws MessageException
    {
        super( mHandle, bpo );
    }

    @Override
    public int numBytesInMessage()
    {
        // With a length field of 6 the size is ADDTL_INFO_OFFSET + 6.
        return ADDTL_INFO_OFFSET + getLengthOfAdditionalInfo();
    }

    @Override
    public Object[] getAdditionalInfo()
    {
        // Any service type without a case, such as 5 or 6, which validateMsg still accepts,
        // returns null.
        Object[] aArray = null;
        switch ( getServiceType() )
        {
            case 0:
                aArray = new Object[ 1 ];
                aArray[ 0 ] = ByteArrayHelper.get4ByteVoiceGroupId( this, ADDTL_INFO_OFFSET );
                break;

            case 1:
            case 3:
            case 4:
                aArray = new Object[ 1 ];
                aArray[ 0 ] = ByteArrayHelper.getUserId( getMsgBuffer(), ADDTL_INFO_OFFSET );
                break;

            case 2:
                aArray = new Object[ 2 ];
                // The leading byte comes back boxed as a Short, matching the Short cast that
                // setAdditionalInfo applies to the same slot.
                aArray[ 0 ] = ByteArrayHelper.getUnsignedByte( getMsgBuffer(), ADDTL_INFO_OFFSET );
                aArray[ 1 ] = ByteArrayHelper.getUserId( getMsgBuffer(), ADDTL_INFO_OFFSET + 1 );
                break;
        }

        return aArray;
    }

    @Override
    public void setAdditionalInfo( Object[] addInfo )
    {
        switch ( getServiceType() )
        {
            case 0:
                ByteArrayHelper.set4ByteVoiceGroupId( this,
                                                      ADDTL_INFO_OFFSET,
                                                      (VoiceGroupId) addInfo[ 0 ] );
                break;

            case 1:
            case 3:
            case 4:
                // A length of 6 marks the short user id form; the decision uses the length already
                // in the buffer, not the UserId being written.
                if ( getLengthOfAdditionalInfo() == 6 )
                    isExtended = false;
                ByteArrayHelper.setUserId( this, ADDTL_INFO_OFFSET, (UserId) addInfo[ 0 ] );
                break;

            case 2:
                ByteArrayHelper.setUnsignedByte( getMsgBuffer(),
                                                ADDTL_INFO_OFFSET,
                                                (Short) addInfo[ 0 ] );
                // Here 7 is the one leading byte plus the 6-byte short user id form.
                if ( getLengthOfAdditionalInfo() == 7 )
                    isExtended = false;
                ByteArrayHelper.setUserId( this, ADDTL_INFO_OFFSET + 1, (UserId) addInfo[ 1 ] );
                break;
        }
    }

    @Override
    public boolean isSupportExtendedForm()
    {
        return isExtended;
    }

    @Override
    public boolean isValid( ICacheHelper cache )
    {
        try
        {

            // Only MessageValidationException is turned into false; any other exception reaches
            // the caller.
            return MsgValidator.checkClient( getMHandleHash(),
                                             getBytePoolObject().getAddress(),
                                             cache );
        }
        catch ( MessageValidationException mve )
        {
            mve.printStackTrace();
            return false;
        }
    }

    @Override
    protected void validateMsg( BytePoolObject bpo, boolean throwException )
    throws MessageValidationException
    {
        super.validateMsg( bpo, throwException );

        // Without throwException only the parent's validation runs. With it, both range errors are
        // collected into one message, so a single exception reports service types outside 0..6 and
        // reason codes outside 0..5 together.
        if ( throwException )
        {
            int svcType = getServiceType();
            int reasonCode = getReasonCode();

            StringBuffer sbBuffer = null;

            if ( ( svcType < 0 ) ||
                 ( svcType > 6 ) )
            {
                sbBuffer = new StringBuffer();
                sbBuffer.append( "Invalid Service Type of " ).append( svcType )
                .append( " for CancelServiceRequestMsg, Value Out of Range; " );
            }

            if ( ( reasonCode < 0 ) ||
                 ( reasonCode > 5 ) )
            {
                if ( sbBuffer == null )
                    sbBuffer = new StringBuffer();

                sbBuffer.append( "Invalid Reason Code of " ).append( reasonCode )
                .append( " for CancelServiceRequestMsg, Value Out of Range. " );
            }

            if ( sbBuffer != null )
                throw new MessageValidationException( sbBuffer.toString() );
        }
    }
}
