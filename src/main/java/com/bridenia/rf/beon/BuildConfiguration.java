/*
 * Compile-time boolean switches, all set to false; the private constructor blocks outside
 * instantiation.
 */
package com.bridenia.rf.beon;

public final class BuildConfiguration
{
	public final static boolean ENABLE_BLUETOOTH_DEV_PREFERENCES = false;
	
	public final static boolean HARRIS_VIDEO_DEMO = false;
	
	public final static boolean USE_HARRIS_P1_AUDIO_STREAM = false;
	
	private BuildConfiguration()
	{}
}
