// Stand-in for the PickiT library (com.hbisoft.pickit), which no registry here serves: the callbacks
// that VoiceEncryptionKeyLoader implements.
package com.hbisoft.pickit;

public interface PickiTCallbacks {

    /** A content Uri is being resolved. */
    void PickiTonUriReturned();

    /** Copying the picked document to a temporary file has started. */
    void PickiTonStartListener();

    /** Copy progress in percent. */
    void PickiTonProgressUpdate(int progress);

    /** The path of the picked document (or of its temporary copy), or why there is none. */
    void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful,
                                  String Reason);
}
