/*
 * String identifiers for key-management events: key changes, key loads, rekey requests, OTAR
 * decryption failures and KMT registration completion. Keeping them as constants gives every user
 * one spelling.
 */
package app.lib.security;

public class KeyEventTypes {

    public static final String KEYS_CHANGED_NOTIFICATION = "KeyChangesSuccess";
    public static final String KEY_LOADED_SUCCESS = "KeyLoadedSuccess";
    public static final String KEY_LOADED_FAILURE = "KeyLoadedFailure";
    public static final String KEY_ERROR_DETECTED = "KeyErrorDetected";
    public static final String REQUEST_REKEY_SUCCESS = "RequestRekeySuccess";
    public static final String REQUEST_REKEY_FAILURE = "RequestRekeyFailure";
    public static final String OTAR_UNABLE_TO_DECRYPT = "OtarUnableToDecrypt";
    public static final String KMT_REGISTRATION_COMPLETE = "KmtRegistrationComplete";

}
