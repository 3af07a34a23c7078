/*
 * Wraps an SLF4J logger with a numeric-level log method and per-level calls. Each call also hands
 * the message to an output hook that is empty here and can be overridden in subclasses, since the
 * constructor is protected and instances come from getLipsLogger.
 */
package com.bridenia.rf.lips.util;

import java.io.File;

public class LipsLogger {
	public static final int LOG_LEVEL_VERBOSE = 1;
	public static final int LOG_LEVEL_DEBUG = 2;
	public static final int LOG_LEVEL_INFO = 3;
	public static final int LOG_LEVEL_WARN = 4;
	public static final int LOG_LEVEL_ERROR = 5;

	protected LipsLogger(){
	}

	public org.slf4j.Logger theLogger = null;

	public static LipsLogger getLipsLogger(String name) {
		LipsLogger lipsLogger = new LipsLogger();
		lipsLogger.theLogger = org.slf4j.LoggerFactory.getLogger(name);
		return lipsLogger;
	}

	public void log(int level, Object message) {
		// Verbose, debug and info are checked against the enabled level first; warn, error and any
		// unknown level such as 0 go straight to warn or error.
		switch(level){
		case LOG_LEVEL_VERBOSE:
			if(isTraceEnabled()){
				trace(message);
			}
			break;
		case LOG_LEVEL_DEBUG:
			if(isDebugEnabled()){
				debug(message);
			}
			break;
		case LOG_LEVEL_INFO:
			if(isInfoEnabled()){
				info(message);
			}
			break;
		case LOG_LEVEL_WARN:
			warn(message);
			break;
		case LOG_LEVEL_ERROR:
			error(message);
			break;
		default:
			warn(message);			
		}
	}	

	protected static final String PROPFILE = "log4j.properties";

	public static String getCWD(){
		String absolutePath = new File(".").getAbsolutePath();
		// The absolute path of "." ends with a dot, so dropping the last character leaves the
		// directory with its trailing separator, e.g. /opt/app/. becomes /opt/app/.
		return absolutePath.substring(0, absolutePath.length() - 1);
	}

	public void trace(Object message) {
		if(message!=null){
			theLogger.trace(message.toString());
		}
		output(message);
	}

	public void debug(Object message) {
		if(message!=null){
			theLogger.debug(message.toString());	
		}
		output(message);
	}

	public void info(Object message) {
		if(message!=null){
			theLogger.info(message.toString());
		}
		output(message);
	}

	public void error(Object message, Throwable t) {
		// With a null message the throwable's own message is logged instead; the one-argument
		// methods log nothing for null but still call output.
		if(message!=null){
			theLogger.error(message.toString(), t);
		}
		else{
			theLogger.error(t.getMessage(), t);
		}
		output(message, t);
	}

	public void error(Object message) {
		if(message!=null){
			theLogger.error(message.toString());
		}
		output(message);
	}

	public boolean isTraceEnabled() {
		return theLogger.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return theLogger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return theLogger.isInfoEnabled();
	}

	public void warn(Object message) {
		if(message!=null){
			theLogger.warn(message.toString());
		}
		output(message);
	}

	public void warn(Object message, Throwable t) {
		if(message!=null){
			theLogger.warn(message.toString(), t);
		}
		else{
			theLogger.warn(t.getMessage(), t);
		}

		output(message, t);
	}

	protected void output(Object message) {
	}

	protected void output(Object message, Throwable t){
		output(message);
	}
}
