/*
 * Builds alert sounds as 8 kHz 16-bit PCM arrays and maps numeric audio-provider tone events to
 * them. initialize() fills the static arrays through ToneGenerator, mostly as 50 ms pulses and
 * silences written at rising sample offsets; until it runs, getTone hands back null for mapped
 * events. isToneEnabled and getTone share one index scheme: event 13 is read as 11, events above
 * 11 are rejected, and the rest index IBeOnAudioProvider.ToneType.values(). The first answers from
 * a Property setting, the second returns the shared static array itself.
 */
package app.lib.audio;

import app.lib.settings.Property;

import com.bridenia.rf.bbptt.core.IBeOnAudioProvider;

public class PcmWaveforms {
	/**
	 * Returned for unmapped events so callers get an array instead of null.
	 */
	protected static short[] EMPTY = new short[0];

	/**
	 * Set only by initialize() and shared by every getTone caller.
	 */
	protected static short[] EMERGENCY;
	protected static short[] INCOMING_GROUP_CALL;
	protected static short[] INCOMING_INDIVIDUAL_CALL;

	protected static short[] CALL_QUEUED;
	protected static short[] CALL_DENY;
	protected static short[] PROCEED;
	protected static short[] FAIL;

	protected static short[] DISTRESS_PENDING_TONE;
	protected static short[] DISTRESS_CANCELED_TONE;
	protected static short[] KEY_NOT_PRESENT_TONE;
	protected static short[] REMOVED;

