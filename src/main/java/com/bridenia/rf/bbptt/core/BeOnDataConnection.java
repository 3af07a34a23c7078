package com.bridenia.rf.bbptt.core;

/**
 * The data connection the data-connection provider reports to the core.
 */
public class BeOnDataConnection
{
}
