package com.bridenia.rf.beon.core.licensing;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.lips.bytearray.ByteArrayHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * LicenseData - Parses license data into its component types
 */
public class LicenseData
{

	public static final String LICENSE_CAB_NONE = "eliminateNull.bin";
	public static final String LICENSE_CAB_KEY = "cabFile";
	public static final String LICENSE_IMSI_KEY = "imsiNumber";

	private String flags = null;
	private String versionNumber = null;
	private String sequenceNumber=null;

	// VIDA UserID
	private String vidaUserId = null;
	private long wacn = 0;
	private int region = 0;
	private int agency = 0;
	private int user = 0;
	
	// License Body
	private String licenseBodyVer = null;
	private String licenseBodyLength= null;
	private byte[] licenseBody=null;

	// License Signature
	private String licenseSignatureVer = null;
	private String licenseSignatureDomainId = null;
	private String licenseSignatureLength = null;
	private byte[] licenseSignature=null;

	/**
	 * Header layout: byte 0 body version, 1 signature version, 2-3 domain id, 4-5 body length, 6-7
	 * signature length. The body starts at 8 and the signature follows it.
	 */
	private static final int LICENSE_BODY_OFFSET = 8;

	private static final Logger logger = Logger.getLogger(LicenseData.class.getSimpleName());
	
	/**
	 * Constructs an instance for the provided binary file.  The binary file is
	 * assumed to be a valid VIDA license file.
	 * @param binFile - the binary file
	 */
	public LicenseData(File binFile)
	{
        try
        {
        	long fLength = binFile.length();
        	byte[] bytes = new byte[(int)fLength];
            FileInputStream byteReader = new FileInputStream(binFile);
            // Only the result of one read call fills the array, which is sized from the file
            // length.
            byteReader.read(bytes);
            byteReader.close();
            
        	populateBytes(bytes);
        }catch (Exception e)
        {
            // Any read or parse failure is logged and not rethrown. The instance is kept with
            // whatever fields were set before the failure.
            logger.error("Unable to construct:",e);
        }
	}

	public LicenseData(){

	}

	/**
	 * Constructs an instance for the provided byte array.  The bytes are
	 * assumed to represent a valid VIDA license.
	 * @param bytes
	 */
	public LicenseData(byte[] bytes)
	{
		populateBytes(bytes);
	}

	/**
	 * getInvertedSubBytes - returns a subset of a byte array in reverse order
	 * @param startIndex
	 * @param endIndex
	 * @param allBytes
	 * @return Reversed sub-array of a byte array
	 */
	private byte[] getInvertedSubBytes(int startIndex, int endIndex, byte[] allBytes){
		ArrayList<Byte> retBytes = new ArrayList<Byte>();
	    // Walks from endIndex down to startIndex, both inclusive. Indexes outside allBytes are
	    // dropped, so the result can be shorter than requested.
	    for (int i = endIndex; i >= startIndex; --i){
	    	try{
	    		retBytes.add(allBytes[i]);
	    	}catch(Exception e){
	    		// Out-of-range indexes are skipped
	    	}
	    }
		byte[] rBytes = new byte[retBytes.size()];
		int i=0;
	    for(byte b:retBytes){
	    	rBytes[i] = b;
	    	i++;
	    }
		return rBytes;
	}
	
	// Return a subset byte array from allBytes
	private byte[] getSubBytes(int startIndex, int endIndex, byte[] allBytes){
		ArrayList<Byte> retBytes = new ArrayList<Byte>();
	    // Both ends are inclusive. Out-of-range indexes are dropped, so a fully out-of-range
	    // request returns an empty array.
	    for (int i = startIndex; i <= endIndex; i++){
	    	try{
	    		retBytes.add(allBytes[i]);
	    	}catch(Exception e){
	    		// Out-of-range indexes are skipped
	    	}
	    }

		byte[] rBytes = new byte[retBytes.size()];
		int i=0;
	    for(byte b:retBytes){
	    	rBytes[i] = b;
	    	i++;
	    }
		return rBytes;
	}

