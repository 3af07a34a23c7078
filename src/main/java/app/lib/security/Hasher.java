/*
 * Derives a key string from a user id and a password. The three id parts, a tilde-padded password
 * block and a fixed text label are fed into SHA-1 in that order. The first 16 bytes of the digest
 * are returned as lowercase hex.
 */
package app.lib.security;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.security.MessageDigest;

public class Hasher {
    /**
     * Number of digest bytes kept out of SHA-1's 20; 16 bytes give a 32-character hex string.
     */
    private static final int KEY_LENGTH = 16;

    private static final Logger logger = Logger.getLogger(Hasher.class);

    @SuppressWarnings("all")
    public static String encode(UserId userId, final String password) {

        String keyString = "";
        // A null password skips hashing, so keyString keeps its initial value.
        if (password != null && password.length() >= 0) {
            final byte[] key = new byte[KEY_LENGTH];
            // Twenty-byte password block; the password's bytes overwrite its start and the rest
            // stays tilde, so "abc" becomes a, b, c followed by 17 tildes.
            byte[] transform = {'~', '~', '~', '~', '~', '~', '~',
                                '~', '~', '~', '~', '~', '~', '~', '~',
                                '~', '~', '~', '~', '~'};

            // Takes the low 16 bits of each id, high byte first; a region id of 0x0102 gives 0x01,
            // 0x02, and any higher bits are dropped.
            final byte[] userIdBytes = new byte[]{(byte)((userId.getRegionId() >> 8) & 0xFF),
                                                 (byte)(userId.getRegionId() & 0xFF),
                                                 (byte)((userId.getAgencyId() >> 8) & 0xFF),
                                                 (byte)(userId.getAgencyId() & 0xFF),
                                                 (byte)((userId.getUserId() >> 8) & 0xFF),
                                                 (byte)(userId.getUserId() & 0xFF)};

            final byte other[] = "VOICE REG KEY GEN".getBytes();
            try {
                // A password longer than the 20-byte block makes arraycopy throw; the catch logs
                // it and the method returns keyString unchanged.
                System.arraycopy(password.getBytes(), 0, transform, 0, password.length());

                MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
                sha1Digest.update(userIdBytes);
                sha1Digest.update(transform);
                sha1Digest.update(other);

                byte mash[] = sha1Digest.digest();
                System.arraycopy(mash, 0, key, 0, KEY_LENGTH);
                keyString = asHex(key);
            } catch (Exception e) {
                logger.error("Error building password key:", e);
            }
        }

        return keyString;
    }

    private static String asHex(byte[] buf) {
        StringBuilder strbuf = new StringBuilder(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            // Pads bytes below 0x10 with a leading zero so each byte yields two digits; for
            // example 0x0A becomes "0a".
            if (((int) buf[i] & 0xff) < 0x10)
                strbuf.append("0");
            strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
        }

        return strbuf.toString();
    }

}
