/*
 * Computes a keyed signature over a list of byte arrays. The signature type and the Mac algorithm
 * name are fixed for each instance and default to HMAC with HmacSHA1. calculateSignature routes to
 * calculateHMAC when the type matches.
 */
package com.bridenia.rf.beon.core.licensing;

import java.security.SignatureException;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptSignatureHelper {
    
    public static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
    public static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";
    private final String signature;
    private final String cryptoAlgorithm;
    
    public static final String HMAC_SIGNATURE = "HMAC";
    
    public CryptSignatureHelper() {
        signature = HMAC_SIGNATURE;
        cryptoAlgorithm = HMAC_SHA1_ALGORITHM;
    }
    
    public CryptSignatureHelper(String signature, String cryptoAlgorithm) {
        this.signature = signature;
        this.cryptoAlgorithm = cryptoAlgorithm;
    }
    
    /**
     * Feeds the arrays into one Mac in list order, so reordering them changes the result. The key
     * is the string's default-charset bytes. Any failure, such as an unknown algorithm, becomes a
     * SignatureException that carries only the original message.
     */
    private byte[] calculateHMAC(List<byte[]> list, String secretKey) throws SignatureException {

        byte[] result = null;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes(), cryptoAlgorithm);
            Mac mac = Mac.getInstance(cryptoAlgorithm);
            mac.init(signingKey);
            for (byte[] item : list) {
                mac.update(item);
            }
            result = mac.doFinal();
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns null for any signature type other than HMAC, which is compared ignoring case.
     */
    public byte[] calculateSignature(List<byte[]> list, String key) throws SignatureException {
        byte[] result = null;
        if(signature.equalsIgnoreCase(HMAC_SIGNATURE)) {
            result = calculateHMAC(list, key);
        } 
        return result;
    }
}
