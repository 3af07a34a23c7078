/*
 * Callbacks for Bluetooth being turned off and for the SCO audio link dropping.
 */
package com.bridenia.rf.beonptt.android.receiver;

public interface BTConfigNotification
{

	public void OnBTDisabled();

	public void OnBTScoDisconnected();
}
