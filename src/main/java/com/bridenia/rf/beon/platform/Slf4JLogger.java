/*
 * Adapts the provider logging interface onto logback's root logger. Every level method, and log
 * with a numeric level, ends in one of the two logPrint overloads. Those build a LoggingEvent by
 * hand, relabel it with the caller's name and hand it to the root logger's appenders. One overload
 * of each method carries a Throwable and the other carries format arguments. getDefaultLevel maps
 * the root logger's level back onto the same 1–5 scale that log accepts.
 */
package com.bridenia.rf.beon.platform;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.LoggingEvent;

import com.bridenia.rf.beon.logger.ILoggerProvider;

import org.slf4j.LoggerFactory;

public class Slf4JLogger implements ILoggerProvider
{
	/**
	 * The cast requires logback to be the SLF4J binding; with any other backend, class
	 * initialisation fails with a ClassCastException.
	 */
	private static final ch.qos.logback.classic.Logger logger = ( ch.qos.logback.classic.Logger ) org.slf4j.LoggerFactory.getLogger( "ROOT" );

	/**
	 * Passed as the event's caller class name, so logback skips this class's frames when it works
	 * out caller data.
	 */
	public static final String localFQCN = Slf4JLogger.class.getName();

	private static void logPrint( Level lvl, String name, String msg, Throwable obj )
	{
		String       LocalFQCN = localFQCN;
		Logger       l         = logger;
		LoggingEvent le        = new LoggingEvent( LocalFQCN, l, lvl, msg, obj, null );
		// The event is created against the root logger; replacing its logger name makes appenders
		// and layouts report the caller-supplied name instead of ROOT.
		le.setLoggerName( name );
		l.callAppenders( le );
	}

	private static void logPrint( Level lvl, String name, String msg, Object ... obj )
	{
		String       LocalFQCN = localFQCN;
		Logger       l         = logger;
		// Same as the Throwable variant, except the arguments become the event's format parameters
		// and no throwable is attached.
		LoggingEvent le        = new LoggingEvent( LocalFQCN, l, lvl, msg, null, obj );
		le.setLoggerName( name );
		l.callAppenders( le );
	}

	// Maps logback levels to provider levels: 1 error, 2 warn, 3 info, 4 debug, 5 trace, 0 otherwise
	private static byte mapLevel( Level lvl )
	{
		// Logback's integer levels are TRACE 5000, DEBUG 10000, INFO 20000, WARN 30000 and ERROR
		// 40000; e.g. WARN gives 30000 and maps to 2, while OFF or ALL fall to default and give 0.
		int slfLevel = lvl.toInt();
		byte newLevel;
		switch ( slfLevel )
		{
		case 10000:
			newLevel = 4;
			break;
		case 20000:
			newLevel = 3;
			break;
		case 30000:
			newLevel = 2;
			break;
		case 40000:
			newLevel = 1;
			break;
		case 5000:
			newLevel = 5;
			break;
		default:
			newLevel = 0;
			break;
		}
		return newLevel;
	}

	@Override
	public void debug( String name, String msg, Throwable obj )
	{
		logPrint( Level.DEBUG, name, msg, obj );
	}

	@Override
	public void debug( String name, String msg, Object ... obj )
	{
		logPrint( Level.DEBUG, name, msg, obj );
	}

	@Override
	public void error( String name, String msg, Throwable obj )
	{
		logPrint( Level.ERROR, name, msg, obj );
	}

	@Override
	public void error( String name, String msg, Object ... obj )
	{
		logPrint( Level.ERROR, name, msg, obj );
	}

	public byte getDefaultLevel()
	{
		Level slfLevel = logger.getLevel();
		return mapLevel( slfLevel );
	}

	@Override
	public void info( String name, String msg, Throwable obj )
	{
		logPrint( Level.INFO, name, msg, obj );
	}

	@Override
	public void info( String name, String msg, Object ... obj )
	{
		logPrint( Level.INFO, name, msg, obj );
	}

	@Override
	public void log( String name, int level, String msg, Throwable obj )
	{
		// Levels use the same 1–5 scale as mapLevel; any other value, including the 0 that
		// mapLevel returns for unmatched levels, logs nothing.
		switch ( level )
		{
		case 1:
			// Like the named methods, the message is logged under the name, with obj as its
			// throwable or arguments.
			logPrint( Level.ERROR, name, msg, obj );
			break;
		case 2:
			logPrint( Level.WARN, name, msg, obj );
			break;
		case 3:
			logPrint( Level.INFO, name, msg, obj );
			break;
		case 4:
			logPrint( Level.DEBUG, name, msg, obj );
			break;
		case 5:
			logPrint( Level.TRACE, name, msg, obj );
			break;
		}
	}

	@Override
	public void log( String name, int level, String msg, Object ... obj )
	{
		// Argument-carrying twin of the switch above, with identical level numbering.
		switch ( level )
		{
		case 1:
			logPrint( Level.ERROR, name, msg, obj );
			break;
		case 2:
			logPrint( Level.WARN, name, msg, obj );
			break;
		case 3:
			logPrint( Level.INFO, name, msg, obj );
			break;
		case 4:
			logPrint( Level.DEBUG, name, msg, obj );
			break;
		case 5:
			logPrint( Level.TRACE, name, msg, obj );
			break;
		}
	}

	@Override
	public void trace( String name, String msg, Throwable obj )
	{
		logPrint( Level.TRACE, name, msg, obj );
	}

	@Override
	public void trace( String name, String msg, Object ... obj )
	{
		logPrint( Level.TRACE, name, msg, obj );
	}

	@Override
	public void warn( String name, String msg, Throwable obj )
	{
		logPrint( Level.WARN, name, msg, obj );
	}

	@Override
	public void warn( String name, String msg, Object ... obj )
	{
		logPrint( Level.WARN, name, msg, obj );
	}
}
