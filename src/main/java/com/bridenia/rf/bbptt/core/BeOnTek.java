package com.bridenia.rf.bbptt.core;

/**
 * A traffic encryption key, as read from a key file.
 */
public class BeOnTek
{
}
