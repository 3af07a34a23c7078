package com.bridenia.mobileTalk.platform;

import android.util.Log;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnLogger;

public class Logger implements IBeOnLogger
{
	private static StringBuilder sb = new StringBuilder();

	private static Logger ourInstance = new Logger();

	private long loggerHandle;
	private int  logLevel;

	public static Logger getInstance()
	{
		return ourInstance;
	}

	private Logger()
	{
		loggerHandle = 0;
		// getLogLevel returns -1 until setLogLevel is called, which also passes the level on to
		// BbPttCore.
		logLevel = -1;
	}

	public void setLogLevel(int logLevel)
	{
		this.logLevel = logLevel;
		BbPttCore.setBbPttCoreLogLevel(logLevel);
	}

	public int getLogLevel()
	{
		return logLevel;
	}

	public void log(String sLog)
	{
		Log.e("HAR",sLog);
	}

	public void log(int logLevel, String sFunction, int iLineNumber, String sMessage)
	{
		// Clearing the shared builder first keeps text from the previous call out of this message.
		sb.setLength(0);

		logLevelEnum eLogLevel = logLevelEnum.getFromValue(logLevel);
		if (sFunction == null)
		{
			sFunction = "NO FILE";
		}
		if (sMessage == null)
		{
			sMessage = "NO MESSAGE";
		}
		sb.append(sMessage).append("; AT: ").append(sFunction);
		sb.append(" ON LINE ");
		sb.append(Integer.toString(iLineNumber));

		String logString = sb.toString();
		// Ordinal 5 maps to NONE, which matches no case and prints nothing, and the stored
		// logLevel field is not consulted here.
		switch (eLogLevel)
		{
			case LOG_LEVEL_TRACE:
				Log.v("HAR",logString);
				break;

			case LOG_LEVEL_DEBUG:
				Log.d("HAR",logString);
				break;

			case LOG_LEVEL_INFO:
				Log.i("HAR",logString);
				break;

			case LOG_LEVEL_WARN:
				Log.w("HAR",logString);
				break;

			case LOG_LEVEL_ERROR:
				Log.e("HAR",logString);
				break;
		}
	}

	private enum logLevelEnum
	{
		LOG_LEVEL_TRACE,
		LOG_LEVEL_DEBUG,
		LOG_LEVEL_INFO,
		LOG_LEVEL_WARN,
		LOG_LEVEL_ERROR,
		LOG_LEVEL_NONE;

		static public logLevelEnum getFromValue(int ordinal)
		{
			// Maps 0 to TRACE up through 5 to NONE by ordinal, and any other value, such as -1 or
			// 9, falls back to DEBUG.
			for (logLevelEnum level : logLevelEnum.values())
			{
				if (level.ordinal() == ordinal)
				{
					return level;
				}
			}

			// Else return the default Debug log level
			return LOG_LEVEL_DEBUG;
		}
	}
}
