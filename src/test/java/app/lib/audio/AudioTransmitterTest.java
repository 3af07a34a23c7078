package app.lib.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioTransmitterTest {

    /** The microphone as a device gives it: blocks for the samples' time while recording, 0 once stopped. */
    private static void microphone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private short next;

            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return 0;
                }
                SystemClock.sleep(size / 8);
                for (int i = 0; i < size; i++) {
                    buf[offset + i] = next++;
                }
                return size;
            }
        });
    }

    @Test
    public void transmitSendsBlocksWhilePttHeld() throws Exception {
        microphone();
        AppDriver driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        List<Object> packets = new CopyOnWriteArrayList<>();
        Core.instance().addListener(IBeOnEvent.EVENT_VOICE_PACKET, (e, s, r, d) -> packets.add(d));
        android.view.View ptt = tabs.findViewById(R.id.pttButton);
        ptt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        driver.pump(400);
        ptt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        BbPttCore.Remote.awaitIdle();
        System.out.println("PACKETS " + packets.size());
        for (Object p : packets) System.out.println(((BbPttCore.VoicePacket) p).samples.length + " " + ((BbPttCore.VoicePacket) p).samples[0]);
    }
}
