/*
 * Abstract checked base for application exceptions, carrying only message text;
 * VoiceGroupException extends it.
 */
package com.bridenia.rf.lips.exception;

/*
 Lips exceptions.
*/
abstract public class LipsException extends Exception {
	
	private static final long serialVersionUID = -5733706230090583256L;
	public LipsException(String exceptionText) {
		super(exceptionText);
	}

}
