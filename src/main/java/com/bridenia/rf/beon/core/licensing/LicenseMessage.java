package com.bridenia.rf.beon.core.licensing;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.io.IOException;
import java.util.Map;

/**
 * Builds a signed license file from a license map, in the layout LicenseData reads: byte 0 body
 * version, 1 signature version, 2-3 signature domain id, 4-5 body length, 6-7 signature length,
 * then the body (LicenseBody: version, sequence number, extended user id, shared flag) and the
 * signature (LicenseSignature).
 */
public class LicenseMessage
{
	/**
	 * The header is 8 bytes. For example, a 20-byte body and a 32-byte signature make a 60-byte
	 * file.
	 */
	private static final int HEADER_LENGTH = 8;
	private static final int BODY_VERSION = 1;
	private static final int SIGNATURE_VERSION = 1;
	private static final int SIGNATURE_DOMAIN_ID = 0;
	/**
	 * The buffer that setUserId writes the user id into.
	 */
	private static final int EXTENDED_USER_ID_LENGTH = 9;

	private final Map<String, String> licenseMap;

	public LicenseMessage(Map<String, String> licenseMap) {
		this.licenseMap = licenseMap;
	}

	/**
	 * The license file bytes. A missing version or sequence number counts as 1; the user id parts
	 * must be numbers.
	 */
	public byte[] getSignedLicense() throws IOException {
		// The body is built first because the signature is computed over its bytes.
		byte[] body = getLicenseBody();
		byte[] signature;
		try {
			LicenseSignature licenseSignature = new LicenseSignature(licenseMap);
			licenseSignature.setLicenseBodyBytes(body);
			signature = licenseSignature.getSignature();
		} catch (Exception e) {
			// Any signing failure, such as a missing IMSI number, becomes an IOException that
			// keeps the cause.
			throw new IOException("Cannot sign the license: " + e.getMessage(), e);
		}

		byte[] license = new byte[HEADER_LENGTH + body.length + signature.length];
		license[0] = (byte) BODY_VERSION;
		license[1] = (byte) SIGNATURE_VERSION;
		ByteArrayHelper.setUnsignedShort(license, 2, SIGNATURE_DOMAIN_ID);
		// Lengths are written as unsigned shorts, so the body and the signature must each fit in
		// 65535 bytes.
		ByteArrayHelper.setUnsignedShort(license, 4, body.length);
		ByteArrayHelper.setUnsignedShort(license, 6, signature.length);
		System.arraycopy(body, 0, license, HEADER_LENGTH, body.length);
		System.arraycopy(signature, 0, license, HEADER_LENGTH + body.length, signature.length);
		return license;
	}

	private byte[] getLicenseBody() throws IOException {
		String versionNumber = licenseMap.get("versionNumber");
		String sequenceNumber = licenseMap.get("sequenceNumber");

		try {
			// A missing or non-numeric regionId, agencyId, userId or wacn makes parsing throw
			// here, and this is reported as an IOException.
			UserId userId = new UserId(Integer.parseInt(licenseMap.get("regionId")),
					Integer.parseInt(licenseMap.get("agencyId")),
					Integer.parseInt(licenseMap.get("userId")),
					Long.parseLong(licenseMap.get("wacn")));
			byte[] extendedUserId = new byte[EXTENDED_USER_ID_LENGTH];
			ByteArrayHelper.setUserId(extendedUserId, 0, userId, true);

			LicenseBody licenseBody = new LicenseBody(licenseMap);
			// Only a missing value defaults to 1. A value that is present but not a number fails
			// the build.
			licenseBody.setVersionNumber(versionNumber == null ? 1 : Integer.parseInt(versionNumber));
			licenseBody.setSequenceNumber(sequenceNumber == null ? 1 : Integer.parseInt(sequenceNumber));
			licenseBody.setExtendedUserId(extendedUserId);
			licenseBody.setSharedFlag(licenseMap.get("sharedFlag"));
			return licenseBody.generateByteMessage(licenseBody);
		} catch (Exception e) {
			throw new IOException("Cannot build the license body: " + e.getMessage(), e);
		}
	}
}
