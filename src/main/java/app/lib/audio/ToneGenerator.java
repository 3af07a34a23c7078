/*
 * Synthesizes sine tones into caller-supplied 16-bit sample buffers at a fixed 8000 samples/s. The
 * plain overloads compute sin(i × delta) afresh on each call, so every segment starts at phase
 * zero; the Phasor overloads instead advance a caller-held unit complex number by one rotation per
 * sample and output its imaginary part, so phase carries across consecutive calls.
 */
package app.lib.audio;

class ToneGenerator {
	public static final int SAMPLE_RATE = 8000;
	private static final float DELTA_T = 1f / SAMPLE_RATE;

	public static class Phasor {
		private double	real;
		private double	imag;

		public Phasor() {
			real = 1;
			imag = 0;
		}
		
		private Phasor(double iReal, double iImag) {
			real = iReal;
			imag = iImag;
		}
		

		/**
		 * Rescales to unit length to undo magnitude drift from repeated rotations; a zero vector
		 * is left as is.
		 */
		private void correct() {
			final double m = Math.sqrt(real*real + imag*imag);
			if (m != 0) {
				real /= m;
				imag /= m;
			}
		}
		

		private void rotate(final Phasor r) {
			double real2 = real*r.real - imag*r.imag;
			double imag2 = real*r.imag + imag*r.real;
			real = real2;
			imag = imag2;
		}

		private static Phasor getRotation(final float f) {
			// Per-sample phase step, e.g. 1100 Hz gives 2π × 1100 / 8000 ≈ 0.864 rad.
			final double r = 2 * Math.PI * f * DELTA_T;
			return new Phasor(Math.cos(r), Math.sin(r));
		}
	}

	public static void generateTone(final float freqInHz, final float dBfs, short[] buf, final int sampleCount) {
		generateTone(freqInHz, dBfs, buf, sampleCount, 0);
	}
	public static void generateTone(final float freqInHz, final float dBfs, short[] buf, final int sampleCount, final int offset) {
		final double delta = 2 * Math.PI * freqInHz * DELTA_T;
		// 0 dBFS gives amp 32768, one above Short.MAX_VALUE, hence the clamp; offset + sampleCount
		// must not exceed buf.length.
		final float amp = dBfsToAmp(dBfs) * 32768.0f;

		for (int i = 0, index; i < sampleCount; i++) {
			index = offset + i;
			buf[index] = (short)Math.min(Short.MAX_VALUE, Math.max(Short.MIN_VALUE, amp * Math.sin(i * delta)));
		}
	}
	
	public static void generateTone(Phasor phasor, final float freqInHz, final float dBfs, short[] buf, final int sampleCount) {
		generateTone(phasor, freqInHz, dBfs, buf, sampleCount, 0);
	}
	public static void generateTone(Phasor phasor, final float freqInHz, final float dBfs, short[] buf, final int sampleCount, final int offset) {
		final Phasor dphasor = Phasor.getRotation(freqInHz);
		final float amp = dBfsToAmp(dBfs) * 32768.0f;

		for (int i = 0, index; i < sampleCount; i++) {
			index = offset + i;
			buf[index] = (short)Math.min(Short.MAX_VALUE, Math.max(Short.MIN_VALUE, amp * phasor.imag));
			phasor.rotate(dphasor);
		}
		phasor.correct();
	}
	
	public static float dBfsToAmp(final float dBfs) {
		return (float)Math.pow(10, dBfs/20);
	}
	
	public static float ampTodBfs(final float amp) {
		return (float)(20 * Math.log10(amp));
	}
}
