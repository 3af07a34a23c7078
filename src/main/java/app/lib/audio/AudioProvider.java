/*
 * Plays received PTT audio and alert tones through one streaming mono 16-bit AudioTrack at 8000
 * Hz, built when the class loads. startRxPttAudio requests transient audio focus, flushes and
 * starts the track; playRxPttAudio then gains and writes each received block; stopRxPttAudio halts
 * and flushes the track and abandons the focus request that start built, so start must come first.
 * Received audio is scaled by the PlaybackVolume setting and tones by ToneVolume, both written to
 * the same track. shutdown releases the track and nothing here recreates it.
 */
package app.lib.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import app.lib.settings.Property;

import com.bridenia.rf.bbptt.common.event.IBeOnAudioBufferLevelListener;
import com.bridenia.rf.bbptt.common.event.IBeOnAudioPlaybackProvider;
import com.bridenia.rf.bbptt.core.BeOnPtt;
import com.bridenia.rf.bbptt.core.IBeOnVocoder;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.receiver.ScoStateReceiver;
import com.bridenia.rf.beonptt.android.ui.MainApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioProvider implements IBeOnAudioPlaybackProvider,
    AudioManager.OnAudioFocusChangeListener {
    /**
     * Singleton
     */
    private static AudioProvider instance = null;
    private static final Logger logger = Logger.getLogger("AudioProvider");
    public static final int     SAMPLERATE = 8000;
    public String               dataDir;

    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;
    private final String TAG = "AudioProvider";

    private IBeOnAudioBufferLevelListener audiobufferLevelListener = null;
    private IBeOnAudioPlaybackProvider.IAudioPlayerListener  audioPlayerListener = null;

    private AudioTrack track = null;

    private long nativeHandle = 0;

    /**
     * The instance is built once at class load, so getInstance returns it without locking.
     */
    static
    {
        synchronized (AudioProvider.class) {
            if (instance == null) {
                instance = new AudioProvider ();
            }
        }
    }

    protected AudioProvider () {
        audioManager = (AudioManager)MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // The smallest buffer the platform allows for 8000 Hz mono 16-bit output, used as the
        // streaming buffer.
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLERATE,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build();
        AudioFormat fmt = new AudioFormat.Builder()
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
            .setSampleRate(SAMPLERATE)
            .build();

        track = new AudioTrack(
            audioAttributes,
            fmt,
            bufferSize,
            AudioTrack.MODE_STREAM,
            audioManager.generateAudioSessionId());
    }

    @Override
    public boolean startRxPttAudio (BeOnPtt beonPtt) {
        Log.d (TAG, "START RX");
        // The legacy stream type is read from ScoStateReceiver on every start, so it follows that
        // receiver's choice at that moment.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setLegacyStreamType(ScoStateReceiver.getInstance().getStreamToUse())
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build();
        audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes)
            .setAcceptsDelayedFocusGain(false)
            .setFocusGain(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .build();
        // A refused focus request is only logged; playback still starts.
        if (audioManager.requestAudioFocus(audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            logger.error("Error while requesting audio focus.");
        }

        if (track != null) {
            // Discards any audio left from a previous reception before the listener is told and
            // playback begins.
            track.flush ();
        }

        if (audioPlayerListener != null) {
            audioPlayerListener.onAudioStart();
        }

        if (track != null) {
            track.play ();
        }

        return true;
    }

    public static AudioProvider getInstance () {
        return AudioProvider.instance;
    }

    @Override
    public boolean playRxPttAudio (BeOnPtt beonPtt, int samplerate, short[] buffer, int count) {

        Log.d (TAG, "PLAY RX");

        // Two bytes per 16-bit sample, written little-endian to match PCM byte order.
        ByteBuffer buf = ByteBuffer.allocate(2 * count);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        int playbackVolume = Property.PlaybackVolume.value.getInteger();

        // Each step above 6 counts double: a setting of 8 becomes 10.
        if (playbackVolume > 6) {
            playbackVolume += (playbackVolume - 6);
        }

        // Treats the volume as decibels: 0 gives 1.0, 6 about 2.0, and 8 (raised to 10) about
        // 3.16.
        float factor = (float) Math.pow(10, ((playbackVolume * 1.0f) / 20.0));

        Log.d(TAG, "Scaling Factor and Playback Volume: " + factor
            + " : " + Property.PlaybackVolume.value.getInteger());
        // Scales only the first count elements of buffer, which fill the buffer of 2 * count
        // bytes exactly.
        for (int i = 0; i < count; i++) {
            short d = buffer[i];
            float sample = d * factor;

            // Clamping keeps loud samples at the 16-bit limits instead of wrapping sign when cast
            // to short.
            if (sample > Short.MAX_VALUE)
                sample = Short.MAX_VALUE;
            else if (sample < Short.MIN_VALUE)
                sample = Short.MIN_VALUE;

            buf.putShort((short) sample);
        }

        byte[] bytes = buf.array();
        track.write(bytes, 0, bytes.length);
        return true;
    }

    @Override
    public void playAudio (BeOnPtt beonPtt, int samplerate, short[] buffer, int count) {

    }

    @Override
    public void stopRxPttAudio (BeOnPtt beonPtt) {

        Log.d (TAG, "STOP RX");
        // Assumes the track exists and that start built audioFocusRequest, since both are used
        // without a null check.
        track.stop ();
        track.flush ();

        if (audioPlayerListener != null) {
            audioPlayerListener.onAudioStop();
        }

        if (audioManager.abandonAudioFocusRequest(audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            logger.error("Error while abandoning audio focus.");
        }
    }

    @Override
    public void playTone (BeOnPtt beonPtt, int tone) {

        Log.d (TAG, "PLAY TONE");
        // Only the core's tone path honours the global disable setting; playTestTone skips it and
        // the per-tone check.
        if (!Property.IsPlayAllTonesDisabled.value.getBoolean()) {
            playToneInternal(tone, false);
        }
    }

    public void playTestTone (int tone) {
        Log.d (TAG, "PLAY TEST TONE");
        playToneInternal(tone, true);
    }

    public void playToneInternal (int tone, Boolean force)
    {
        if (force || PcmWaveforms.isToneEnabled(tone)) {
            short[] sounddata = PcmWaveforms.getTone (tone);
            int datalen = sounddata.length;
            short[] audio = new short[datalen];

            Integer volume =  Property.ToneVolume.value.getInteger();
            // Each ToneVolume step is a tenth of full level: 10 plays at 1.0, 5 at 0.5, and values
            // above 10 amplify.
            final float scale = 0.10f * volume.intValue();

            for (int i = 0; i < datalen; i++) {
                audio[i] = (short)(sounddata [i] * scale);
            }

            // Starts the track if needed so tones play outside a reception; tones share the track
            // with received audio.
            if (track.getPlayState() != android.media.AudioTrack.PLAYSTATE_PLAYING) {
                track.play();
            }

            // An empty waveform writes nothing but the track is still left playing.
            if (datalen > 0) {
                track.write(audio, 0, datalen);
            }
        }
    }

    @Override
    public boolean isAudioBufferFull () {
        return false;
    }

    @Override
    public int getAudioLayerType () {
        return 0;
    }

    @Override
    public boolean setAudioBufferLevelListener (IBeOnAudioBufferLevelListener listener) {
        // The listener is stored only and always reported as accepted.
        this.audiobufferLevelListener = listener;
        return true;
    }

    @Override
    public IBeOnVocoder[] getVocoders (int[] vocoder_ids) {
        return null;
    }

    @Override
    public void setAudioPlayerListener (IAudioPlayerListener listener){
        this.audioPlayerListener = listener;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        logger.info("FOCUS CHANGE %i", focusChange);
    }


    /**
     * Stops, flushes and releases the track; any later playback call uses the released track.
     */
    public void shutdown() {
        track.stop();
        track.flush();
        track.release();
    }
}