	// Accept a byte array and populate all the class members.
	private void populateBytes(byte[] bytes){
		String bodyVersion, bodyLength, sigVersion, domainId, sigLength;
		byte[] bodyBytes;

		// Null or empty input leaves every member at its default and throws nothing.
		if (bytes==null || bytes.length<=0) return;

		// Input of 1 to 7 bytes is rejected, because the header alone needs 8 bytes.
		if (bytes.length < LICENSE_BODY_OFFSET) {
			throw new IllegalArgumentException("License data too short for header: " + bytes.length);
		}

		// Body Version Number
		bodyVersion = getSubBytes(0, 0, bytes)[0] + "";
		setLicenseBodyVer(bodyVersion);

		// Signature Version Number
		sigVersion =  getSubBytes(1, 1, bytes)[0] + "";
		setLicenseSignatureVer(sigVersion);

		// Get Signature Domain ID
		domainId = (ByteArrayHelper.getUnsignedShort(bytes, 2) + "");
		setLicenseSignatureDomainId(domainId);

		// Get Body Length
		int bLLength = ByteArrayHelper.getUnsignedShort(bytes, 4);
		bodyLength = ( bLLength + "");
		setLicenseBodyLength(bodyLength);

		int declaredSignatureLength = ByteArrayHelper.getUnsignedShort(bytes, 6);
		// Checked before either copy so System.arraycopy cannot run past the input. Example: body
		// 64 and signature 32 need at least 8+64+32 = 104 bytes. The signature is then copied from
		// offset 72.
		if ((long) LICENSE_BODY_OFFSET + bLLength + declaredSignatureLength > bytes.length) {
			throw new IllegalArgumentException("License data length " + bytes.length
					+ " is smaller than declared body length " + bLLength
					+ " and signature length " + declaredSignatureLength);
		}

		// Get the License Body itself.
		// License body starts at offset 8.
		licenseBody = new byte[bLLength];
		System.arraycopy(bytes, LICENSE_BODY_OFFSET, licenseBody, 0, licenseBody.length);

		// Get Signature Length
		int signatureLength = declaredSignatureLength;
		sigLength = (signatureLength + "");
		setLicenseSignatureLength(sigLength);
		
		// The signature follows directly after the license body.
		licenseSignature = new byte[signatureLength];
		// The signature offset is derived from the body length, so the two length fields must be
		// read before this copy.
		System.arraycopy(bytes, licenseBody.length+LICENSE_BODY_OFFSET, licenseSignature, 0, licenseSignature.length);

		// Version Number
		versionNumber = getSubBytes(8, 8, bytes)[0] + "";

		// Sequence Number
		sequenceNumber = ByteArrayHelper.getUnsignedShort(bytes, 9) + "";

		// VIDA User ID.
		// Pull the region bytes and clear the top bit of the first byte.
		bodyBytes = getSubBytes(11, 12, bytes);
		// Only the region's first byte is masked. For example, a first byte of 0x81 becomes 0x01
		// before the two bytes are combined.
		bodyBytes[0] = (byte)(bodyBytes[0] & 0x7F);	// Clear the top bit
		region = ByteArrayHelper.getUnsignedShort(bodyBytes, 0);
		String regionStr  = String.valueOf(region);
		setRegion(region);
		agency = ByteArrayHelper.getUnsignedShort(bytes, 13);
		String agencyStr = String.valueOf(agency);
		setAgency(agency);
		user = ByteArrayHelper.getUnsignedShort(bytes, 15);
		String userStr = String.valueOf(user);
		setUser(user);
		// WACN: keep the lower 20 bits.
		wacn = ByteArrayHelper.getUnsignedInt(getSubBytes(16, 19, bytes), 0) & 0xFFFFF;
		String wacnStr = String.valueOf(wacn);
		setWacn(wacn);
		// Format is wacn-region-agency-user in decimal, for example "1234-5-6-7".
		vidaUserId = wacnStr + '-' + regionStr + '-' + agencyStr + '-' + userStr;

		// Flags
		flags = getSubBytes(20, 20, bytes)[0] + "";
	}

	/**
	 * Returns the license flags
	 * @return
	 */
	public String geFflags()  {
		return flags;
	}

