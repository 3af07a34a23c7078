/*
 * Reads and writes the body of a cancel-service request in a pooled byte buffer, using fixed
 * offsets that follow the inherited header. The body holds a service type byte, a reason code
 * byte, a length byte and a variable additional-info block. The service type decides how that
 * block is laid out when it is read or written, so the type must be stored before the additional
 * info. Setting the length also moves the buffer limit to the new message end. validateMsg
 * range-checks the two code bytes, and setAdditionalInfo decides what isSupportExtendedForm
 * reports.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class CancelServiceRequestMsg extends MobileMsg
{
    private static final long serialVersionUID = -1281963144644872024L;
    /**
     * Passed to the superclass only by the constructor that builds a new message from a handle.
     */
    private static final short MESSAGE_ID = 0x2;
    /**
     * Service types occupy 0 to 6 in a one-byte field; validateMsg accepts exactly that range, and
     * the additional-info accessors choose a layout for 0 to 4 only.
     */
    public static final int SERVICE_TYPE_CANCEL_VG_EM_STATE = 0;
    public static final int SERVICE_TYPE_CANCEL_UNIT_EM_STATE = 1;
    public static final int SERVICE_TYPE_CANCEL_CALL_SETUP = 2;
    public static final int SERVICE_TYPE_CANCEL_USER_SERVICES = 3;
    public static final int SERVICE_TYPE_CANCEL_HANG_TIMER = 4;
    public static final int SERVICE_TYPE_CANCEL_OTHER_SERVICE = 5;
    public static final int SERVICE_TYPE_PRESENCE_SERVICE = 6;
    /**
     * Reason codes are accepted by validateMsg from 0 up to REASON_CODE_FAILED_SA_REGISTRATION
     * (6), so the value 2, which has no constant here, also passes.
     */
    public static final int REASON_CODE_NONE = 0;
    public static final int REASON_CODE_TERMINATE_QUEUE = 1;
    public static final int REASON_CODE_TERMINATE_RESOURCE = 3;
    public static final int REASON_CODE_PRESENCE_UPDATES_SUSPENDED = 4;
    public static final int REASON_CODE_PRESENCE_SUBSCRIPTIONS_CANCELLED = 5;
    public static final int REASON_CODE_FAILED_SA_REGISTRATION = 6;

    private static final int SERVICE_TYPE_LENGTH = 1;
    private static final int REASON_CODE_LENGTH = 1;
    protected static final int LENGTH_ADDTL_LENGTH = 1;

    /**
     * With H as the inherited MSG_LENGTH, the service type is at H, the reason code at H+1, the
     * info length at H+2 and the additional info from H+3.
     */
    private static final int SERVICE_TYPE_OFFSET = MSG_LENGTH;
    private static final int REASON_CODE_OFFSET = SERVICE_TYPE_OFFSET + SERVICE_TYPE_LENGTH;
    protected static final int LENGTH_ADDTL_OFFSET = REASON_CODE_OFFSET + REASON_CODE_LENGTH;
    private static final int ADDTL_INFO_OFFSET = LENGTH_ADDTL_OFFSET + LENGTH_ADDTL_LENGTH;

    /**
     * Starts true and is only ever set to false, by setAdditionalInfo when the stored length
     * matches the short form; nothing in this class sets it back to true.
     */
    private boolean isExtended = true;

    public CancelServiceRequestMsg(BytePoolObject bytePoolObject)
        throws MessageException
    {
        super(bytePoolObject);
    }

    public CancelServiceRequestMsg(short msgHandle, BytePoolObject bytePoolObject)
        throws MessageException
    {
        super(msgHandle, MESSAGE_ID, bytePoolObject);
    }

    /**
     * Fixed fields plus the stored info length; for example a length byte of 6 gives H+3+6 = H+9
     * bytes.
     */
    @Override
    public int numBytesInMessage()
    {
        return ADDTL_INFO_OFFSET + getLengthOfAdditionalInfo();
    }

    public short getServiceType()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SERVICE_TYPE_OFFSET);
    }

    public void setServiceType(short serviceType)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SERVICE_TYPE_OFFSET, serviceType);
    }

    public short getReasonCode()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REASON_CODE_OFFSET);
    }

    public void setReasonCode(short reasonCode)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REASON_CODE_OFFSET, reasonCode);
    }

    public short getLengthOfAdditionalInfo()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LENGTH_ADDTL_OFFSET);
    }

    /**
     * The length byte is written first because numBytesInMessage reads it back to compute the new
     * limit; Buffer.limit throws IllegalArgumentException if that end exceeds the buffer capacity.
     */
    public void setLengthOfAdditionalInfo(short lengthAdditionalInfo)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LENGTH_ADDTL_OFFSET, lengthAdditionalInfo);

        Buffer bb = this.getBytePoolObject().getByteBuffer();
        bb.limit(this.numBytesInMessage());
    }

    /**
     * Returns an array shaped by the stored service type, or null for types 5, 6 and any value
     * without a case.
     */
    public Object[] getAdditionalInfo()
    {
        Object[] additionalInfo = null;

        switch (getServiceType())
        {
            case SERVICE_TYPE_CANCEL_VG_EM_STATE:
            {
                additionalInfo = new Object[1];
                additionalInfo[0] = ByteArrayHelper.getVoiceGroupId(this, ADDTL_INFO_OFFSET);
                break;
            }
            case SERVICE_TYPE_CANCEL_UNIT_EM_STATE:
            case SERVICE_TYPE_CANCEL_USER_SERVICES:
            case SERVICE_TYPE_CANCEL_HANG_TIMER:
            {
                additionalInfo = new Object[1];
                additionalInfo[0] = ByteArrayHelper.getUserId(getMsgBuffer(), ADDTL_INFO_OFFSET);
                break;
            }
            case SERVICE_TYPE_CANCEL_CALL_SETUP:
            {
                additionalInfo = new Object[2];
                // For call setup, one unsigned byte comes first and the user id starts on the next
                // byte, H+4.
                additionalInfo[0] = ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ADDTL_INFO_OFFSET);
                additionalInfo[1] = ByteArrayHelper.getUserId(getMsgBuffer(), ADDTL_INFO_OFFSET + 1);
                break;
            }
            default:
            {
                break;
            }
        }

        return additionalInfo;
    }

    /**
     * Reads the service type and the length byte already in the buffer, so setServiceType and
     * setLengthOfAdditionalInfo must be called first. Elements are cast to VoiceGroupId, UserId or
     * Short, so a wrong element type throws ClassCastException and an array that is too short
     * throws ArrayIndexOutOfBoundsException. Other service types write nothing.
     */
    public void setAdditionalInfo(Object[] additionalInfo)
    {

        switch (getServiceType())
        {
            case SERVICE_TYPE_CANCEL_VG_EM_STATE:
            {
                // A stored length of 3 marks the short form for a voice group id. The user-id
                // cases use 6, and call setup uses 7, one more because of its leading byte.
                if (getLengthOfAdditionalInfo() == 3)
                    isExtended = false;
                ByteArrayHelper.setVoiceGroupId(this, ADDTL_INFO_OFFSET, (VoiceGroupId) additionalInfo[0]);
                break;
            }
            case SERVICE_TYPE_CANCEL_UNIT_EM_STATE:
            case SERVICE_TYPE_CANCEL_USER_SERVICES:
            case SERVICE_TYPE_CANCEL_HANG_TIMER:
            {
                if (getLengthOfAdditionalInfo() == 6)
                    isExtended = false;
                ByteArrayHelper.setUserId(this, ADDTL_INFO_OFFSET, (UserId) additionalInfo[0]);
                break;
            }
            case SERVICE_TYPE_CANCEL_CALL_SETUP:
            {
                ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ADDTL_INFO_OFFSET, (Short) additionalInfo[0]);
                if (getLengthOfAdditionalInfo() == 7)
                {
                    isExtended = false;
                }
                ByteArrayHelper.setUserId(this, ADDTL_INFO_OFFSET + 1, (UserId) additionalInfo[1]);
            }
        }
    }

    @Override
    public boolean isValid(ICacheHelper cacheHelper)
    {
        try
        {
            // independent of message type
            return MsgValidator.checkClient( getMHandleHash(),
                                             getBytePoolObject().getAddress(),
                                             cacheHelper );
        }
        catch ( MessageValidationException mve )
        {
            mve.printStackTrace();
            return false;
        }
    }

    @Override
    protected void validateMsg( BytePoolObject bytePoolObject
                                , boolean isValidate )
        throws MessageValidationException
    {
        // The inherited validation runs first; the range checks below run only when isValidate is
        // true.
        super.validateMsg( bytePoolObject
                           , isValidate );

        if( isValidate )
        {
            StringBuffer tmpValidationBuf = null;

            short lServiceType = getServiceType();
            short lReasonCode = getReasonCode();

            // Both checks add to one buffer, so a service type of 9 with a reason code of 8 raises
            // a single exception that carries both texts.
            if( ( lServiceType < 0 )
                || ( lServiceType > 6 ) )
            {
                tmpValidationBuf = new StringBuffer();
                tmpValidationBuf.append("Invalid Service Type of ")
                                .append( lServiceType )
                                .append(" for CancelServiceRequestMsg, ")
                                .append("Value Out of Range; ");
            }
            if( ( lReasonCode < 0 )
                || ( lReasonCode > REASON_CODE_FAILED_SA_REGISTRATION ) )
            {
                if( tmpValidationBuf == null )
                {
                    tmpValidationBuf = new StringBuffer();
                }
                tmpValidationBuf.append("Invalid Reason Code of ")
                                .append( lReasonCode )
                                .append(" for CancelServiceRequestMsg, ")
                                .append("Value Out of Range. ");
            }
            if( tmpValidationBuf != null )
            {
                throw new MessageValidationException( tmpValidationBuf.toString() );
            }
        }
    }

    /**
     * Reports the flag that setAdditionalInfo may have cleared.
     */
    @Override
    public boolean isSupportExtendedForm()
    {
        return isExtended;
    }
}
