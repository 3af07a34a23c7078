/*
 * Keeps one Logger per tag in a static registry and filters each message by that logger's level
 * before forwarding it to a single shared ILoggerProvider. Until setLoggerProvider is called, the
 * provider is a NullLoggerProvider that discards everything and new loggers get TRACE.
 * setLoggerProvider changes the provider for every logger at once, but its default level applies
 * only to loggers created after the call. Levels of existing loggers change through the static
 * setLoggerLevel methods, which find them by tag.
 */
package com.bridenia.rf.beon.logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Logger implements Comparable<Logger> {
	public static final byte LEVEL_OFF = 0;
	public static final byte LEVEL_ERROR = 1;
	public static final byte LEVEL_WARN = 2;
	public static final byte LEVEL_INFO = 3;
	public static final byte LEVEL_DEBUG = 4;
	public static final byte LEVEL_TRACE = 5;
	/**
	 * Levels rise with verbosity: a message goes out when the logger's level is at or above the
	 * message level, so a WARN logger (2) passes only error and warn.
	 */
	public static final byte LEVEL_ALL = 6;

	//@formatter:off
	public static final String[] levelString = new String[]{
		"OFF"
		, "ERROR"
		, "WARN"
		, "INFO"
		, "DEBUG"
		, "TRACE"
		, "ALL"
		};
	//@formatter:on

	private static ILoggerProvider loggerProvider = new NullLoggerProvider();
	/**
	 * Registry holding one logger per tag; every access locks on the map itself.
	 */
	private static final Map<String, Logger> loggers = new HashMap<String, Logger>();
	/**
	 * Level given to loggers created from now on; loggers that already exist keep their own.
	 */
	private static byte defaultLevel = LEVEL_TRACE;

	final String myTag;
	/**
	 * Stays within 0 to 6 because every path that sets it checks the range, which lets
	 * getLoggerLevelString index the table directly.
	 */
	byte myLevel;

	/**************************************************************************
	 *
	 * Static Methods
	 *
	 **************************************************************************/
	private static Logger getExistingLogger(String loggerTag) {
		synchronized (loggers) {
			return loggers.get(loggerTag);
		}
	}

	/**
	 * Matches against levelString ignoring case, so "warn" gives 2; an unknown name gives OFF.
	 */
	public static byte getLevelByString(String levelName) {
		for (byte i = 0; i < levelString.length; ++i)
			if (levelName.compareToIgnoreCase(levelString[i]) == 0)
				return i;
		return LEVEL_OFF;
	}

	/**
	 * Out-of-range values map to "OFF".
	 */
	public static String getLevelString(byte levelByte) {
		if (levelByte < 0 || levelByte >= levelString.length)
			levelByte = 0;
		return levelString[levelByte];
	}

	public static Logger getLogger(Class<?> clazz) {
		return getLogger(clazz.getSimpleName());
	}

	/**
	 * Creates and registers a logger on first use of a tag and returns that same instance
	 * afterwards; an empty tag throws before anything is stored.
	 */
	public static Logger getLogger(String loggerTag) {
		synchronized (loggers) {
			Logger logger = loggers.get(loggerTag);
			if (logger == null) {
				logger = new Logger(loggerTag, defaultLevel);
				loggers.put(loggerTag, logger);
			}
			return logger;
		}
	}

	/**
	 * Looks up without creating, so an unknown tag reports OFF.
	 */
	public static byte getLoggerLevel(String loggerTag) {
		final Logger logger = getExistingLogger(loggerTag);
		if (logger != null)
			return logger.getLoggerLevel();
		return LEVEL_OFF;
	}

	/**
	 * Returns the map's values view, which reflects later registrations rather than being a
	 * snapshot.
	 */
	public static Collection<Logger> getLoggers() {
		synchronized (loggers) {
			return loggers.values();
		}
	}

	private void setLoggerLevel(byte levelByte) {
		myLevel = levelByte;
	}

	/**
	 * Unknown level names resolve to OFF, which silences that logger.
	 */
	public static void setLoggerLevel(String loggerTag, String levelName) {
		setLoggerLevel(loggerTag, getLevelByString(levelName));
	}

	/**
	 * Only changes loggers that already exist; returns false for an unknown tag or a level outside
	 * 0 to 6.
	 */
	public static boolean setLoggerLevel(String loggerTag, byte levelByte) {
		if (levelByte >= 0 && levelByte < levelString.length) {
			final Logger logger = getExistingLogger(loggerTag);
			if (logger != null) {
				logger.setLoggerLevel(levelByte);
				return true;
			}
		}
		return false;
	}

	/**
	 * A default outside 0 to 5 becomes OFF, so passing ALL (6) makes newly created loggers silent.
	 */
	public static void setLoggerProvider(ILoggerProvider loggerProvider, byte defaultLevelByte) {
		Logger.loggerProvider = loggerProvider;
		if (defaultLevelByte < LEVEL_OFF || defaultLevelByte >= LEVEL_ALL)
			defaultLevelByte = LEVEL_OFF;
		defaultLevel = defaultLevelByte;
	}

	/**************************************************************************
	 *
	 * Construction
	 *
	 **************************************************************************/
	private Logger(String tag, byte level) {
		// Tags are registry keys and must be non-empty.
		if ((tag == null) || tag.isEmpty())
			throw new IllegalArgumentException("Logger Tag cannot be an empty string");
		myTag = tag;
		myLevel = level;
	}

	/**************************************************************************
	 *
	 * Comparable Methods
	 *
	 **************************************************************************/
	@Override
	public int compareTo(Logger other) {
		// Orders loggers by comparing their tag strings.
		return myTag.compareTo(other.getLoggerTag());
	}

	/**************************************************************************
	 *
	 * Message Methods
	 *
	 **************************************************************************/
	public void debug(String message, Object... objects) {
		if (isDebugEnabled())
			loggerProvider.debug(myTag, message, objects);
	}

	public void debug(String message, Throwable t) {
		if (isDebugEnabled())
			loggerProvider.debug(myTag, message, t);
	}

	public void error(String message, Object... objects) {
		if (isErrorEnabled())
			loggerProvider.error(myTag, message, objects);
	}

	public void error(String message, Throwable t) {
		if (isErrorEnabled())
			loggerProvider.error(myTag, message, t);
	}

	public byte getLoggerLevel() {
		return myLevel;
	}

	public String getLoggerLevelString() {
		return levelString[myLevel];
	}

	public String getLoggerTag() {
		return myTag;
	}

	public void info(String message, Object... objects) {
		if (isInfoEnabled())
			loggerProvider.info(myTag, message, objects);
	}

	public void info(String message, Throwable t) {
		if (isInfoEnabled())
			loggerProvider.info(myTag, message, t);
	}

	public boolean isDebugEnabled() {
		return (myLevel >= LEVEL_DEBUG);
	}

	public boolean isErrorEnabled() {
		return (myLevel >= LEVEL_ERROR);
	}

	public boolean isInfoEnabled() {
		return (myLevel >= LEVEL_INFO);
	}

	public boolean isTraceEnabled() {
		return (myLevel >= LEVEL_TRACE);
	}

	public boolean isWarnEnabled() {
		return (myLevel >= LEVEL_WARN);
	}

	/**
	 * Takes an explicit level and forwards it unchanged, so the provider receives the numeric
	 * level.
	 */
	public void log(byte level, String message, Object... objects) {
		if (myLevel >= level)
			loggerProvider.log(myTag, level, message, objects);
	}

	public void trace(String message, Object... objects) {
		if (isTraceEnabled())
			loggerProvider.trace(myTag, message, objects);
	}

	public void trace(String message, Throwable t) {
		if (isTraceEnabled())
			loggerProvider.trace(myTag, message, t);
	}

	public void warn(String message, Object... objects) {
		if (isWarnEnabled())
			loggerProvider.warn(myTag, message, objects);
	}

	public void warn(String message, Throwable t) {
		if (isWarnEnabled())
			loggerProvider.warn(myTag, message, t);
	}
}