	/**
	 * @return the agency
	 */
	public int getAgency() {
		return agency;
	}

	/**
	 * @return the license body
	 */
	public byte[] getLicenseBody() {
		return licenseBody;
	}

	/**
	 * Returns the Body Length
	 * @return
	 */
	public String getLicenseBodyLength()  {
		return licenseBodyLength;
	}

	/**
	 * Returns the Body Version
	 * @return
	 */
	public String getLicenseBodyVer()  {
		return licenseBodyVer;
	}

	/**
	 * @return the licensesignature
	 */
	public byte[] getLicenseSignature() {
		return licenseSignature;
	}

	/**
	 * Returns the Signature Domain ID
	 * @return
	 */
	public String getLicenseSignatureDomainId()  {
		return licenseSignatureDomainId;
	}

	/**
	 * Returns the Signature Length
	 * @return
	 */
	public String getLicenseSignatureLength()  {
		return licenseSignatureLength;
	}

	/**
	 * Returns the Signature Version
	 * @return
	 */
	public String getLicenseSignatureVer()  {
		return licenseSignatureVer;
	}

	/**
	 * Returns the region
	 * @return
	 */
	public int getRegion() {
		return region;
	}

	/**
	 * Returns the sequence number
	 * @return
	 */
	public String getSequenceNumber()  {
		return sequenceNumber;
	}

	/**
	 * @return the user
	 */
	public int getUser() {
		return user;
	}

	/**
	 * Returns the license version number
	 * @return
	 */
	public String getVersionNumber()  {
		return versionNumber;
	}

	/**
	 * @return the wacn
	 */
	public long getWacn() {
		return wacn;
	}

	// Returns the VIDA User ID.
	public String getvidaUserId() {
		return vidaUserId;
	}

	/**
	 * @param _agency the agency to set
	 */
	public void setAgency(int _agency) {
		this.agency = _agency;
	}

	/**
	 * Sets the flags
	 * @param _flags
	 */
	public void setFlags(String _flags) {
		this.flags = _flags;
	}

	/**
	 * Sets the body length
	 * @param _licenseBodyLength
	 */
	public void setLicenseBodyLength(String _licenseBodyLength)  {
		this.licenseBodyLength = _licenseBodyLength;
	}

	/**
	 * Sets the body version
	 * @param _licenseBodyVer
	 */
	public void setLicenseBodyVer(String _licenseBodyVer)  {
		this.licenseBodyVer = _licenseBodyVer;
	}

	/**
	 * Sets the signature domain id
	 * @param _licenseSignatureDomainId
	 */
	public void setLicenseSignatureDomainId(String _licenseSignatureDomainId)  {
		this.licenseSignatureDomainId = _licenseSignatureDomainId;
	}

	/**
	 * Sets the signature length
	 * @param _licenseSignatureLength
	 */
	public void setLicenseSignatureLength(String _licenseSignatureLength)  {
		this.licenseSignatureLength = _licenseSignatureLength;
	}

	/**
	 * Sets the signature version
	 * @param _licenseSignatureVer
	 */
	public void setLicenseSignatureVer(String _licenseSignatureVer) {
		this.licenseSignatureVer = _licenseSignatureVer;
	}

	/**
	 * @param _region the region to set
	 */
	public void setRegion(int _region) {
		this.region = _region;
	}

	/**
	 * Sets the sequence number
	 * @param _sequenceNumber
	 */
	public void setSequenceNumber(String _sequenceNumber)  {
		this.sequenceNumber = _sequenceNumber;
	}

	/**
	 * @param _user the user to set
	 */
	public void setUser(int _user) {
		this.user = _user;
	}

	/**
	 * Sets the license version number
	 * @param _versionNumber
	 */
	public void setVersionNumber(String _versionNumber) {
		this.versionNumber = _versionNumber;
	}

	/**
	 * @param _wacn the wacn to set
	 */
	public void setWacn(long _wacn) {
		this.wacn = _wacn;
	}

	/**
	 * Sets the VIDA ID.
	 * @param _vidaUserId
	 */
	public void setvidaUserId(String _vidaUserId) {
		this.vidaUserId = _vidaUserId;
	}

}
