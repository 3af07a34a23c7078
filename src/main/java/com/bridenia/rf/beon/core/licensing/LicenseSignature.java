package com.bridenia.rf.beon.core.licensing;

import java.security.SignatureException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The signature of a license body: an HMAC (CryptSignatureHelper) over the body bytes, keyed with
 * the IMSI number of the license map (LicenseData.LICENSE_IMSI_KEY).
 */
public class LicenseSignature
{
	private final Map<String, String> licenseMap;
	private byte[] licenseBodyBytes;

	public LicenseSignature(Map<String, String> licenseMap) {
		// This is a copy, so later changes to the caller's map do not change the IMSI number used.
		this.licenseMap = new HashMap<String, String>(licenseMap);
	}

	public void setLicenseBodyBytes(byte[] licenseBodyBytes) {
		// Stored as given, not copied: changing the array before getSignature changes what is
		// signed.
		this.licenseBodyBytes = licenseBodyBytes;
	}

	/**
	 * Computes the signature of the body bytes set before.
	 * @throws SignatureException when there is no body or no IMSI number to sign with
	 */
	public byte[] getSignature() throws SignatureException {
		String imsi = licenseMap.get(LicenseData.LICENSE_IMSI_KEY);
		if (licenseBodyBytes == null || imsi == null) {
			throw new SignatureException("License body or IMSI number missing");
		}
		// The body is passed as a list holding one part.
		return new CryptSignatureHelper().calculateSignature(Collections.singletonList(licenseBodyBytes), imsi);
	}
}
