/*
 * Checked root of the message error types, carrying only text, and separate from LipsException.
 */
package com.bridenia.rf.lips.exception;

/**
 * Base message exception class
 * 
 *
 */

public class MessageException extends Exception {
	private static final long serialVersionUID = 7668343382841659629L;

	public MessageException(String exceptionText) {
		super(exceptionText);
	}
}
