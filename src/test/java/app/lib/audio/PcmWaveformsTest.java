/*
 * Plain JUnit tests, run without Robolectric, of the tone tables in PcmWaveforms and of the sine
 * generator in ToneGenerator. The tables are built once in @BeforeClass. assertSegments checks a
 * buffer as a sequence of frequency and duration pairs at 8 samples per millisecond: it counts
 * sign changes to measure each segment's frequency and checks that silent segments stay near zero.
 * The tests cover which tone types share a table, the pulse patterns of the distress tones,
 * sample-level output with offset and continuous phase, and the conversion between dB and
 * amplitude.
 */
package app.lib.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

public class PcmWaveformsTest {

    @BeforeClass
    public static void build() {
        PcmWaveforms.initialize();
    }

    /**
     * Checks that buf holds the segments {hz, ms, hz, ms, ...} end to end: that frequency, or for 0 Hz silence
     * (within quiet: a phasor held still keeps the small value its last turn left).
     */
    static void assertSegments(short[] buf, int quiet, int... segments) {
        int at = 0;
        for (int s = 0; s < segments.length; s += 2) {
            // 8 samples per millisecond, so a 50 ms segment is 400 samples.
            int n = segments[s + 1] * 8;
            int crossings = 0;
            int sign = 0;
            for (int i = at; i < at + n; i++) {
                if (segments[s] == 0) {
                    assertEquals("silence at sample " + i, 0, buf[i], quiet);
                } else if (buf[i] != 0 && Integer.signum(buf[i]) != sign) {
                    crossings += sign == 0 ? 0 : 1;
                    sign = Integer.signum(buf[i]);
                }
            }
            // A sine changes sign twice per period, so frequency = crossings * 8000 / (2n): 1800
            // Hz over 400 samples gives about 180 crossings, and 180 * 8000 / 800 = 1800. Silent
            // segments count no crossings and expect 0. The tolerance is 3%.
            assertEquals("frequency of segment " + s / 2, segments[s], crossings * 8000.0 / (2 * n), segments[s] * 0.03);
            at += n;
        }
        // The segments must cover the whole buffer, with no trailing samples.
        assertEquals("length", at, buf.length);
    }

    @Test
    public void toneTableByType() {
        assertSegments(PcmWaveforms.getTone(0), 0, 1800, 50, 0, 50, 1800, 50, 0, 50, 1800, 50);
        assertSegments(PcmWaveforms.getTone(1), 0, 1800, 50, 0, 50, 1800, 50);
        // assertSame requires the tone types to share one array instance, not just equal contents.
        assertSame(PcmWaveforms.getTone(1), PcmWaveforms.getTone(2));
        assertSegments(PcmWaveforms.getTone(5), 0, 1800, 200);
        assertSame(PcmWaveforms.getTone(5), PcmWaveforms.getTone(3));
        assertSame(PcmWaveforms.getTone(5), PcmWaveforms.getTone(4));
        assertSegments(PcmWaveforms.getTone(6), 0, 800, 50, 0, 50, 1800, 50, 0, 50, 1800, 50);
        assertSegments(PcmWaveforms.getTone(7), 0, 1400, 50, 0, 16, 1400, 50, 0, 16, 1400, 50);
        assertSegments(PcmWaveforms.getTone(8), 0, 1400, 50, 0, 50);
        assertSegments(PcmWaveforms.getTone(9), 0, 1400, 50, 0, 50, 1400, 50, 0, 50, 1400, 50);
        assertSegments(PcmWaveforms.getTone(10), 0, 1400, 50, 0, 16, 1400, 50, 0, 16, 1400, 50, 0, 16,
            1400, 50, 0, 16, 1400, 50, 0, 16, 1400, 50);
        assertSegments(PcmWaveforms.getTone(11), 0, 800, 200);
        // type 13 counts as 11; other types above 11 have no tone
        assertSame(PcmWaveforms.getTone(11), PcmWaveforms.getTone(13));
        // Types with no tone give an empty array, not null.
        assertEquals(0, PcmWaveforms.getTone(12).length);
        assertEquals(0, PcmWaveforms.getTone(14).length);
    }

    @Test
    public void distressTonesKeepTheirPulses() {
        // 19 segments of 100 ms alternate 600 Hz and silence, 10 tones and 9 gaps; i % 4 == 0
        // selects the even segment indexes.
        int[] pending = new int[38];
        for (int i = 0; i < 38; i += 2) {
            pending[i] = i % 4 == 0 ? 600 : 0;
            pending[i + 1] = 100;
        }
        assertSegments(PcmWaveforms.DISTRESS_PENDING_TONE, 8, pending);
        assertSegments(PcmWaveforms.DISTRESS_CANCELED_TONE, 8, 1100, 50, 0, 50, 1100, 50);
    }

    @Test
    public void sineTonesAtLevelWithContinuousPhase() {
        short[] buf = new short[12];
        // At 8000 Hz a 1000 Hz wave is 8 samples per period; 8 samples are written from index 2,
        // and one eighth of a period in, sin 45° * 32767 gives 23170.
        ToneGenerator.generateTone(1000f, 0, buf, 8, 2);
        // a quarter period (2 samples) after the start the peak clips to full scale; before the offset nothing is written
        assertArrayEquals(new short[] {0, 0, 0, 23170, 32767, 23170, 0, -23170, -32767, -23170, 0, 0}, buf);
        // -6.0206 dB is amplitude 0.5, so at the quarter-period sample, index 2 in this call, the
        // peak is half of 32768, that is 16384.
        ToneGenerator.generateTone(1000f, -6.0206f, buf, 4);
        assertEquals(16384, buf[2], 1);
        // At 0 Hz all 12 samples are overwritten with zeros, clearing the earlier wave.
        ToneGenerator.generateTone(0f, 0, buf, 12);
        assertArrayEquals(new short[12], buf);

        // with one phasor, two calls continue the wave where one long call would
        short[] whole = new short[1000];
        short[] parts = new short[1000];
        ToneGenerator.generateTone(new ToneGenerator.Phasor(), 1100f, -3f, whole, 1000, 0);
        ToneGenerator.Phasor phasor = new ToneGenerator.Phasor();
        // The phasor carries the phase, so 333 samples written at offset 0 followed by 667 at
        // offset 333 must match one 1000-sample call within 1 for float rounding.
        ToneGenerator.generateTone(phasor, 1100f, -3f, parts, 333, 0);
        ToneGenerator.generateTone(phasor, 1100f, -3f, parts, 667, 333);
        for (int i = 0; i < whole.length; i++) {
            assertEquals("sample " + i, whole[i], parts[i], 1);
        }
    }

    @Test
    public void dBfsConversion() {
        // The amplitude is 10^(dB/20), so -20 dB gives 0.1 and 20·log10(0.5) gives -6.0206; the
        // last line checks the round trip.
        assertEquals(1f, ToneGenerator.dBfsToAmp(0), 1e-6);
        assertEquals(0.1f, ToneGenerator.dBfsToAmp(-20), 1e-6);
        assertEquals(-6.0206f, ToneGenerator.ampTodBfs(0.5f), 1e-4);
        assertEquals(-12.5f, ToneGenerator.ampTodBfs(ToneGenerator.dBfsToAmp(-12.5f)), 1e-4);
    }
}
