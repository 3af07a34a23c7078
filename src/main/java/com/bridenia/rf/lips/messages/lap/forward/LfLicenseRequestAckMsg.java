/*
 * Reads and writes the licensing status message (ID 65) in place in the pooled message buffer,
 * with every getter and setter working at a byte offset and nothing kept in fields. The fixed
 * fields run from byte 5 to 36 (flags, 20-byte signature, return code, 9-byte user id, customer id
 * length), followed by the customer id text, a license count and one status byte per license.
 * Offsets after the customer id are worked out at each call from the length byte already in the
 * buffer. The customer id must therefore be written before the license count and statuses, and
 * numBytesInMessage is only right once all of them are present.
 */
package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * Message ID = 65
 * 
 * Licensing Status Message.
 * 
 */
public class LfLicenseRequestAckMsg extends AbstractLapRegServerMsg
{
    private static final long serialVersionUID = 1793745403503155568L;

    private static final short MESSAGE_ID = 65;
    private static int FLAGS_LENGTH = 1;
    private static int SIGNATURE_LENGTH = 20;
    private static int RETURN_CODE_LENGTH = 1;
    private static int UID_LENGTH = 9;
    private static final int CUSTOMER_ID_LEN_LENGTH = 1;
    private static int NUM_LICENSE_LENGTH = 1;

    public static final short STATUS_GRANTED = 0;
    public static final short STATUS_DENIED = 1;

    // msg offsets (NIC_HEADER included)
    private static int FLAGS_OFFSET = 5;
    /**
     * Derived positions: signature at 6, return code at 26, user id at 27.
     */
    private static int SIGNATURE_OFFSET = FLAGS_OFFSET + FLAGS_LENGTH;
    private static int RETURN_CODE_OFFSET = SIGNATURE_OFFSET + SIGNATURE_LENGTH;
    private static int UID_OFFSET = RETURN_CODE_OFFSET + RETURN_CODE_LENGTH;
    
    /**
     * Customer id length byte sits at 36 and the text starts at 37; these are the last fixed
     * positions.
     */
    private static final int CUSTOMER_ID_LENGTH_OFFSET = UID_OFFSET + UID_LENGTH;
    private static final int CUSTOMER_ID_OFFSET = CUSTOMER_ID_LENGTH_OFFSET + CUSTOMER_ID_LEN_LENGTH;
    
    /**
     * Depends on the customer id length byte read from the buffer, e.g. a 4-character id puts the
     * license count at 37 + 4 = 41.
     */
    private int getNumLicenseOffset()
    {
        return CUSTOMER_ID_OFFSET + this.getCustomerIdLength();
    }

    private int getLicenseStatusOffset()
    {
        return this.getNumLicenseOffset() + this.NUM_LICENSE_LENGTH;
    }

    /**
     * One status byte per license follows the count, e.g. id length 4 and 3 licenses gives 41 + 1
     * + 3 = 45 bytes.
     */
    private int getMsgLength()
    {
        return this.getLicenseStatusOffset() + this.getNumLicense();
    }

    public LfLicenseRequestAckMsg(short sequenceNumber, BytePoolObject bpo) throws MessageException
    {
        super(sequenceNumber, MESSAGE_ID, bpo);
    }

    public LfLicenseRequestAckMsg(BytePoolObject bpo) throws MessageException
    {
        super(bpo);
    }

    /**
     * Computed from the customer id length and license count bytes, so both must already be
     * written for this to match the content.
     */
    @Override
    public int numBytesInMessage()
    {
        return this.getMsgLength();
    }

