package com.bridenia.rf.lips.exception;

/**
 * Base message exception class for length errors
 * 
 *
 */

public class MessageLengthException extends MessageValidationException {

	private static final long serialVersionUID = -4563405824533102470L;
	/**
	 * Length errors are validation errors, so handlers of MessageValidationException catch them
	 * too.
	 */
	public MessageLengthException(String exceptionText) {
		super(exceptionText);
	}

}
