package com.bridenia.rf.lips.bytearray;

import com.bridenia.rf.lips.util.ConfigSettings;

/**
 * Build our BytePoolObjects.
 * In this base implementation we simply build a new one each time.
 * We also define a release method.
 *
 */
public class BytePoolFactory {
	
	public BytePoolFactory(){
		super();
	}

	/**
	 * Each call wraps the given array without copying it, so writes through the returned object
	 * reach the caller's array and the reverse.
	 */
	public BytePoolObject getBytePoolObject(byte[] byteArray){
		return new BytePoolObject(byteArray);
	}

	/**
	 * Only clears the object's fields; nothing is pooled or reused, and a null argument throws.
	 */
	public void releaseBytePoolObject(BytePoolObject bpo){
		bpo.release();
	}
	
	public String debugInfo(){
		StringBuilder m = new StringBuilder();
		m.append("Max Msg Size: ").append(ConfigSettings.getInstance().getMaxUDPSize()).append("\n");
		return m.toString();
	}
}
