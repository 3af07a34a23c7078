/*
 * String codes naming why a key load failed: a missing or corrupt file, a wrong password, a bad
 * parameter, unsupported FIPS 140 mode, or an unknown cause.
 */
package app.lib.security;

/**
 * Reason code for failure
 */
public class KeyFailureReasonCode {
    public static final String KEY_LOAD_FILE_NOT_FOUND = "KeyLoadFileNotFound";
    public static final String KEY_LOAD_CORRUPT_FILE = "KeyLoadCorruptFile";
    public static final String KEY_LOAD_INCORRECT_PASSWORD = "KeyLoadIncorrectPassword";
    public static final String KEY_LOAD_INVALID_PARAMETER = "KeyLoadInvalidParameter";
    public static final String KEY_LOAD_FIPS140_NOT_SUPPORTED = "KeyLoadFips140NotSupported";
    public static final String KEY_LOAD_FAILURE_UNKNOWN = "KeyLoadFailureUnknown";
}
