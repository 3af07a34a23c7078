package com.bridenia.rf.beonptt.core.security;

/**
 * An enumeration of possible security controller object return status enumerations.
 */
public enum BeOnSecurityStatus {
    /** All files required to enable secure communications have been verified. */
    KEY_FILE_OK,
    /** A single valid key file is present, but has not been decrypted. */
    KEY_FILE_PRESENT,
    /** One or more key files are not present on the file system. */
    KEY_FILE_NO_FILES_FOUND,
    /** The password header tag does not match the password used to encrypt the PBE key file. */
    KEY_FILE_INVALID_PASSWORD,
    /** The AES key does not match the other AES keys used to encrypt the PBE key file. */
    KEY_FILE_INVALID_AES_KEY,
    /** The key file does not contain the appropriate headers. */
    KEY_FILE_INVALID_CONTENTS,
    /** The FIPS 140-2 certified security libraries are enabled, but an appropriate key file was not supplied. */
    KEY_FILE_INVALID_FIPS140_ENABLED,
    /** The key files were created and protected by a credential service module (CSM) that is not supported on this
     * device/operating system. */
    KEY_FILE_INCOMPATIBLE_SYSTEM,
    /** A problem occurred when encrypting or decrypting the XML configuration for the PBE library. */
    KEY_FILE_CONFIGURATION_ERROR,
    /** A problem occurred when encrypting or decrypting the AES and PBE keys necessary for database access. */
    KEY_FILE_DATABASE_ERROR,
    /** The contents of the key file are valid except for the export control header values. */
    KEY_FILE_INVALID_FOR_EXPORT_CONTROL
}
