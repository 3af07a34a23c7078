/*
 * Implements ILoggerProvider by discarding every message, since each method body is empty. Logger
 * starts with an instance of it, so logging calls made before setLoggerProvider cost only the
 * level check and produce no output.
 */
package com.bridenia.rf.beon.logger;

/**
 * Package-private and stateless, so only code in the logger package can create it.
 */
final class NullLoggerProvider implements ILoggerProvider {

	/**************************************************************************
	 *
	 * Construction
	 *
	 **************************************************************************/
	public NullLoggerProvider() {
	}

	/**************************************************************************
	 *
	 * ILoggerProvider Methods
	 *
	 **************************************************************************/
	@Override
	public void debug(String tag, String message, Throwable t) {
	}

	@Override
	public void debug(String tag, String message, Object... objects) {
	}

	@Override
	public void error(String tag, String message, Throwable t) {
	}

	@Override
	public void error(String tag, String message, Object... objects) {
	}

	@Override
	public void info(String tag, String message, Throwable t) {
	}

	@Override
	public void info(String tag, String message, Object... objects) {
	}

	@Override
	public void log(String tag, int level, String message, Throwable t) {
	}

	@Override
	public void log(String tag, int level, String message, Object... objects) {
	}

	@Override
	public void trace(String tag, String message, Throwable t) {
	}

	@Override
	public void trace(String tag, String message, Object... objects) {
	}

	@Override
	public void warn(String tag, String message, Throwable t) {
	}

	@Override
	public void warn(String tag, String message, Object... objects) {
	}

}
