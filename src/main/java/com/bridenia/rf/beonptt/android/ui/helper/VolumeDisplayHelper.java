package com.bridenia.rf.beonptt.android.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;

/**
 * This class facilitates the display of the volume icon and dialog box to adjust the BeOn stream volume
 * The default stream that we use is STREAM_VOICE_CALL
 *
 */

public class VolumeDisplayHelper {

	private static final Logger logger = Logger.getLogger("VolumeDisplayHelper");
	
	private static final int NO_VOLUME = 0;
    private static final int LOW_VOLUME = 1;
    private static final int MID_VOLUME = 2;
    private static final int HIGH_VOLUME = 3;
    private static final int[] volumeIconAr = {R.drawable.speaker, R.drawable.speaker_1, 
    			R.drawable.speaker_2, R.drawable.speaker_3};
	private final static VolumeDisplayHelper myVolumeDisplayHelper = new VolumeDisplayHelper();
	private static int STREAM_DEFAULT = AudioManager.STREAM_VOICE_CALL;
	private Context context = null;
	private int maxVolume = 0;
	private  int interval = 0;
	private int currentLevel = 0;
	private boolean muted = false;
	
	BroadcastReceiver volumeChangedReceiver = null;
				
	
	/**
	 * Is this an muted state
	 * 
	 * @return true if muted
	 */
	public boolean isMuted() {
		return muted;
	} // end of isMuted
	
	
	/**
	 * Change the muted state 
	 * 
	 * @param muted the newly mute state
	 */
	public void setMuted(boolean muted) {
		this.muted = muted;
	} // end of setMuted
	

	private VolumeDisplayHelper() {
	}
	
	public static VolumeDisplayHelper getInstance() {
		return myVolumeDisplayHelper;
	}
	public void deinit() {
		context = null;
	}
	public void onPause() {
		// Must pair with an earlier onResume; unregistering a receiver that was never registered
		// throws, and after deinit the context is null.
		context.unregisterReceiver(volumeChangedReceiver);
	}
	
