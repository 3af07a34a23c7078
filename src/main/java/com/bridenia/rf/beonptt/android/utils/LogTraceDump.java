/*
 * Collects diagnostic logs into a dump directory: a fresh logcat capture, the logback log files
 * and earlier saved logcat snapshots. The result is either a timestamped folder that is then
 * zipped and removed, or a fixed folder that is refreshed in place. Static factories wrap each job
 * in a PowerManagerThread that runs on a new instance, so the per-run directory fields start empty
 * each time. logsDir and logFileDir are static and cached across runs. dumpDirPrep must run before
 * the other dump steps because it sets dumpInstanceDir, and each copy step logs its failure
 * instead of throwing.
 */
package com.bridenia.rf.beonptt.android.utils;

import android.os.Environment;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainApplication;
import com.bridenia.rf.beonptt.core.provider.PowerManagerThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.LoggerFactory;

public class LogTraceDump {

    private static final Logger logger = Logger.getLogger(LogTraceDump.class.getSimpleName());

    private static final String DUMP_ZIP_PREFIX_FILE_NAME = "dump_";

    private static final String LOGCAT_DUMP_COMMAND = "logcat -v threadtime -d";
    private static final String DUMP_LOGCAT_FILE_NAME = "logCat.log";
    private static final String SAVED_LOGCAT_FILE_NAME = "logCatSaved.log";
    private static final String RESTARTED_LOGCAT_FILE_NAME = "logCatRestart.log";

    /**
     * Millisecond precision gives back-to-back dumps distinct folder names, and the year-first
     * field order makes the names sort by time.
     */
    private static final String DATE_TIME_FORMAT= "yyyy_MM_dd-HH_mm_ss_SSS";
    /**
     * deleteOldestFile removes an entry only when the directory holds more than this many entries.
     */
    private static final int MAX_LIMIT = 10;
    /**
     * Size of the read buffer and of the input stream buffer used while zipping.
     */
    private static final int BUFFER = 1024;

    public static final String DUMP_DIRECTORY = OsServices.PUBLIC_BEON_DIRECTORY + "/dumpTraceLogs/";
    public static final String LOGS_DIRECTORY = OsServices.PUBLIC_BEON_DIRECTORY + "/dumpLogFiles/";
    public static final String BEON_APP_INFO_NAME = "BeOnAppInfo.txt";

    /**
     * Static so that getLogFiles can reuse the folder that dumpLogFiles set up in an earlier
     * instance; it stays null until the first dumpLogFiles run.
     */
    private static File logsDir;
    private File dumpDir;
    /**
     * Caches the logback file directory resolved by getSourceDir; it is set only when the FILE
     * appender is found.
     */
    static String logFileDir = null;

    /**
     * Per-run folder named dump_ plus a timestamp; it is null until dumpDirPrep runs.
     */
    private File dumpInstanceDir;
    private File baseDir;

    private LogTraceDump() {}

