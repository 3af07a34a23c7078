/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.bridenia.rf.beonptt.core.common.types;

public class DuplicateContactException extends Exception {
}
