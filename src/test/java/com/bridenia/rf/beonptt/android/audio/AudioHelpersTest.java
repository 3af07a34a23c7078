/*
 * Checks two audio helpers under Robolectric. One test checks that a call's recording name is
 * built from the sender's id and the call's start time. The other checks that deleting audio files
 * removes files from both audio directories, keeps the debug directory, and does not fail once the
 * audio directory is gone.
 */
package com.bridenia.rf.beonptt.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridenia.rf.beonptt.core.common.userEvents.GroupCallEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AudioHelpersTest {

    @Test
    public void recordingNamedBySenderAndStartTime() {
        TimeZone zone = TimeZone.getDefault();
        // A UTC default keeps the name's time part independent of the machine's zone, and the
        // finally block restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            GregorianCalendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            start.clear();
            // clear() zeroes the milliseconds, and month 2 is March, which gives
            // 2024_03_05-07_08_09.
            start.set(2024, 2, 5, 7, 8, 9);
            GroupCallEvent call = new GroupCallEvent();
            call.setSourceUserId(new UserId(2, 3, 101, 1));
            // The extra 10 ms shows up as the _010 suffix.
            call.setStartTimeMsec(start.getTimeInMillis() + 10);
            // The id's values 3, 2 and 101 appear as 003-002-0101, and its last value does not
            // appear.
            assertEquals(AudioHelpers.BEON_AUDIO_DIRECTORY + "003-002-0101-2024_03_05-07_08_09_010.pdu",
                AudioHelpers.buildFullAudioPathname(call, AudioHelpers.PDU_EXTENSION));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void deletingAudioFilesKeepsTheDirectories() throws Exception {
        File debug = new File(AudioHelpers.BEON_AUDIO_DEBUG_DIRECTORY);
        File audio = new File(AudioHelpers.BEON_AUDIO_DIRECTORY);
        debug.mkdirs();
        File recording = new File(audio, "003-002-0101-2024_03_05-07_08_09_010.pcm");
        File dump = new File(debug, "rx.pcm");
        assertTrue(recording.createNewFile() && dump.createNewFile());

        AudioHelpers.deleteAudioFiles();
        assertFalse(recording.exists() || dump.exists());
        assertTrue(debug.isDirectory());

        // no audio directory: nothing to delete, no error
        assertTrue(debug.delete() && audio.delete());
        // This runs with the audio directory removed, so any exception fails the test.
        AudioHelpers.deleteAudioFiles();
        assertFalse(audio.exists());
    }
}
