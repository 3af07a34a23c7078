/*
 * Robolectric test of the sending path from the microphone to voice packets. A counting microphone
 * feeds the recorder, and a press on the PTT button of the signed-in screen starts a transmission.
 * Core listeners collect the PTT status events and every voice packet. The test checks the start
 * and end statuses, the number of blocks and their samples, that recording stops at release, and
 * that shutdown ends the sending thread.
 */
package app.lib.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AudioTransmitterTest {

    @Test
    public void pttHeldSendsMicrophoneAudioIn60msBlocks() throws Exception {
        // the user speaks a counting ramp
        AtomicInteger spoken = new AtomicInteger();
        // Each sample the recorder reads takes the next counter value, so a sample's value is its
        // position in the spoken stream, which makes lost, repeated or reordered audio visible.
        AppDriver.microphone(spoken::getAndIncrement);
        AppDriver driver = new AppDriver();
        View ptt = driver.startSignedIn("1:2:3:101", "alpha1").findViewById(R.id.pttButton);
        List<BbPttCore.VoicePacket> sent = new CopyOnWriteArrayList<>();
        List<Integer> pttStates = new CopyOnWriteArrayList<>();
        // Events may arrive on other threads, so copy-on-write lists collect them.
        Core.instance().addListener(IBeOnEvent.EVENT_VOICE_PACKET, (e, s, r, d) -> sent.add((BbPttCore.VoicePacket) d));
        Core.instance().addListener(IBeOnEvent.EVENT_PTT, (e, s, r, d) -> pttStates.add(s));

        ptt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        driver.pump(400);
        ptt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Snapshot of how many samples had been read at release, checked against the count after
        // the later pump.
        int spokenWhileHeld = spoken.get();
        // Pumping on after release lets queued packets go out, so a packet sent after the release
        // would be caught.
        driver.pump(200);
        BbPttCore.Remote.awaitIdle();

        assertEquals(List.of(IBeOnEvent.STATUS_START, IBeOnEvent.STATUS_END), pttStates);
        // 400 ms held: about six blocks of 480 samples, in the order spoken, none after the release
        assertTrue("blocks sent: " + sent.size(), sent.size() >= 5 && sent.size() <= 7);
        for (int b = 0; b < sent.size(); b++) {
            short[] expected = new short[480];
            for (int i = 0; i < 480; i++) {
                // Block b must hold the counter values b*480 through b*480+479 (block 2 starts at
                // 960), so gaps or reordering between blocks fail here.
                expected[i] = (short) (b * 480 + i);
            }
            assertArrayEquals(expected, sent.get(b).samples);
        }
        // the recorder stops with the release: at most the read under way finishes
        assertTrue(spoken.get() <= spokenWhileHeld + 480);

        // the app's exit ends the sending thread
        AudioTransmitter.getInstance().shutdown();
        // Polls for up to 2000 ms until no live thread is named "OUTGOING PTT".
        assertTrue(driver.pumpUntil(() -> !Thread.getAllStackTraces().keySet().stream()
            .anyMatch(t -> t.getName().equals("OUTGOING PTT")), 2000));
    }
}