	public void onResume(Context context) {
		this.context = context;
		// Refreshing right after registering picks up any change made while the receiver was
		// unregistered.
		context.registerReceiver(volumeChangedReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
		updateVolumeLevel();
	}
	/**
	 * Init the volumes of the default stream to be used for BeOnPTT
	 * @param context to be used
	 */
	public void initialize(Context context) {
		
		logger.debug("Initializing Volume Display Helper");
		
		this.context = context;
		
		// initially let's get the volume max for the default stream and also the default interval of the functions of 3
		AudioManager audioManager = (AudioManager) ((Activity)context).getSystemService(Context.AUDIO_SERVICE);
		
		maxVolume = audioManager.getStreamMaxVolume(STREAM_DEFAULT);
		// Three icon bands share the stream's range. For example, a max of 5 gives interval 2, so
		// levels 1 are low, 2 to 3 are mid and 4 to 5 are high; a max below 2 gives interval 0,
		// and every level above zero then shows the high icon.
		this.interval = (maxVolume + 1) / 3;
		currentLevel = audioManager.getStreamVolume(STREAM_DEFAULT);
	
		// Initially we want the current level of the default stream volume and check the icon
		updateVolumeIcon();
		// The receiver is only created here, so initialize must run before onResume registers it;
		// registering a null receiver would fail.
		volumeChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int eventStreamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
				
				
				// Events for other streams, or with no stream type extra (-1), are ignored.
				if (eventStreamType == STREAM_DEFAULT || eventStreamType == AudioManager.STREAM_VOICE_CALL) {
					logger.info("Received volume changed event {} {} ", eventStreamType, intent);
					updateVolumeLevel();
				}
			}
		};
		
	}
	
	
	/**
	 * Show the popup dialog for volume control
	 * This is done when the user selects the dialog from the Main Screen
	 * 
	 */
	public void showVolumeDialog() {
		
		final SeekBar volslider;
		LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be an Activity, as it is cast here and throughout the class.
		View layout = layoutinflater.inflate(R.layout.volumecontroldialog,(ViewGroup) ((Activity)context).findViewById(R.id.volumeAdjustment));
		
		// just in case
		updateVolumeLevel();
		
		volslider = (SeekBar)layout.findViewById(R.id.volbar);
		
		// The slider runs over the stream's own range (0 to maxVolume), so its progress can be
		// written straight back as the stream volume.
		volslider.setMax(maxVolume);
		volslider.setProgress(currentLevel);
		volslider.setOnSeekBarChangeListener(new VolumeSlideBarListener());
		
		AlertDialog.Builder volumedialog = new AlertDialog.Builder(
				(Activity)context);
		volumedialog.setIcon(R.drawable.speaker_3);
		volumedialog.setTitle(R.string.AdjustVolumeTitle);
		volumedialog.setMessage(R.string.AdjustVolumeMsg);
		volumedialog.setPositiveButton(R.string.Close_Label, new VolumeDialogDismissListener());
		volumedialog.setView(layout);
		AlertDialog alertDialog = volumedialog.create();
		alertDialog.setOnKeyListener(new VolumeKeyListener(volslider));
		alertDialog.show();
		
		
	} // end of showVolumeDialog()
	
	/**
	 * Called to signal that the muted icon should be displayed
	 * 
	 */
	public void setMuteIcon() {
		
		// Only acts on a change of state, so repeated calls leave the icon alone.
		if (!muted) {
			ImageView volIcon = (ImageView) ((Activity)context).findViewById(R.id.volumeIcon);

			if (volIcon != null)
				volIcon.setImageResource(getVolumesIcon(NO_VOLUME));
			muted = true;
		}
	} // end of setMuteIcon()
	
	
	/**
	 * Called to display the unmuted appropriate volume icon 
	 * 
	 */
	public void setUnMuteIcon() {
		if (muted) {
			// The level is read again because it may have changed while muted, when
			// updateVolumeIcon skips refreshing the icon.
			AudioManager audioManager = (AudioManager) ((Activity)context).getSystemService(Context.AUDIO_SERVICE);
			currentLevel = audioManager.getStreamVolume(STREAM_DEFAULT);
			ImageView volIcon = (ImageView) ((Activity)context).findViewById(R.id.volumeIcon);

			if (volIcon != null)
				volIcon.setImageResource(getVolumesIcon(currentLevel));
			muted = false;
		}
	} // end of setUnMuteIcon()
	
	
	/**
	 *  Called to update the volume icon based on the beon presence state
	 *  
	 * @param presenceState the current beon presence
	 * @param muted - boolean whether we are muted by the user
	 */
	public void updateVolumeIconFromPresence(BeOnPresenceState presenceState, boolean muted) {
    	// primary states 3, 4 and 5 always show the muted icon
    	if (muted || presenceState.getPrimaryStateId() == 3 || 
    					presenceState.getPrimaryStateId() == 4 || 
    					presenceState.getPrimaryStateId() == 5) {
    		setMuteIcon();
    	}
    	else
    		setUnMuteIcon();
    } // end of updateVolumeIconFromPresence
	
	
	/*
	 * Set the sound icon on the main user screen 
	 */
	private void updateVolumeIcon() {
		// Skipped while muted so the mute icon is not overwritten, and when the current screen has
		// no volume icon view.
		if ( muted || ((ImageView) ((Activity)context).findViewById(R.id.volumeIcon)) == null) {
			
			//just return
			logger.error(" Either muted or the image is null ");
			return;
			
		} 
		ImageView volIcon = (ImageView) ((Activity)context).findViewById(R.id.volumeIcon);

		volIcon.setImageResource(getVolumesIcon(currentLevel));
		
		
	}
	
	/*
	 * Update the current volume level of the default stream. If this is muted then the icon is not updated
	 */
	public void updateVolumeLevel() {
		
		AudioManager audioManager = (AudioManager) ((Activity)context).getSystemService(Context.AUDIO_SERVICE);

		currentLevel = audioManager.getStreamVolume(STREAM_DEFAULT);
		updateVolumeIcon();
		
		logger.info("VOLUME D {} {}:{} M {}:{} VC {}:{}",maxVolume,
											audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM),
											audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM),
											audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
											audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
											audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
											audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		
	
	} // end of updateVolumeLevel
	
	/*
	 * Returns the ID of the icon to use
	 * 0 == 0
	 * interval = low > 0 -< interval
	 * interval * 2 = mid >= interval -> < interval * 2
	 * 3 = higest >= interval * 2
	 * 
	 */
	private int getVolumesIcon(int volumeLevel) {
		int returnVolUint = volumeIconAr[0];
		// Any level outside 0..maxVolume, such as a negative one, falls through and gets the
		// no-volume icon.
		switch (volumeLevel) {
		
		case 0:
			return returnVolUint;
		default : {
				if (volumeLevel > 0 && volumeLevel < this.interval)
					returnVolUint =  volumeIconAr[LOW_VOLUME];
				else if (volumeLevel >= this.interval && volumeLevel < ( this.interval * 2 ) )
					returnVolUint =  volumeIconAr[MID_VOLUME];
				else if (volumeLevel >= (this.interval * 2) && volumeLevel <= maxVolume)
					returnVolUint = volumeIconAr[HIGH_VOLUME];
		}
			
			break;
			
		}
		return returnVolUint;

	} // get Volume Icon
	
	
	/*
	 * This sets the stream for BeOn
	 * 
	 */
	public void setVolumeForBeOn() {
		AudioManager audioManager = (AudioManager) ((Activity)context).getSystemService(Context.AUDIO_SERVICE);
		
		// currentLevel is the single source of the level written to the stream, whether it came
		// from keys, the slider or the Close button.
		audioManager.setStreamVolume(STREAM_DEFAULT, currentLevel, AudioManager.FLAG_PLAY_SOUND);
		updateVolumeIcon();
		int callMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		int systemMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		
		
		logger.error("VOLUME D {}:{} M {}:{} VC {}:{}",
											audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM),systemMax,
											audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),maxVolume,
											audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),callMax);
	}
	
	
	/** 
	 * Internal class to handle the volume keystrokes events
	 *
	 */
	private class VolumeKeyListener implements DialogInterface.OnKeyListener {

		SeekBar volumeBar;
		
		public VolumeKeyListener(SeekBar volumeBar) {
			this.volumeBar = volumeBar;
		}
		 
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean returnCode = false;
			int keyAction = event.getAction();
			
			
			
		
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				// descrease the volume and then save that new volum as the currentLevel
				if (keyAction == KeyEvent.ACTION_DOWN) {
					// The level is clamped to 0..maxVolume, and currentLevel is changed before the
					// stream is written.
					volumeBar.setProgress(currentLevel - 1 >= 0 ? --currentLevel : 0);
					setVolumeForBeOn();
					// Returning true consumes the key, so the system volume handling does not also
					// change a stream.
					returnCode = true;
				}
			}
			else if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				if (keyAction == KeyEvent.ACTION_DOWN) {
					volumeBar.setProgress(currentLevel + 1 <= maxVolume ? ++currentLevel : maxVolume );
					setVolumeForBeOn();
					returnCode =  true;
				}
			}
			else {
				logger.debug("Receiver in Volume code={}, action={}", keyCode, keyAction);

			}
			return returnCode;
		}
		

	} // end of VolumeKeyListener
	

	private class VolumeSlideBarListener implements SeekBar.OnSeekBarChangeListener {

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		
		/**
		 * Somebody has decided to touch the slide that has the dialog
		 */
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		
		/**
		 * Somebody has decided to change up the volume from the slide - we must now apply this to the BeOn stream
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		 // The volume is written only when the drag ends, not on every progress step.
		 currentLevel = seekBar.getProgress();
		 setVolumeForBeOn();
			
		} // end of onStopTrackingTouch

		
	} // end of VolumeSlideBarListener
	
	
	
	private class VolumeDialogDismissListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			
			// Writes the slider level again on Close, so the stream matches what was last chosen.
			setVolumeForBeOn();
			dialog.dismiss();
		}
	} // end of VolumeDialogDismissListener
	
}