    public short getFlags()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), FLAGS_OFFSET);
    }

    public void setFlags(short flags)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), FLAGS_OFFSET, flags);
    }
    
    public short getReturnCode()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), RETURN_CODE_OFFSET);
    }

    public void setReturnCode(short country)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), RETURN_CODE_OFFSET, country);
    }
    
    public byte[] getSignature()
    {
        return ByteArrayHelper.getByteArray(this.getMsgBuffer(), SIGNATURE_OFFSET, SIGNATURE_LENGTH);
    }

    public void setSignature(byte[] signature)
    {
    	ByteArrayHelper.setByteArray(this.getMsgBuffer(), SIGNATURE_OFFSET, SIGNATURE_LENGTH, signature);
    }

    public UserId getUserId()
    {
        return ByteArrayHelper.getUserId(this.getMsgBuffer(), UID_OFFSET);
    }

    public void setUserId(UserId userId)
    {
        ByteArrayHelper.setUserId(this, UID_OFFSET, userId);
    }

    public short getCustomerIdLength()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), CUSTOMER_ID_LENGTH_OFFSET);
    }

    public void setCustomerIdLength(short length)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), CUSTOMER_ID_LENGTH_OFFSET, length);
    }

    /**
     * Reads as many bytes as the length byte at 36 gives, starting at 37.
     */
    public String getCustomerId()
    {
        return ByteArrayHelper.getString(this.getMsgBuffer(), CUSTOMER_ID_OFFSET, this.getCustomerIdLength());
    }

    /**
     * The byte count written is the String's char count, and the length byte is set to match,
     * which moves the license count and status offsets.
     */
    public void setCustomerId(String customerId)
    {
    	int length = customerId.length();
        ByteArrayHelper.setString(this.getMsgBuffer(), CUSTOMER_ID_OFFSET, customerId, length);
        this.setCustomerIdLength((short) length);
    }

    public short getNumLicense()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getNumLicenseOffset());
    }

    public void setNumLicense(short license)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), this.getNumLicenseOffset(), license);
    }

    /**
     * Each status is read at the status offset plus its index; a count of 0 yields an empty array.
     */
    public short[] getStatus()
    {
        short numLicense = this.getNumLicense();
        short[] status = new short[numLicense];
        for (int i = 0; i < numLicense; i++)
        {
            status[i] = ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getLicenseStatusOffset() + i);
        }
        return status;
    }

    /**
     * Bit i is set when status i is STATUS_GRANTED (1 - 0 = 1), e.g. statuses {0, 1, 0} give bits
     * 0 and 2, i.e. 5; statuses past 64 are ignored.
     */
    public long getFeatureMaskStatus()
    {
        short[] status = getStatus();
        long request = 0;

        for (int i = 0; i < status.length && i < 64; i++)
        {
            request |= (long) (1 - status[i]) << i;
        }

        return request;
    }

    /**
     * Writes the count first and then the status bytes; the status offset does not depend on the
     * count, only on the customer id length.
     */
    public void setStatus(short[] status)
    {
        this.setNumLicense((short) status.length);
        int iNumLicense = status.length;

        for (int i = 0; i < iNumLicense; i++)
        {
            ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), this.getLicenseStatusOffset() + i, status[i]);
        }
    }

    /**
     * This method returns true if all requested status codes returned successfully/granted,
     * otherwise false
     * 
     * @return
     */
    public boolean isSuccessfulStatus()
    {
        // Only STATUS_DENIED fails the check, and an empty status list returns true.
        boolean success = true;

        for (short uiStatus : this.getStatus())
        {
            if (uiStatus == STATUS_DENIED)
            {
                success = false;
                break;
            }
        }
        return success;
    }
    
    /**
     * Maps a return code byte to its constant name; a code without a case gets the default text.
     */
    public static String getReturnCodeString(short returnCode)
    {
        switch (returnCode)
        {
            case ReturnCode.SUCCESS:
                return "SUCCESS";
            case ReturnCode.SUCCESS_GRACE_PERIOD:
                return "SUCCESS_GRACE_PERIOD";
            case ReturnCode.INVALID_SERVER_HARDWARE_ID:
                return "INVALID_SERVER_HARDWARE_ID";
            case ReturnCode.INVALID_UE_HARDWARE_ID:
                return "INVALID_UE_HARDWARE_ID";
            case ReturnCode.EXPIRED_GRACE_PERIOD:
                return "EXPIRED_GRACE_PERIOD";
            case ReturnCode.BLACKLISTED_UE_HARDWARE:
                return "BLACKLISTED_UE_HARDWARE";
            case ReturnCode.LICENSE_NOT_AVAILABLE:
                return "LICENSE_NOT_AVAILABLE";
            default:
                return "REASON CODE UNKNOWN";
        }
    }
    
    /**
     * Values carried in the return code byte at offset 26.
     */
    public static class ReturnCode
    {
        public static final short SUCCESS = 0;
        public static final short SUCCESS_GRACE_PERIOD = 1;
        public static final short INVALID_SERVER_HARDWARE_ID = 2;
        public static final short INVALID_UE_HARDWARE_ID = 3;
        public static final short EXPIRED_GRACE_PERIOD = 4;
        public static final short BLACKLISTED_UE_HARDWARE = 5;
        public static final short NON_WHITELISTED_UID = 6;
        public static final short LICENSE_NOT_AVAILABLE = 7;
    }
    
}
