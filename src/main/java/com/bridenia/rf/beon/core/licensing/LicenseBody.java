package com.bridenia.rf.beon.core.licensing;

import com.bridenia.rf.beon.core.common.types.Field;
import com.bridenia.rf.beon.core.common.types.Message;

import java.util.Map;

/**
 * This class is a generic message structure for license message body field.
 */
public class LicenseBody extends Message
{
	
	private static final String sVersionNumber = "Version Number";
	private static final String sSequenceNumber = "Sequence Number";
	private static final String sExtendedUserId = "Extended User Id";
	private static final String sSharedFlag = "Shared Flag";
	
	private static int iExtendedUserIdLength = 9;
	
	private int iVersionNumber = 1;
	private int iSequenceNumber;
	private int iSharedFlag;
	/**
	 * Starts as a 9-byte zero buffer. setExtendedUserId may later replace it with a buffer of any
	 * length.
	 */
	private byte[] bExtendedUserId = new byte[iExtendedUserIdLength];
	
	/**
	 * Instance initializers run in textual order, so fields are registered in the order version,
	 * sequence, extended user id, shared flag. Reordering these lines reorders the message layout.
	 */
	private int idxVersionNumber = addIntByteField(sVersionNumber, iVersionNumber);
	private int idxSequenceNumber = addShortField(sSequenceNumber, (short) iSequenceNumber);
	private int idxExtendedUserId = addBufferField(sExtendedUserId, bExtendedUserId, iExtendedUserIdLength);
	private int idxSharedFlag = addIntByteField(sSharedFlag, iSharedFlag);
	
	
    /** Creates a new instance of this object */
    public LicenseBody()
    {
    }
	 
    /**
     * Creates a new instance of this object with the given license map.
     * @param licenseMap
     *    the license key/value map.
     */
	 public LicenseBody(Map<String, String> licenseMap) {
		 // Runs the field initializers, which register all four fields before the map is stored.
		 this();
		 this.licenseMap = licenseMap;
	 }

    /**
     * Writes the message field first and then the cache, so both hold the same value.
     */
    private void setSharedFlag(int iSharedFlag) {
        setIntByteField(idxSharedFlag, iSharedFlag);
        this.iSharedFlag = iSharedFlag;
	}
    
    /**
     * Refreshes the cached copy from the message field, so values written through the field index
     * are seen here.
     */
    public byte[] getExtendedUserId() {
        bExtendedUserId = getBufferField(idxExtendedUserId);
        return bExtendedUserId;
    }
    
    public int getSequenceNumber() {
        iSequenceNumber = getShortField(idxSequenceNumber);
        return iSequenceNumber;
    }

    public int getSharedFlag() {
        iSharedFlag = getIntByteField(idxSharedFlag);
        return iSharedFlag;
    }
    
    public int getVersionNumber() {
        iVersionNumber = getIntByteField(idxVersionNumber);
        return iVersionNumber;
    }

	public void setExtendedUserId(byte[] buf) {
		// The new array takes its size from buf, so the field's length follows the caller's data
		// rather than the initial 9 bytes. A null buf throws NullPointerException here.
		bExtendedUserId = new byte[buf.length];
		
		// Copy the provided buffer into the new array.
		if(buf.length < bExtendedUserId.length){
			for(int i=0; i<buf.length; i++){
				bExtendedUserId[i] = buf[i];
			}
		}else{
			for(int i=0; i<buf.length; i++){
				bExtendedUserId[i] = buf[i];
			}	
		}

	    // The provided data may not have the expected size for ExtendedUserId,
	    // so resize the existing field to match the new buffer.

	    // Grab the existing field and work with it.
	    Field f = getField(idxExtendedUserId);

	    // Remove the old field length from the message total and add the new
	    // buffer length, then update the field length and set the field to the
	    // new byte array.
	    setNumBytes(getNumBytes()-f.getFieldLength()+bExtendedUserId.length);
	    // The field length, field buffer and message byte total must change together. If the
	    // buffer changes without the length, getNumBytes no longer matches the bytes actually
	    // held.
	    f.setFieldLength(bExtendedUserId.length);
	    f.setFieldBuffer(bExtendedUserId, bExtendedUserId.length);
	}
	
	/**
	 * The value is cast to short when stored. Values outside the short range are narrowed in the
	 * field but kept whole in iSequenceNumber until the next get.
	 */
	public void setSequenceNumber(int i) {
        setShortField(idxSequenceNumber, (short) i);
        iSequenceNumber = i;
	}
	
	public void setSharedFlag(boolean b) {
        // Take care of this WRT Shared boolean field
        int hasShared = 0;				//initialize to ZERO
		// Maps the boolean to the 1/0 byte value stored in the message.
		if(b){
			hasShared = 1;
        }

		setSharedFlag(hasShared);
	}
	
	public void setSharedFlag(String s) {
        // Take care of this WRT Shared boolean field
        int hasShared = 0;				//initialize to ZERO
		// Only the exact, case-sensitive strings "1" and "true" set the flag to 1. Null, "TRUE",
		// "yes" and everything else give 0.
		if(s!=null && (s.equals("1") || s.equals("true") )){
			hasShared = 1;
        }

		setSharedFlag(hasShared);
	}
	
	public void setVersionNumber(int i) {
        setIntByteField(idxVersionNumber, i);
        iVersionNumber = i;
	}
	
}
