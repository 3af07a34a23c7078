/*
 * Robolectric tests of the playback side of AudioProvider. A shadow AudioTrack records each block
 * the app writes, as 16-bit samples, in a static list that is cleared before each test. The first
 * test signs in through AppDriver and has a remote peer place a group call. It then checks that
 * the tone comes first, followed by the voice scaled by the playback volume and clipped, that the
 * listener sees start then stop, and that a transient focus request is made and then abandoned.
 * The second test plays tones directly under changing settings. Settings live in static Property
 * fields shared by all tests, so values one test sets are still there for the next.
 */
package app.lib.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.AudioTrack;

import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.bbptt.common.event.IBeOnAudioPlaybackProvider;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.beonptt.android.ui.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioProviderTest.PlayedTrack.class)
public class AudioProviderTest {

    /** The speaker: what the app writes to an AudioTrack, as 16-bit samples, block by block. */
    @Implements(AudioTrack.class)
    public static class PlayedTrack extends ShadowAudioTrack {
        /**
         * Filled by whichever thread writes to the track and read by the test thread; a
         * copy-on-write list lets both use it without locking.
         */
        static final List<short[]> played = new CopyOnWriteArrayList<>();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Copies only the written range, so later reuse of the caller's buffer cannot change
            // what was recorded; returning size reports every sample as written.
            short[] block = new short[size];
            System.arraycopy(data, offset, block, 0, size);
            played.add(block);
            return size;
        }

        @Override
        @Implementation
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            // The bytes are read as little-endian 16-bit pairs, so size bytes give size / 2
            // samples (960 bytes give 480); the write is then passed on to ShadowAudioTrack and
            // its result returned.
            short[] block = new short[size / 2];
            ByteBuffer.wrap(data, offset, size).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(block);
            played.add(block);
            return super.native_write_byte(data, offset, size, format, blocking);
        }
    }

    @Before
    public void clear() {
        // played is static, so blocks left over from an earlier test would shift the indexes the
        // assertions read.
        PlayedTrack.played.clear();
    }

    @Test
    public void receivedCallPlaysScaledAndClippedUnderFocus() throws Exception {
        new AppDriver().startSignedIn("1:2:3:101", "alpha1");
        AudioProvider provider = AudioProvider.getInstance();
        List<String> player = new ArrayList<>();
        // Records the callbacks in arrival order, so the test can check that start and stop each
        // come once and in that order.
        provider.setAudioPlayerListener(new IBeOnAudioPlaybackProvider.IAudioPlayerListener() {
            public void onAudioStart() {
                player.add("start");
            }

            public void onAudioStop() {
                player.add("stop");
            }
        });
        // volume 8 counts as 10 (steps above 6 count double): a factor of 10^(10/20)
        Property.PlaybackVolume.value = Value.valueOf(8);
        Property.ToneVolume.value = Value.valueOf(10);
        // Alternating 1000 and -20000 over 960 samples, which the engine delivers as two blocks of
        // 480.
        short[] voice = new short[960];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (short) (i % 2 == 0 ? 1000 : -20000);
        }
        // The remote user calls group 1001 with the voice; awaitIdle waits for the remote side to
        // finish before anything is checked.
        assertTrue(BbPttCore.Remote.call(BbPttCore.Remote.userId("bob"), new BeOnGroupId(1001), voice));
        BbPttCore.Remote.awaitIdle();

        // the incoming group call tone, then the voice in the engine's two blocks, scaled and clipped
        assertArrayEquals(PcmWaveforms.getTone(1), PlayedTrack.played.get(0));
        assertEquals(3, PlayedTrack.played.size());
        for (short[] block : PlayedTrack.played.subList(1, 3)) {
            assertEquals(480, block.length);
            for (int i = 0; i < block.length; i++) {
                // The factor is about 3.1623: 1000 becomes 3162, and -20000 would be -63246, below
                // the 16-bit range, so it clips to -32768; the tolerance of 1 covers rounding.
                assertEquals(i % 2 == 0 ? 3162 : Short.MIN_VALUE, block[i], 1);
            }
        }
        assertEquals(List.of("start", "stop"), player);
        // transient focus for the call, given back at its end
        ShadowAudioManager audio = shadowOf((AudioManager) ReflectionHelpers.getField(provider, "audioManager"));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().audioFocusRequest.getFocusGain());
        // assertSame requires the abandoned request to be the very object that was requested, not
        // just an equal one.
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
        // The provider is a singleton, so the listener is cleared to keep this test's list from
        // getting callbacks in later tests.
        provider.setAudioPlayerListener(null);
    }

    @Test
    public void tonesPlayWhenTheirSettingAllowsAndTheTestToneAlways() {
        // Builds the tone tables without signing in, since this test calls the provider directly.
        PcmWaveforms.initialize();
        AudioProvider provider = AudioProvider.getInstance();
        // Expected output at tone volume 5: each table sample halved, with the cast truncating
        // toward zero (1000 becomes 500).
        short[] half = new short[PcmWaveforms.getTone(1).length];
        for (int i = 0; i < half.length; i++) {
            half[i] = (short) (PcmWaveforms.getTone(1)[i] * 0.5f);
        }
        Property.ToneVolume.value = Value.valueOf(5);
        Property.IsPlayAllTonesDisabled.value = Value.valueOf(false);
        try {
            Property.IsPlayIncomingGCallTone.value = Value.valueOf(false);
            provider.playTone(null, 1);
            // With the incoming group call tone setting off, tone type 1 writes nothing.
            assertEquals(0, PlayedTrack.played.size());

            Property.IsPlayIncomingGCallTone.value = Value.valueOf(true);
            provider.playTone(null, 1);
            assertArrayEquals(half, PlayedTrack.played.get(0));

            Property.IsPlayAllTonesDisabled.value = Value.valueOf(true);
            // Disabling all tones overrides the per-tone setting, so the count stays at 1; the
            // test tone still plays, at the same half level.
            provider.playTone(null, 1);
            assertEquals(1, PlayedTrack.played.size());
            provider.playTestTone(1);
            assertArrayEquals(half, PlayedTrack.played.get(1));
        } finally {
            // Restores the shared static settings, so later tests do not run with all tones
            // disabled or at half tone volume.
            Property.IsPlayAllTonesDisabled.value = Value.valueOf(false);
            Property.ToneVolume.value = Value.valueOf(10);
        }
    }
}
