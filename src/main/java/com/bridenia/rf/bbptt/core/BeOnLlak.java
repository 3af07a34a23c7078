package com.bridenia.rf.bbptt.core;

/**
 * A link layer authentication key.
 */
public class BeOnLlak
{
}
