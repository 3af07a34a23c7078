/*
 * Defines the sink that Logger forwards messages to after level filtering. Each level takes the
 * logger's tag and either a throwable or varargs objects.
 */
package com.bridenia.rf.beon.logger;

public interface ILoggerProvider {

	void debug(String tag, String message, Throwable t);

	void debug(String tag, String message, Object... objects);

	void error(String tag, String message, Throwable t);

	void error(String tag, String message, Object... objects);

	void info(String tag, String message, Throwable t);

	void info(String tag, String message, Object... objects);

	/**
	 * Receives the numeric level passed to Logger.log, on the scale of the Logger level constants.
	 */
	void log(String tag, int level, String message, Throwable t);

	void log(String tag, int level, String message, Object... objects);

	void trace(String tag, String message, Throwable t);

	void trace(String tag, String message, Object... objects);

	void warn(String tag, String message, Throwable t);

	void warn(String tag, String message, Object... objects);

}
