/*
 * Checked exception for message validation failures, sitting between MessageException and
 * MessageLengthException and holding only text.
 */
package com.bridenia.rf.lips.exception;

/**
 * Base message exception class
 * 
 *
 */

public class MessageValidationException extends MessageException {
	private static final long serialVersionUID = -3129972540285144467L;

	public MessageValidationException(String exceptionText) {
		super(exceptionText);
	}
}
