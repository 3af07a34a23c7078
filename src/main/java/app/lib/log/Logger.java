/*
 * Turns log calls from the core into entries on a logger obtained for the Core class. Each entry
 * carries the message, source file and line in one line of text. The numeric level given with each
 * call picks which legacy method receives the text. setLogLevel stores the level here and also
 * passes it to BbPttCore.
 */
package app.lib.log;

import android.util.Log;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnLogger;

public class Logger implements IBeOnLogger {
    /**
     * Obtained once in the constructor and receives every formatted message from the four-argument
     * log method.
     */
    private com.bridenia.rf.beon.logger.Logger legacyLogger;
    private long loggerHandle;
    /**
     * Starts at -1 until setLogLevel is called, and getLogLevel returns it as stored. The log
     * methods never read it; routing uses the level passed with each call.
     */
    private int logLevel;
    /**
     * Shared by every instance and cleared on each call; each log call holds its lock while
     * building its text.
     */
    private static StringBuilder sb = new StringBuilder();

    private enum logLevelEnum {
        LOG_LEVEL_TRACE,
        LOG_LEVEL_DEBUG,
        LOG_LEVEL_INFO,
        LOG_LEVEL_WARN,
        LOG_LEVEL_ERROR,
        LOG_LEVEL_NONE;

        /**
         * Values 0 to 5 map in declaration order. Any other value, including -1 or 7, falls back
         * to DEBUG, so an out-of-range level is still logged.
         */
        public static logLevelEnum getFromValue(int logLevel) {
            switch (logLevel) {
                case 0:
                    return LOG_LEVEL_TRACE;
                case 1:
                    return LOG_LEVEL_DEBUG;
                case 2:
                    return LOG_LEVEL_INFO;
                case 3:
                    return LOG_LEVEL_WARN;
                case 4:
                    return LOG_LEVEL_ERROR;
                case 5:
                    return LOG_LEVEL_NONE;
                default:
                    return LOG_LEVEL_DEBUG;
            }
        }
    }

    public Logger() {
        legacyLogger = com.bridenia.rf.beon.logger.Logger.getLogger(Core.class);
        loggerHandle = 0;
        logLevel = -1;
    }

    @Override
    public void setLogLevel(int logLevel) {
        // The same value is sent to BbPttCore, so the core's level and the one reported by
        // getLogLevel stay equal.
        this.logLevel = logLevel;
        BbPttCore.setBbPttCoreLogLevel(logLevel);
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    public void log(String log) {
        Log.e("HAR", log);
    }

    @Override
    public void log(int logLevel, String logFile, int logLine, String logMessage) {
        logLevelEnum lLevel = logLevelEnum.getFromValue(logLevel);
        // Null file or message get placeholder text instead of failing, so a partial call still
        // produces an entry.
        String lFile = logFile == null ? "NO FILE" : logFile;
        String lMessage = logMessage == null ? "NO MESSAGE" : logMessage;
        String lFormattedMessage;
        synchronized (sb) {
            sb.setLength(0);
            sb.append(lMessage).append("; AT: ").append(lFile).append(" ON LINE ").append(Integer.toString(logLine));
            lFormattedMessage = sb.toString();
        }
        // LOG_LEVEL_NONE has no case, so level 5 builds the text but logs nothing.
        switch (lLevel) {
            case LOG_LEVEL_ERROR:
                legacyLogger.error(lFormattedMessage);
                break;
            case LOG_LEVEL_WARN:
                legacyLogger.warn(lFormattedMessage);
                break;
            case LOG_LEVEL_INFO:
                legacyLogger.info(lFormattedMessage);
                break;
            case LOG_LEVEL_DEBUG:
                legacyLogger.debug(lFormattedMessage);
                break;
            case LOG_LEVEL_TRACE:
                legacyLogger.trace(lFormattedMessage);
                break;
        }
    }
}
