package com.bridenia.rf.bbptt.core;

/**
 * A unique key encryption key, as read from a key file.
 */
public class BeOnUkek
{
}