	public static void initialize() {
		// At 8000 samples/s a millisecond is 8 samples, so 50 ms is 400 and this buffer holds 5 ×
		// 400 = 2000: tones at 0, 800 and 1600, silence at 400 and 1200. A 0 Hz call writes sin(0)
		// = 0.
		EMERGENCY = new short[ToneGenerator.SAMPLE_RATE / 1000 * 50 * 5];
		ToneGenerator.generateTone(1800f, 0, EMERGENCY, (int) (ToneGenerator.SAMPLE_RATE * .050f), 0);
		ToneGenerator.generateTone(0, 0, EMERGENCY, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(1800f, 0, EMERGENCY, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (2 * ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(0, 0, EMERGENCY, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (3 * ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(1800f, 0, EMERGENCY, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (4 * ToneGenerator.SAMPLE_RATE * .050f));

		// Tone, silence, tone: 3 × 400 = 1200 samples.
		INCOMING_GROUP_CALL = new short[ToneGenerator.SAMPLE_RATE / 1000 * 50 * 3];
		ToneGenerator.generateTone(1800f, 0, INCOMING_GROUP_CALL, (int) (ToneGenerator.SAMPLE_RATE * .050f), 0);
		ToneGenerator.generateTone(0, 0, INCOMING_GROUP_CALL, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(1800f, 0, INCOMING_GROUP_CALL, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (2 * ToneGenerator.SAMPLE_RATE * .050f));

		// One 200 ms tone, 8 × 200 = 1600 samples, written from offset 0.
		INCOMING_INDIVIDUAL_CALL = new short[ToneGenerator.SAMPLE_RATE / 1000 * 200];
		ToneGenerator.generateTone(1800f, 0, INCOMING_INDIVIDUAL_CALL, (int) (ToneGenerator.SAMPLE_RATE * .200f));

		// EMERGENCY's 2000-sample layout, but the first pulse is 800 Hz.
		CALL_QUEUED = new short[ToneGenerator.SAMPLE_RATE / 1000 * 50 * 5];
		ToneGenerator.generateTone(800f, 0, CALL_QUEUED, (int) (ToneGenerator.SAMPLE_RATE * .050f), 0);
		ToneGenerator.generateTone(0, 0, CALL_QUEUED, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(1800f, 0, CALL_QUEUED, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (2 * ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(0, 0, CALL_QUEUED, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (3 * ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(1800f, 0, CALL_QUEUED, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (4 * ToneGenerator.SAMPLE_RATE * .050f));

		/* Three 50 ms pulses separated by two 16 ms gaps */
		CALL_DENY = new short[ToneGenerator.SAMPLE_RATE / 1000 * 16 * 2 + ToneGenerator.SAMPLE_RATE / 1000 * 50 * 3];
		// Each gap is (int)(8000 × 0.016) = 128 samples, so the buffer is 2 × 128 + 3 × 400 = 1456
		// samples, with pulses at 0, 528 and 1056 and gaps at 400 and 928.
		ToneGenerator.generateTone(1400f, 0, CALL_DENY, (int) (ToneGenerator.SAMPLE_RATE * .050f), 0);
		ToneGenerator.generateTone(0, 0, CALL_DENY, (int) (ToneGenerator.SAMPLE_RATE * .016f), ToneGenerator.SAMPLE_RATE / 1000 * 50);
		ToneGenerator.generateTone(1400f, 0, CALL_DENY, (int) (ToneGenerator.SAMPLE_RATE * .050f), ToneGenerator.SAMPLE_RATE / 1000 * (50 + 16));
		ToneGenerator.generateTone(0, 0, CALL_DENY, (int) (ToneGenerator.SAMPLE_RATE * .016f), ToneGenerator.SAMPLE_RATE / 1000 * (50 + 16 + 50));
		ToneGenerator.generateTone(1400f, 0, CALL_DENY, (int) (ToneGenerator.SAMPLE_RATE * .050f), ToneGenerator.SAMPLE_RATE / 1000 * (50 + 16 + 50 + 16));

		// 400 samples of 1400 Hz then 400 silent ones, 800 in all.
		PROCEED = new short[ToneGenerator.SAMPLE_RATE / 1000 * 50 * 2];
		ToneGenerator.generateTone(1400f, 0, PROCEED, (int) (ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(0, 0, PROCEED, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (ToneGenerator.SAMPLE_RATE * .050f));

		// EMERGENCY's layout at 1400 Hz.
		FAIL = new short[ToneGenerator.SAMPLE_RATE / 1000 * 50 * 5];
		ToneGenerator.generateTone(1400f, 0, FAIL, (int) (ToneGenerator.SAMPLE_RATE * .050f), 0);
		ToneGenerator.generateTone(0, 0, FAIL, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(1400f, 0, FAIL, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (2 * ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(0, 0, FAIL, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (3 * ToneGenerator.SAMPLE_RATE * .050f));
		ToneGenerator.generateTone(1400f, 0, FAIL, (int) (ToneGenerator.SAMPLE_RATE * .050f), (int) (4 * ToneGenerator.SAMPLE_RATE * .050f));

		REMOVED = new short[ToneGenerator.SAMPLE_RATE / 1000 * 200];
		ToneGenerator.generateTone(800f, 0, REMOVED, (int) (ToneGenerator.SAMPLE_RATE * .200f));

		/*
		 * Ten 100 ms pulses separated by 100 ms gaps
		 */
		int duration = (int) (ToneGenerator.SAMPLE_RATE * .100f);
		// duration is 800 samples; ten tones and nine gaps take 19 slots, 19 × 800 = 15200 samples
		// (1.9 s).
		DISTRESS_PENDING_TONE = new short[duration * 19];

		// The phasor overload keeps phase across calls. Each 600 Hz tone is 800 × 600 / 8000 = 60
		// whole cycles, so the phasor ends near phase zero and the 0 Hz calls, which repeat amp ×
		// imag, write near-zero samples.
		ToneGenerator.Phasor phasor = new ToneGenerator.Phasor();

		/* First tone */
		ToneGenerator.generateTone(phasor, 600.0f, 0, DISTRESS_PENDING_TONE, duration, 0);
		int timeOfs = duration;
		// Pre-decrementing from 10 runs the body nine times, adding the gaps and tones after the
		// first tone.
		for (int count = 10; --count > 0; ) {
			ToneGenerator.generateTone(phasor, 0, 0, DISTRESS_PENDING_TONE, duration, duration);
			timeOfs += duration;

			ToneGenerator.generateTone(phasor, 600.0f, 0, DISTRESS_PENDING_TONE, duration, timeOfs);
			timeOfs += duration;
		}

		duration = (int) (ToneGenerator.SAMPLE_RATE * .050f);
		// duration is now 400 samples, so tone, gap, tone fill 1200; each 1100 Hz tone is 400 ×
		// 1100 / 8000 = 55 whole cycles, again leaving the gap near zero.
		DISTRESS_CANCELED_TONE = new short[duration * 3];

		// A fresh phasor starts this tone at phase zero rather than where the pending tone ended.
		phasor = new ToneGenerator.Phasor();

		/* First tone */
		ToneGenerator.generateTone(phasor, 1100, 0, DISTRESS_CANCELED_TONE, duration, 0);
		timeOfs = duration;
		// Starting at 2, the body runs once.
		for (int count = 2; --count > 0; ) {
			ToneGenerator.generateTone(phasor, 0, 0, DISTRESS_CANCELED_TONE, duration, timeOfs);
			timeOfs += duration;

			ToneGenerator.generateTone(phasor, 1100, 0, DISTRESS_CANCELED_TONE, duration, timeOfs);
			timeOfs += duration;
		}

		// Two CALL_DENY copies joined by a 16 ms pause, 2 × 1456 + 128 = 3040 samples; this must
		// follow the CALL_DENY build.
		KEY_NOT_PRESENT_TONE = new short[CALL_DENY.length * 2 + ToneGenerator.SAMPLE_RATE / 1000 * 16];
		System.arraycopy(CALL_DENY, 0, KEY_NOT_PRESENT_TONE, 0, CALL_DENY.length);
		// Samples 400–527 of CALL_DENY are its first gap, so this copies 128 silent samples to
		// offset 1456; the second copy starts at 1584.
		System.arraycopy(CALL_DENY, ToneGenerator.SAMPLE_RATE / 1000 * 50, KEY_NOT_PRESENT_TONE, CALL_DENY.length, ToneGenerator.SAMPLE_RATE / 1000 * 16);
		System.arraycopy(CALL_DENY, 0, KEY_NOT_PRESENT_TONE, CALL_DENY.length + ToneGenerator.SAMPLE_RATE / 1000 * 16, CALL_DENY.length);
	}

	public static boolean isToneEnabled(int audioProviderEvent) {

		// A negative event would make the values() index throw ArrayIndexOutOfBoundsException.
		if (audioProviderEvent == 13)
			audioProviderEvent -= 2;

		if (audioProviderEvent > 11)
			return false;

		// Event numbers are ToneType ordinals, so reordering that enum changes which setting each
		// number reads.
		switch (IBeOnAudioProvider.ToneType.values()[audioProviderEvent]) {
			//---------------------------------------------------------
			case TONE_TYPE_EMERGENCY:
				return Property.IsPlayDistressStartedTone.value.getBoolean();

			//---------------------------------------------------------
			case TONE_TYPE_INBOUND_GROUP_CALL:
				return Property.IsPlayIncomingGCallTone.value.getBoolean();
			//---------------------------------------------------------
			case TONE_TYPE_OUTBOUND_GROUP_CALL:
				return Property.IsPlayOutgoingGCallTone.value.getBoolean();
			//---------------------------------------------------------
			case TONE_TYPE_INBOUND_TEXT_MESSAGE:
				return Property.IsPlayIncomingTextTone.value.getBoolean();
			//---------------------------------------------------------
			case TONE_TYPE_OUTBOUND_INDIVIDUAL_CALL:
				return Property.IsPlayOutgoingICallTone.value.getBoolean();
			//---------------------------------------------------------
			case TONE_TYPE_INBOUND_INDIVIDUAL_CALL:
				return Property.IsPlayIncomingICallTone.value.getBoolean();

			//---------------------------------------------------------
			case TONE_TYPE_CALL_QUEUED:
				return Property.IsPlayQueuedCallTone.value.getBoolean();
			//---------------------------------------------------------
			case TONE_TYPE_CALL_DENY:
				return Property.IsPlayDeniedCallTone.value.getBoolean();
			//---------------------------------------------------------
			case TONE_TYPE_PROCEED:
				return Property.IsPlayProceedCallTone.value.getBoolean();
			//---------------------------------------------------------
			case TONE_TYPE_FAIL:
				return Property.IsPlayFailedCallTone.value.getBoolean();

			//---------------------------------------------------------
			case TONE_TYPE_UNENCRYPTED_WARNING:
				return Property.IsPlayEncryptionFailedTone.value.getBoolean();

			//---------------------------------------------------------
			default:
				// Types without a setting here, TONE_TYPE_REMOVED included, report disabled.
				return false;
		}
	}

	public static short[] getTone(int audioProviderEvent) {

		// This remap and bound must match isToneEnabled so both methods read an event number as
		// the same ToneType.
		if (audioProviderEvent == 13)
			audioProviderEvent -= 2;

		if (audioProviderEvent > 11)
			return EMPTY;

		switch (IBeOnAudioProvider.ToneType.values()[audioProviderEvent]) {
			//---------------------------------------------------------
			case TONE_TYPE_EMERGENCY:
				return EMERGENCY;

			//---------------------------------------------------------
			case TONE_TYPE_INBOUND_GROUP_CALL:
			// Inbound and outbound group calls share one waveform.
			case TONE_TYPE_OUTBOUND_GROUP_CALL:
				return INCOMING_GROUP_CALL;

			//---------------------------------------------------------
			case TONE_TYPE_INBOUND_TEXT_MESSAGE:
			// Text messages and both individual-call directions share the 1800 Hz 200 ms tone.
			case TONE_TYPE_OUTBOUND_INDIVIDUAL_CALL:
			case TONE_TYPE_INBOUND_INDIVIDUAL_CALL:
				return INCOMING_INDIVIDUAL_CALL;

			//---------------------------------------------------------
			case TONE_TYPE_CALL_QUEUED:
				return CALL_QUEUED;

			//---------------------------------------------------------
			case TONE_TYPE_CALL_DENY:
				return CALL_DENY;

			//---------------------------------------------------------
			case TONE_TYPE_PROCEED:
				return PROCEED;

			//---------------------------------------------------------
			case TONE_TYPE_FAIL:
				return FAIL;

			//---------------------------------------------------------
			case TONE_TYPE_UNENCRYPTED_WARNING:
				return KEY_NOT_PRESENT_TONE;

			//---------------------------------------------------------
			case TONE_TYPE_REMOVED:
				return REMOVED;

			//---------------------------------------------------------
			default:
				return EMPTY;
		}
	}
}
