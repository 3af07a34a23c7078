/*
 * Checked LipsException for voice group errors that passes its text straight to the base.
 */
package com.bridenia.rf.lips.exception;

public class VoiceGroupException extends LipsException {

    private static final long serialVersionUID = -574920731507271883L;

    public VoiceGroupException(String exceptionStr) {
        super(exceptionStr);
    }
}
