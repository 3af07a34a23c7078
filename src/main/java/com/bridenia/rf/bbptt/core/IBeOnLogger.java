package com.bridenia.rf.bbptt.core;

/**
 * Log sink for the core. Levels: 0 TRACE, 1 DEBUG, 2 INFO, 3 WARN, 4 ERROR, 5 NONE.
 */
public interface IBeOnLogger {
	public void setLogLevel(int logLevel);
	public int getLogLevel();
	/**
	 * Uses the same level numbers; file and line give where the message came from.
	 */
	public void log(int logLevel, String file, int line, String message);
}
