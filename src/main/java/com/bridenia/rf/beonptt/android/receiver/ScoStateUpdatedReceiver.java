/*
 * Subclass of ScoStateReceiver that is set up for the SCO audio state-updated action. It passes
 * connected and disconnected SCO transitions, with the previous state, to ScoChanged. It switches
 * audio to a wired headset on a headset-plug broadcast and hands any other action to the parent's
 * onReceive.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class ScoStateUpdatedReceiver extends ScoStateReceiver
{
    protected ScoStateUpdatedReceiver()
    {
        super(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
    }

    @Override
    public void onReceive(Context cxt, Intent i)
    {
        // The branches are tested in order: SCO state first, then headset plug, then the parent.
        // The headset-plug branch reacts to every such broadcast without reading its plug-state
        // extra.
        if(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(i.getAction()))
        {
            // Both extras default to -1 when absent; -1 and intermediate states such as connecting
            // reach only the trace log and never ScoChanged.
            int state = i.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            int prev = i.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);

            logger.trace("onReceive {} {} -> {}", i.getAction(), scoState(prev), scoState(state));

            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED)
            {
                ScoChanged(state, prev);
            }
            else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
            {
                ScoChanged(state, prev);
            }
        }
        else
        if("android.intent.action.HEADSET_PLUG".equals(i.getAction()))
        {
            // Wired headset plugged in: switch audio to it
            turnOnHeadset();
        }
        else super.onReceive(cxt, i);
    }
}
