/*
 * Builds and recognises the names of audio recordings stored under the BeOn public directory, and
 * clears them. The directory paths are fixed once at class load from OsServices. AUDIO_FILE_REGEX
 * is assembled from per-field patterns for agency, region, user number, spurt handle, timestamp
 * and extension. buildFullAudioPathname produces a name from a call event's source user and start
 * time. deleteAudioFiles walks the audio directory through deleteRecursive, removing plain files
 * while leaving directories in place.
 */
package com.bridenia.rf.beonptt.android.audio;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.utils.OsServices;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 *------------------------------------------------------------------------------
 *		These BePTT Audio routines deal with the following audio file naming convention:
 *		{SENDER_AGENCY}-{SENDER_REGION}-{SENDER_USER_NUMBER}-{SPURT_HANDLE}-{YYYY_MM_DD-HH_MM_SS_SSS}{AUDIO_FORMAT_EXTENSION}
 *------------------------------------------------------------------------------
 */
public class AudioHelpers
{
	/**
	 * Two recording formats, matching the two extension constants below.
	 */
	public enum AudioFileFormat
	{
		PCM,
		PDU
	}

	private static final Logger logger = Logger.getLogger( "AudioHelpers" );

	// ---------------------------------------------------------------------------------------------

	public static final String BEON_BASE_DIRECTORY = OsServices.PUBLIC_BEON_DIRECTORY.getAbsolutePath();

	/**
	 * Ends with a slash so file names and the debug subdirectory can be appended directly.
	 */
	public static final String BEON_AUDIO_DIRECTORY = BEON_BASE_DIRECTORY + "/audio/";

	public static final String BEON_AUDIO_DEBUG_DIRECTORY = BEON_AUDIO_DIRECTORY + "debug/";

	// ---------------------------------------------------------------------------------------------

	private static final String AGENCY_NUMBER_REGEX  = "(\\d{3})";
	private static final String REGION_NUMBER_REGEX  = "(\\d{3})";
	private static final String USER_NUMBER_REGEX    = "(\\d{4})";
	/**
	 * Three capture groups of 3, 3 and 4 digits, e.g. 001-002-0003.
	 */
	private static final String PHONE_NUMBER_REGEX   = AGENCY_NUMBER_REGEX + "-" + REGION_NUMBER_REGEX + "-" + USER_NUMBER_REGEX;
	private static final String SPURT_HANDLE_BASE_10_REGEX = "(\\d{1,2})";
	private static final String SPURT_HANDLE_BASE_100_REGEX = "1" + SPURT_HANDLE_BASE_10_REGEX;
	private static final String SPURT_HANDLE_BASE_200_REGEX = "(2([0-4][0-9]|5[0-5]))";
	/**
	 * Accepts decimal 0–255. The first branch takes one or two digits (0–99, also forms like 07),
	 * the second takes 1 followed by one or two digits (10–199), and the third takes 200–255; e.g.
	 * -137 matches through the second branch.
	 */
	private static final String SPURT_HANDLE_REGEX   = "-(" + SPURT_HANDLE_BASE_10_REGEX + "|" + SPURT_HANDLE_BASE_100_REGEX + "|" + SPURT_HANDLE_BASE_200_REGEX + ")";
	private static final String YEAR_REGEX           = "(\\d{4})";
	private static final String MONTH_REGEX          = "(\\d{2})";
	private static final String DAY_REGEX            = "(\\d{2})";
	private static final String HOUR_REGEX           = "(\\d{2})";
	private static final String MINUTE_REGEX         = "(\\d{2})";
	private static final String SECOND_REGEX         = "(\\d{2})";
	private static final String MILI_SECOND_REGEX    = "(\\d{3})";
	private static final String DATE_REGEX           = "-" + YEAR_REGEX + "_" + MONTH_REGEX + "_" + DAY_REGEX + "-" + HOUR_REGEX + "_" + MINUTE_REGEX + "_" + SECOND_REGEX + "_" + MILI_SECOND_REGEX;
	private static final String EXTENTION_REGEX      = "(\\.pdu|\\.pcm)";

	public static final String PDU_EXTENSION = ".pdu";
	public static final String PCM_EXTENSION = ".pcm";

	/**
	 * Same field order and widths as DATE_REGEX, without its leading hyphen.
	 */
	private static final String DATE_TIME_FORMAT = "yyyy_MM_dd-HH_mm_ss_SSS";

	// Matches a full audio file pathname including its extension.
	public static final String AUDIO_FILE_REGEX = "^" + BEON_AUDIO_DIRECTORY + PHONE_NUMBER_REGEX + SPURT_HANDLE_REGEX + DATE_REGEX + EXTENTION_REGEX + "$";


	// This is the complete pathname including the extension
	public static String buildFullAudioPathname( CallEvent callEvent, String extension )
	{
		String userPhoneNumber = BeOnUtilities.convertUserIdToAudioFilename( callEvent.getSourceUserId() );
		// The start time is formatted in the JVM's default time zone. The result is the converted
		// id, then this time string, then the extension, with no separator added here, so any
		// hyphen before the date has to come from the converted id.
		String timeString = new SimpleDateFormat( DATE_TIME_FORMAT ).format( new Date( callEvent.getStartTimeMsec() ) );

		return ( userPhoneNumber + timeString + extension );
	}

	// Wipes all audio files (including main and debug)
	public static void deleteAudioFiles()
	{
		File file = new File( BEON_AUDIO_DIRECTORY );
		try
		{
			logger.debug( "Deleting all audio files..." );
			AudioHelpers.deleteRecursive( file );
			logger.debug( "...Completed deleting all audio files" );
		}
		catch ( FileNotFoundException fnfe )
		{
			// Nothing to delete when the audio directory doesn't exist
		}
	}

	// This method runs clean through the given directory tree and deletes all files
	public static boolean deleteRecursive( File file ) throws FileNotFoundException
	{
		if ( file.exists() )
		{
			// Once one deletion fails, deleted stays false and the && short-circuits, so the
			// remaining entries are not visited.
			boolean deleted = true;

			// Recursively remove the entire sub-directory tree's files first
			if ( file.isDirectory() )
				for ( File f : file.listFiles() )
					deleted = deleted && deleteRecursive( f );

			// Directories themselves are kept; only plain files get deleted
			return ( file.isDirectory() ? deleted : ( deleted && file.delete() ) );
		}
		// A missing path is reported by this exception rather than by the false return, which is
		// kept for files that exist but could not be deleted.
		throw new FileNotFoundException( file.getAbsolutePath() );
	}

}
