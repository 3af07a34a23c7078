/*
 * Mutable holder for two audio settings, the output route (standard or Bluetooth) and a receive
 * gain that starts at 0.25, with a toString for logging.
 */
package com.bridenia.rf.beonptt.core.common.types;

/**
 * Container class for BeOn audio configuration parameters
 *
 * 
 */
public class BeOnAudioConfig {
	
	public enum AudioRoute
	{
		STD, BLUE_TOOTH
	}
	
	private AudioRoute route = AudioRoute.STD;
	
	/**
	 * No range check is applied; setRxGain stores any float as given.
	 */
	private float rxGain = 0.25f;

	public AudioRoute getRoute() {
		return route;
	}

	public void setRoute(AudioRoute route) {
		this.route = route;
	}

	public float getRxGain() {
		return rxGain;
	}

	public void setRxGain(float rxGain) {
		this.rxGain = rxGain;
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("AudioRoute: ");
		buf.append(route);
		buf.append(", rxGain: ");
		buf.append(rxGain);
		return buf.toString();
	}
	

}
