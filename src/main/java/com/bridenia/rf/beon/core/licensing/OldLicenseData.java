/*
 * Parses a binary license blob into a header, a raw body and a signature, then decodes the fields
 * inside the body into strings and numbers. Both constructors lead to populateBytes. It reads
 * fixed offsets first and then walks length-prefixed strings, so every offset after the first
 * server name depends on the length bytes read before it. getSubBytes supplies each slice. The
 * wacn, region, agency and user values are also joined into one hyphenated id. The setters only
 * overwrite fields and never re-encode anything into bytes.
 */
package com.bridenia.rf.beon.core.licensing;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.lips.bytearray.ByteArrayHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class OldLicenseData {
	/**
	 * Header fields, decoded from bytes 0 to 7 and kept as decimal strings; they all stay null
	 * when the input is null or empty.
	 */
	private String licenseBodyVer = null;
	private String licenseSignatureVer = null;
	private String licenseSignatureDomainId = null;
	private String licenseBodyLength = null;
	private String licenseSignatureLength = null;

	private byte[] licenseBody = null;
	private byte[] licenseSignature = null;

	public static final String LICENSE_CAB_KEY = "cabFile";
	public static final String LICENSE_IMSI_KEY = "imsiNumber";
	public static final String LICENSE_CAB_NONE = "eliminateNull.bin";

	/**
	 * Fields decoded from inside the body, which starts at offset 8; the string fields hold
	 * lengths or text, and the numbers below hold the id parts.
	 */
	private String versionNumber = null;
	private String sequenceNumber = null;
	private String lasPort = null;
	private String lasFQDNLength = null;
	private String lasFQDN = null;
	private String las2Port = null;
	private String las2FQDNLength = null;
	private String las2FQDN = null;
	private String vidaUserId = null;
	private String flags = null;
	private String apnLabelLength = null;
	private String apnLabel = null;
	private String apnlength = null;
	private String apn = null;

	private long wacn = 0;
	private int region = 0;
	private int agency = 0;
	private int user = 0;

	/**
	 * The body starts after an 8-byte header made of 1 body version byte, 1 signature version
	 * byte, 2 domain id bytes, 2 body length bytes and 2 signature length bytes.
	 */
	private static final int LICENSE_BODY_OFFSET = 8;
	private static final Logger logger = Logger.getLogger("OldLicenseData");

	/**
	 * Reads the file with a single read call into an array sized by the file length, then parses
	 * it; any exception, from I/O or from parsing, is logged and leaves the fields as
	 * populateBytes had set them so far.
	 */
	public OldLicenseData(File licenseFile) {
		try {
			byte[] bytes = new byte[(int) licenseFile.length()];
			FileInputStream fis = new FileInputStream(licenseFile);
			fis.read(bytes);

			populateBytes(bytes);
			fis.close();
		} catch (Exception ex) {
			logger.error("Unable to construct:", ex);
		}
	}

	/**
	 * Unlike the file constructor, this one lets parse exceptions, such as an out-of-range array
	 * copy, reach the caller.
	 */
	public OldLicenseData(byte[] bytes) {
		populateBytes(bytes);
	}

	/**
	 * Collects bytes from end down to offset, so the result is the slice in reverse order; indexes
	 * outside the array are skipped, giving a shorter or empty result instead of an exception.
	 */
	private byte[] getInvertedSubBytes(int offset, int end, byte[] bytes) {
		ArrayList<Byte> byteArray = new ArrayList<Byte>();
		for (int i = end; i >= offset; i--) {
			try {
				byteArray.add(bytes[i]);
			} catch (Exception ex) {

			}

		}

		byte[] byteArrayFinal = new byte[byteArray.size()];
		int i = 0;

		for (Iterator<Byte> iterator = byteArray.iterator(); iterator.hasNext();) {
			byte b = iterator.next();
			byteArrayFinal[i] = b;
			i++;
		}
		return byteArrayFinal;
	}

	/**
	 * Returns bytes offset through end inclusive; indexes outside the array are skipped, and end
	 * below offset yields an empty array, which is how a zero-length string field becomes "".
	 */
	private byte[] getSubBytes(int offset, int end, byte[] bytes) {

		ArrayList<Byte> byteArray = new ArrayList<Byte>();
		for (int i = offset; i <= end; i++) {
			try {
				byteArray.add(bytes[i]);
			} catch (Exception ex) {

			}

		}

		byte[] byteArrayFinal = new byte[byteArray.size()];
		int i = 0;

		for (Iterator<Byte> iterator = byteArray.iterator(); iterator.hasNext();) {
			byte b = iterator.next();
			byteArrayFinal[i] = b;
			i++;
		}
		return byteArrayFinal;

	}

	/**
	 * Null or empty input leaves every field untouched.
	 */
	private void populateBytes(byte[] bytes) {

		if (bytes != null && bytes.length > 0) {
			byte[] versionBytes = getSubBytes(0, 0, bytes);
			// Bytes are signed, so a first byte of 0xFF is stored as "-1".
			licenseBodyVer = String.valueOf(versionBytes[0]);

			versionBytes = getSubBytes(1, 1, bytes);
			licenseSignatureVer = Byte.toString(versionBytes[0]);

			licenseSignatureDomainId = String.valueOf(ByteArrayHelper.getUnsignedShort(bytes, 2));

			int intLicenseBodyLength = ByteArrayHelper.getUnsignedShort(bytes, 4);
			licenseBodyLength = String.valueOf(intLicenseBodyLength);

			// The arraycopy below throws if the header claims more body bytes than follow offset
			// 8.
			licenseBody = new byte[intLicenseBodyLength];

			System.arraycopy(bytes, LICENSE_BODY_OFFSET, licenseBody, 0, licenseBody.length);

			int intlicenseSignatureLength = ByteArrayHelper.getUnsignedShort(bytes, 6);
			licenseSignatureLength = String.valueOf(intlicenseSignatureLength);

			licenseSignature = new byte[intlicenseSignatureLength];

			// The signature is taken right after the body, so with a body length of 40 it starts
			// at offset 48.
			System.arraycopy(bytes, LICENSE_BODY_OFFSET + licenseBody.length, licenseSignature, 0,
					licenseSignature.length);


			// Offsets from here are absolute indexes into the whole array that read inside the
			// body region.
			versionBytes = getSubBytes(8, 8, bytes);
			versionNumber = Byte.toString(versionBytes[0]);

			int sequenceInt = ByteArrayHelper.getUnsignedShort(bytes, 9);
			sequenceNumber = String.valueOf(sequenceInt);

			int lasPortInt = ByteArrayHelper.getUnsignedShort(bytes, 11);
			lasPort = String.valueOf(lasPortInt);

			versionBytes = getSubBytes(13, 13, bytes);
			String lasFQDNStrLen = Byte.toString(versionBytes[0]);
			lasFQDNLength = lasFQDNStrLen;
			// A length byte of 0x80 or more comes out negative, so the string range below is empty
			// and every later offset moves back.
			int lasFQDNLengthInt = Integer.parseInt(lasFQDNLength);

			// With a length of 10, the name occupies bytes 14 to 23 and the second port starts at
			// byte 24.
			versionBytes = getSubBytes(14, 13 + lasFQDNLengthInt, bytes);
			lasFQDN = new String(versionBytes);

			int las2PortInt = ByteArrayHelper.getUnsignedShort(bytes, 14 + lasFQDNLengthInt);
			las2Port = String.valueOf(las2PortInt);

			// The second name's length byte sits right after the two-byte second port, at 16 plus
			// the first length.
			versionBytes = getSubBytes(14 + lasFQDNLengthInt + 2, 14 + lasFQDNLengthInt + 2, bytes);
			String las2FQDNLen = Byte.toString(versionBytes[0]);
			las2FQDNLength = las2FQDNLen;
			int las2FQDNLengthInt = Integer.parseInt(las2FQDNLength);

			versionBytes = getSubBytes(14 + lasFQDNLengthInt + 2 + 1, 14 + lasFQDNLengthInt + 2 + las2FQDNLengthInt,
					bytes);
			las2FQDN = new String(versionBytes);

			// Two bytes starting at 17 plus both name lengths; with lengths 10 and 0 that is bytes
			// 27 and 28. Working on the copy lets the top bit be cleared without changing the
			// input array.
			versionBytes = getSubBytes(14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt,
					14 + lasFQDNLengthInt + 2 + las2FQDNLengthInt + 2, bytes);
			// the top bit of the region field is not part of the value
			versionBytes[0] = (byte) (versionBytes[0] & (byte) 0x7F);
			int regionLen = ByteArrayHelper.getUnsignedShort(versionBytes, 0);
			String regionString = String.valueOf(regionLen);
			setRegion(regionLen);

			// Agency follows region at 19 plus both lengths, and user follows at 21 plus both
			// lengths.
			int agencyLen = ByteArrayHelper.getUnsignedShort(bytes, 14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt
					+ 2);
			String agencyString = String.valueOf(agencyLen);
			setAgency(agencyLen);

			int userLen = ByteArrayHelper.getUnsignedShort(bytes, 14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2
					+ 2);
			String userString = String.valueOf(userLen);
			setUser(userLen);

			// Four bytes starting one past the user offset are read as an unsigned int, and only
			// the low 20 bits are kept, so a read of 0x12345678 gives 0x45678.
			versionBytes = getSubBytes(14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1,
					14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 3, bytes);
			long wacnLen = ByteArrayHelper.getUnsignedInt(versionBytes, 0);

			wacnLen = wacnLen & 0xFFFFF;
			String wacnString = String.valueOf(wacnLen);
			setWacn(wacnLen);

			// Joined in decimal, so wacn 1, region 2, agency 3 and user 4 give "1-2-3-4".
			vidaUserId = wacnString + "-" + regionString + "-" + agencyString + "-" + userString;

			// The flags byte follows the four wacn bytes.
			versionBytes = getSubBytes(14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4, 14
					+ lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4, bytes);
			flags = Byte.toString(versionBytes[0]);

			versionBytes = getSubBytes(14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4 + 1, 14
					+ lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4 + 1, bytes);
			String apnLabelStr = Byte.toString(versionBytes[0]);
			apnLabelLength = apnLabelStr;
			int apnLabelLensNumber = Integer.parseInt(apnLabelLength);

			// The label starts right after its length byte; with a label length of 5 it spans the
			// next five bytes.
			versionBytes = getSubBytes(14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4 + 2, 14
					+ lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4 + 1 + apnLabelLensNumber, bytes);
			apnLabel = new String(versionBytes);

			// The APN length byte follows the label, and the APN text follows that byte.
			versionBytes = getSubBytes(14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4 + 1
					+ apnLabelLensNumber + 1, 14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4 + 1
					+ apnLabelLensNumber + 1, bytes);
			String apnLen = Byte.toString(versionBytes[0]);
			apnlength = apnLen;

			int apnLensNumber = Integer.parseInt(apnlength);

			versionBytes = getSubBytes(14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4 + 1
					+ apnLabelLensNumber + 1 + 1, 14 + lasFQDNLengthInt + 2 + 1 + las2FQDNLengthInt + 2 + 2 + 1 + 4 + 1
					+ apnLabelLensNumber + 1 + apnLensNumber, bytes);
			apn = new String(versionBytes);

		}
	}

	/**
	 * Returns the raw flags byte as a signed decimal string.
	 */
	public String geFflags() {
		return flags;
	}

	public int getAgency() {
		return agency;
	}

	public String getApn() {
		return apn;
	}

	public String getApnLabel() {
		return apnLabel;
	}

	public String getApnLabelLength() {
		return apnLabelLength;
	}

	public String getApnlength() {
		return apnlength;
	}

	public String getLas2FQDN() {
		return las2FQDN;
	}

	public String getLas2FQDNLength() {
		return las2FQDNLength;
	}

	public String getLas2Port() {
		return las2Port;
	}

	public String getLasFQDN() {
		return lasFQDN;
	}

	public String getLasFQDNLength() {
		return lasFQDNLength;
	}

	public String getLasPort() {
		return lasPort;
	}

	public byte[] getLicenseBody() {
		return licenseBody;
	}

	public String getLicenseBodyLength() {
		return licenseBodyLength;
	}

	public String getLicenseBodyVer() {
		return licenseBodyVer;
	}

	public byte[] getLicenseSignature() {
		return licenseSignature;
	}

	public String getLicenseSignatureDomainId() {
		return licenseSignatureDomainId;
	}

	public String getLicenseSignatureLength() {
		return licenseSignatureLength;
	}

	public String getLicenseSignatureVer() {
		return licenseSignatureVer;
	}

	public int getRegion() {
		return region;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public int getUser() {
		return user;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public long getWacn() {
		return wacn;
	}

	/**
	 * Null unless parsing got past the wacn field.
	 */
	public String getvidaUserId() {
		return vidaUserId;
	}

	public void setAgency(int agency) {
		this.agency = agency;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setApnLabel(String apnLabel) {
		this.apnLabel = apnLabel;
	}

	public void setApnLabelLength(String apnLabelLength) {
		this.apnLabelLength = apnLabelLength;
	}

	public void setApnlength(String apnlength) {
		this.apnlength = apnlength;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	public void setLas2FQDN(String las2fqdn) {
		las2FQDN = las2fqdn;
	}

	public void setLas2FQDNLength(String las2fqdnLength) {
		las2FQDNLength = las2fqdnLength;
	}

	public void setLas2Port(String las2Port) {
		this.las2Port = las2Port;
	}

	public void setLasFQDN(String lasFQDN) {
		this.lasFQDN = lasFQDN;
	}

	public void setLasFQDNLength(String lasFQDNLength) {
		this.lasFQDNLength = lasFQDNLength;
	}

	public void setLasPort(String lasPort) {
		this.lasPort = lasPort;
	}

	public void setLicenseBodyLength(String licenseBodyLength) {
		this.licenseBodyLength = licenseBodyLength;
	}

	public void setLicenseBodyVer(String licenseBodyVer) {
		this.licenseBodyVer = licenseBodyVer;
	}

	public void setLicenseSignatureDomainId(String licenseSignatureDomainId) {
		this.licenseSignatureDomainId = licenseSignatureDomainId;
	}

	public void setLicenseSignatureLength(String licenseSignatureLength) {
		this.licenseSignatureLength = licenseSignatureLength;
	}

	public void setLicenseSignatureVer(String licenseSignatureVer) {
		this.licenseSignatureVer = licenseSignatureVer;
	}

	public void setRegion(int region) {
		this.region = region;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setUser(int user) {
		this.user = user;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public void setWacn(long wacn) {
		this.wacn = wacn;
	}

	public void setvidaUserId(String vidaUserId) {
		this.vidaUserId = vidaUserId;
	}

}