    /**
     * Every dump and zip step skips its work when external storage is not mounted, so a run
     * without storage leaves an empty or partial dump.
     */
    private boolean isStorageAvailable() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        logger.debug("Mass Storage device not Available");
        return false;
    }

    /**
     * mkdir creates only the last path component and its result is not checked, so the returned
     * File may point to a directory that does not exist.
     */
    private File creatDir(String dirName) {
        File dirFinal = new File(dirName);
        if (!dirFinal.exists()) {
            dirFinal.mkdir();
        }
        return dirFinal;
    }

    /**
     * Removes at most one entry per call, the one with the smallest lastModified. With 11 zips
     * present, one is deleted, and the dump that follows brings the count back to 11.
     */
    private static void deleteOldestFile(File dir) {
        File deleteFile;
        File[] files;
        files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, and then nothing
        // is deleted.
        if (files != null && files.length > MAX_LIMIT) {
            deleteFile = files[0];
            for (File f : files) {
                // The comparison is strict, so among equal timestamps the file listed first is the
                // one deleted.
                if (deleteFile.lastModified() > f.lastModified()) {
                    deleteFile = f;
                }
            }
            logger.debug("Deleting Oldest Dump; Deleting Dump: {}", deleteFile.getName());
            deleteFile.delete();
        }
    }

    private void dumpDirPrep() {
        if(baseDir == null) {
            baseDir = creatDir(OsServices.PRIVATE_BEON_DIRECTORY.getAbsolutePath());
        }
        if(dumpDir == null) {
            dumpDir = creatDir(DUMP_DIRECTORY);
        }
        // Pruning runs before the new folder is created, so the new dump is never a candidate for
        // deletion.
        deleteOldestFile(dumpDir);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
        String dateTime;
        dateTime = sdf.format(System.currentTimeMillis());
        // zipFolder later writes to this same path with ".zip" appended, next to the folder.
        dumpInstanceDir = creatDir(dumpDir.getAbsolutePath() +"/" + DUMP_ZIP_PREFIX_FILE_NAME + dateTime);
    }

    /**
     * Copies each name in MainApplication.LOG_NAMES from the logback directory into dumpDir; an
     * exception on one name skips the remaining names.
     */
    private void dumpBeOnLog(File dumpDir) {
        if(isStorageAvailable()) {
            try {
                final File sourceDirBeON = getSourceDir();

                for (String beOnName : MainApplication.LOG_NAMES) {
                    FileUtils.copy(sourceDirBeON, beOnName, dumpDir, beOnName);
                }
            } catch (Exception e) {
                logger.error("Exception while dumping log files: {}", e);
            }
        }
    }

    /**
     * Derives the log directory from the file path of the ROOT logger's FILE appender and caches
     * it. For "/a/logs/app.log" the last separator is at index 7, so the result is "/a/logs". If
     * the appender is missing, the private directory is returned and nothing is cached, so the
     * next call tries again.
     */
    public static File getSourceDir() {
        if (logFileDir == null) {
            final LoggerContext res = (LoggerContext) LoggerFactory.getILoggerFactory();
            if (res != null) {
                final FileAppender<ILoggingEvent> appender = (FileAppender<ILoggingEvent>)
                        res.getLogger("ROOT").getAppender("FILE");
                if (appender != null) {
                    final String filePath = appender.getFile();
                    final int ix = filePath.lastIndexOf(File.separatorChar);
                    // A separator at index 0 or 1, or none at all, keeps the whole path rather
                    // than cutting it to an empty or root string.
                    logFileDir = (ix > 1) ? filePath.substring(0, ix) : filePath;
                }
            }
        }
        if (logFileDir == null) {
            System.out.println("DIRAPPENDER logFileDir not found...");
            return  OsServices.PRIVATE_BEON_DIRECTORY;
        }
        return new File(logFileDir);
    }

    /**
     * Copies a snapshot written by saveLogCatToFile from the private directory; a missing file
     * ends as a logged exception.
     */
    private void dumpSavedLogcatLog(File dumpDir, String source) {
        if(isStorageAvailable()) {
            try {
                final File sourceLog = new File(OsServices.PRIVATE_BEON_DIRECTORY, source);
                final File destFile = new File(dumpDir, source);
                FileUtils.copy(sourceLog, destFile);
            } catch (Exception e) {
                logger.error("Exception: {}", e);
            }
        }
    }

    /**
     * Copies one named file from sourceDir into dumpDir under the same name, logging failures.
     */
    private void dumpLog(File dumpDir, String source, File sourceDir) {
        if(isStorageAvailable()) {
            try {
                File srcFile = new File(sourceDir, source);
                File dest = new File(dumpDir, source);
                FileUtils.copy(srcFile, dest);
            } catch (Exception e) {
                logger.error("Exception: {}", e);
            }
        }
    }

    /**
     * Overwrites logCatSaved.log with the current logcat buffer.
     */
    public static void saveLogCat() {
        saveLogCatToFile(SAVED_LOGCAT_FILE_NAME);
    }

    /**
     * Copies the current restart log to a ".2" file before overwriting it, so the previous
     * generation is kept as well.
     */
    public static void saveLogCatToRestartLog() {
        FileUtils.copy(OsServices.PRIVATE_BEON_DIRECTORY,RESTARTED_LOGCAT_FILE_NAME,OsServices.PRIVATE_BEON_DIRECTORY,RESTARTED_LOGCAT_FILE_NAME+".2");

        saveLogCatToFile(RESTARTED_LOGCAT_FILE_NAME);
    }

    /**
     * "logcat -d" prints the buffer and exits, so the read loop ends at end of stream. Each line
     * is rewritten with "\n", and the target file is truncated and not appended to.
     */
    private static void saveLogCatToFile(String filename) {
        Process process;
        try {
            process =  Runtime.getRuntime().exec(LOGCAT_DUMP_COMMAND);
            File file = new File(OsServices.PRIVATE_BEON_DIRECTORY, filename);
            // createNewFile does nothing if the file exists; the FileOutputStream below truncates
            // it either way.
            file.createNewFile();
            OutputStreamWriter writer = null;
            BufferedReader bufferedReader2= null;

            try {
                writer = new OutputStreamWriter(new FileOutputStream(file));
                bufferedReader2 = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String data;
                while ((data = bufferedReader2.readLine()) != null) {
                    writer.append(data + "\n");
                }
                writer.flush();
            } finally {
                if (bufferedReader2 != null) {
                    bufferedReader2.close();
                }
                if (writer != null) {
                    writer.close();
                }
            }
        } catch (Exception e) {
            logger.error("Exception when saving logcat : {}", e);
        }
    }

    /**
     * Same logcat capture as saveLogCatToFile, but it writes logCat.log into dumpDir and checks
     * storage first.
     */
    private void dumpLogCat(File dumpDir){
        if(isStorageAvailable()) {
            Process process;
            try {
                process =  Runtime.getRuntime().exec(LOGCAT_DUMP_COMMAND);
                File dumpFile = new File(dumpDir.getAbsolutePath() + "/" + DUMP_LOGCAT_FILE_NAME);
                dumpFile.createNewFile();
                try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(dumpFile))) {
                    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        String data;
                        while ((data = bufferedReader.readLine()) != null) {
                            writer.append(data + "\n");
                        }
                        writer.flush();
                    }
                }
            } catch (Exception e) {
                logger.error("Exception: {}", e);
            }
        }
    }

    /**
     * Builds a flat zip whose entry names are the bare file names in dir. Each file has its own
     * try, so an unreadable entry, such as a subdirectory, is logged and skipped while the rest
     * are still zipped.
     */
    private void zipFolder(File dir, File zipFile) {
        if (isStorageAvailable()) {
            // Create a buffer for reading the files
            byte[] buf = new byte[BUFFER];
            try {
                try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
                    String[] dumpFiles = dir.list();
                    for (int i = 0; i < dumpFiles.length; i++) {
                        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(dir.getPath() + "/" + dumpFiles[i]), BUFFER)) {
                            out.putNextEntry(new ZipEntry(dumpFiles[i]));
                            int count;
                            while ((count = bufferedInputStream.read(buf, 0, BUFFER)) != -1) {
                                out.write(buf, 0, count);
                            }
                            out.closeEntry();
                        } catch (Exception e) {
                            logger.error("Exception: {}", e);
                        }
                    }
                    out.flush();
                }
            } catch (IOException e) {
                logger.error("Exception: {}", e);
            }
        }
    }

    /**
     * Order matters: dumpDirPrep sets dumpInstanceDir, the steps fill it, and then it is zipped
     * into a sibling ".zip" and deleted. Only the zip stays and counts toward MAX_LIMIT.
     */
    private void dumpLogsZipped() {
        dumpDirPrep();
        dumpLogCat(dumpInstanceDir);
        dumpBeOnLog(dumpInstanceDir);
        dumpSavedLogcatLog(dumpInstanceDir, SAVED_LOGCAT_FILE_NAME);
        dumpSavedLogcatLog(dumpInstanceDir, RESTARTED_LOGCAT_FILE_NAME);
        dumpSavedLogcatLog(dumpInstanceDir, RESTARTED_LOGCAT_FILE_NAME+".2");
        dumpBeOnDb(dumpInstanceDir);

        zipFolder(dumpInstanceDir, new File(dumpInstanceDir.getAbsolutePath() + ".zip"));
        FileUtils.delete(dumpInstanceDir);
    }

    /**
     * Reuses a fixed folder with no zipping and no entry limit, clearing it first so every run
     * starts from fresh copies.
     */
    private void dumpLogFiles() {
        if(baseDir == null) {
            baseDir = creatDir(OsServices.PRIVATE_BEON_DIRECTORY.getAbsolutePath());
        }
        if(logsDir == null) {
            logsDir = creatDir(LOGS_DIRECTORY);
        }
        File[] oldFiles = logsDir.listFiles();
        if(oldFiles != null) {
            for(File aFile : oldFiles) {
                // The app info file is the only entry that survives the clearing.
                if(!aFile.getName().equals(BEON_APP_INFO_NAME)) aFile.delete();
            }
        }
        dumpLogCat(logsDir);
        dumpBeOnLog(logsDir);
        dumpSavedLogcatLog(logsDir, SAVED_LOGCAT_FILE_NAME);
        dumpSavedLogcatLog(logsDir, RESTARTED_LOGCAT_FILE_NAME);
        dumpSavedLogcatLog(logsDir, RESTARTED_LOGCAT_FILE_NAME+".2");
        dumpBeOnDb(logsDir);
    }

    /**
     * Kept as a step in both dump sequences but does nothing.
     */
    private void dumpBeOnDb(File dumpDirectory){
        // Database logs are not dumped
    }

    /**
     * Each run builds a new LogTraceDump, so dumpDir and dumpInstanceDir never carry over between
     * dumps.
     */
    public static PowerManagerThread getDumpLogThread() {
        return new PowerManagerThread(new Runnable() {

            @Override
            public void run() {
                new LogTraceDump().dumpLogsZipped();
            }

        }, "DumpLogThread");
    }

    /**
     * completionHandler runs after the dump even when dumpLogFiles throws, because that exception
     * is caught and logged; the handler must not be null.
     */
    public static PowerManagerThread getDumpLogFilesThread(final Runnable completionHandler) {
        return new PowerManagerThread(new Runnable() {

            @Override
            public void run() {
                try {
                    new LogTraceDump().dumpLogFiles();
                } catch (Exception e) {
                    logger.info("Exception dumping files ", e);
                }

                completionHandler.run();

            }
        }, "DumpLogFilesThread");

    }

    /**
     * Lists every entry of the logs folder, using the path constant when dumpLogFiles has not run
     * in this process, and adds the two ANR trace files if they exist.
     */
    public static Collection<File> getLogFiles() {
        ArrayList<File> fileList = new ArrayList<File>();
        File dumpDirectory = logsDir == null ? new File(LOGS_DIRECTORY): logsDir;

        if(dumpDirectory != null && dumpDirectory.exists()) {
            for(File aFile : dumpDirectory.listFiles()) {
                fileList.add(aFile);
            }
        }
        // ANR traces are looked up under Environment.getDataDirectory() + "/anr".
        File f = new File(Environment.getDataDirectory() + "/anr");
        if (f.isDirectory()){
            File trace = new File(f, "traces_com.bridenia.rf.beonptt.android.ui.txt");
            if (trace.exists()){
                fileList.add(trace);
            }
            trace = new File(f, "traces.txt");
            if (trace.exists()){
                fileList.add(trace);
            }
        }

        return fileList;
    }

}
