/*
 * Captures microphone audio for outgoing PTT on one background thread and passes it to the core in
 * blocks. Loading the class creates the singleton, its 8000 Hz mono 16-bit AudioRecord and the
 * "OUTGOING PTT" thread, which runs run() and sleeps in block() while not recording. startPtt asks
 * the core to start transmitting to a target, starts recording and wakes the thread, which reads
 * up to 480 samples at a time and sends them to Core.sendTxPttAudio. On an empty read the thread
 * flushes any remainder and sleeps again; stopPtt stops the recorder and the core transmission,
 * and shutdown ends the loop so the thread releases the recorder.
 */
package app.lib.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.IBbPttCore;

import java.nio.ShortBuffer;

public class AudioTransmitter implements Runnable {
    /**
     * Singleton
     */
    private static AudioTransmitter ourInstance;
    private static Thread pttThread;
    static final int SAMPLERATE   = 8000;
    /**
     * 480 samples at 8000 Hz is 60 ms of audio per read.
     */
    static final int BLOCKSIZE    = 480;
    /**
     * Four times the platform minimum, giving the recorder room while the thread is busy sending.
     */
    static final int BUFFERSIZE   = 4 * AudioRecord.getMinBufferSize(SAMPLERATE,
                                                                     AudioFormat.CHANNEL_IN_MONO,
                                                                     AudioFormat.ENCODING_PCM_16BIT);

    private AudioRecord audio = null;

    private volatile boolean shuttingdown = false;
    /**
     * Written by the caller of startPtt and read by the capture thread, hence volatile.
     */
    private volatile BeOnEntity currentCallTarget = null;
    private volatile boolean isInterrupted = false;

    private final String TAG = "PTT";

    static {
        synchronized (AudioTransmitter.class) {
            if (ourInstance == null) {
                ourInstance = new AudioTransmitter ();
                ourInstance.audio = new AudioRecord (
                        MediaRecorder.AudioSource.MIC,
                        SAMPLERATE,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        BUFFERSIZE);

                pttThread = new Thread (ourInstance, "OUTGOING PTT");
                pttThread.start ();
            }
        }
    }

    protected AudioTransmitter () {
        // Exists only to defeat instantiation.
    }

    public  static AudioTransmitter getInstance () {
        return ourInstance;
    }

    /**
     * Start capturing audio for PTT
     * @param entity the call target
     */
    public synchronized void startPtt (BeOnEntity entity) {
        Log.d(TAG, ">>> STARTING PTT");
        if (entity == null) {
            Log.e (TAG, ">>> ABORTING PTT");
            return;
        }
        // The target is stored before the core is asked, so a refused start still replaces it;
        // recording starts only on STATUS_SUCCESS.
        currentCallTarget = entity;
        if (Core.instance ().startTxPtt (currentCallTarget) != IBbPttCore.Status.STATUS_SUCCESS) {
            Log.e (TAG, "COULD NOT START PTT IN CORE");
            return;
        }

        audio.startRecording ();
        // Awaken thread in run ()
        notifyAll ();
    }

    /**
     * Stop capturing audio for PTT
     */
    public void stopPtt () {
        Log.d(TAG, ">>> STOPPING PTT");
        isInterrupted = true;
        audio.stop ();
        Core.instance ().stopTxPtt (currentCallTarget);
    }

    /**
     * Halt executing thread
     */
    private void block () {
        synchronized (this) {
            try {
                // The state check and wait happen under the lock startPtt holds while starting
                // recording and notifying, so a start cannot slip between them unseen.
                if (audio.getRecordingState () != AudioRecord.RECORDSTATE_RECORDING) {
                    wait ();
                }
            } catch (InterruptedException e) {
                // Do nothing
            }
        }
    }

    @Override
    public void run () {
        short[] input = new short[AudioTransmitter.BLOCKSIZE];
        int buffersize = AudioTransmitter.BUFFERSIZE;
        Log.d(TAG, "SAMPLING BUFFERSIZE=" + Integer.toString (buffersize));

        ShortBuffer buffer = ShortBuffer.allocate (buffersize);
        int readcount = 0;

        // The flag is checked once per pass, so shutdown takes effect after the current read and
        // send.
        while (!shuttingdown) {
            readcount = audio.read (input, 0, AudioTransmitter.BLOCKSIZE);

            // An empty read sends any partial block, then sleeps until the next start or shutdown.
            if (readcount == 0) {
                if (buffer.position () > 0) {
                    Core.instance ().sendTxPttAudio (currentCallTarget,
                                                     AudioTransmitter.SAMPLERATE,
                                                     buffer.array (),
                                                     buffer.position ());
                }
                buffer.clear ();
                block ();
            }

            // Negative read results are not stored.
            if (readcount > 0) {
                buffer.put (input, 0, readcount);
            }

            // Sends everything collected once at least 480 samples are held: a read of 300
            // followed by 480 sends 780 in one call.
            if (buffer.position () >= BLOCKSIZE)
            {
                Core.instance ().sendTxPttAudio (currentCallTarget,
                                                 AudioTransmitter.SAMPLERATE,
                                                 buffer.array (),
                                                 buffer.position ());
                buffer.clear ();
            }
        }

        // Runs only after shutdown ends the loop, so the recorder is freed on this thread.
        audio.stop ();
        audio.release ();
    }

    /**
     * Pre-cursor to complete shutdown
     */
    public synchronized void shutdown () {
        // notifyAll wakes the thread if it sleeps in block(), letting it see the flag and exit.
        shuttingdown = true;
        notifyAll ();
    }
}
