/*
 * Lets the user tune playback gain while hearing a looped test clip. The seek bar holds the gain:
 * each change is saved to shared preferences and to Property.PlaybackVolume, which the playback
 * thread reads for every buffer, so a move is heard while playing. The toggle starts or stops a
 * background thread running run(); the shared calibrationInProgress flag ends its loops, and the
 * save and reset buttons are disabled while it runs. While the screen is resumed, a
 * "PttCallStarted" local broadcast unchecks the toggle, and onPause stops calibration and
 * unregisters that receiver.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.receiver.ScoStateReceiver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRxCalibration extends Activity implements OnClickListener, OnCheckedChangeListener, OnSeekBarChangeListener, Runnable
{
	static final Logger logger = Logger.getLogger(AudioRxCalibration.class); 
	private SeekBar rxGainSeekBar;
	
	private Button saveBtn;
	private Button resetBtn;	
	private ToggleButton callibrationToggelBtn;
	private TextView minusBtn;
	private TextView plusBtn;
	
	/**
	 * Shared with the playback thread: run() checks it before each buffer and leaves both loops
	 * once stopCalibration clears it.
	 */
	private boolean calibrationInProgress = false;
	private Thread  calThread = null;
	/**
	 * Set when the user changes the gain by dragging or with the +/- views, cleared by reset; it
	 * decides whether the reset button may be enabled.
	 */
	private boolean hasCalibrationChanged = false;
	
	private BroadcastReceiver brCallStarted = new BroadcastReceiver()
	{
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The view must be changed on the UI thread; unchecking it runs onCheckedChanged, so a
			// call start stops calibration just as the user would.
			AudioRxCalibration.this.runOnUiThread(new Runnable() 
			{						
				@Override
				public void run() 
				{
					callibrationToggelBtn.setChecked(false);
				}
			});
			
		}
	};
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_rx_calibration);
	
		saveBtn = (Button) findViewById(R.id.SaveCalabrationBtn);
		saveBtn.setOnClickListener(this);
		
		resetBtn = (Button) findViewById(R.id.ResetCalabrationBtn);
		resetBtn.setOnClickListener(this);
		
		minusBtn = (TextView) findViewById(R.id.lessTv);
		minusBtn.setOnClickListener(this);
		
		plusBtn = (TextView) findViewById(R.id.moreTv);
		plusBtn.setOnClickListener(this);
		
		callibrationToggelBtn = (ToggleButton) findViewById(R.id.AudioCalibrationToggleBtn);
		callibrationToggelBtn.setOnCheckedChangeListener(this);

		rxGainSeekBar = (SeekBar) findViewById(R.id.RxGainSlider);	
		rxGainSeekBar.setOnSeekBarChangeListener(this);		
		// The listener is already attached, so if the value differs this fires onProgressChanged
		// with fromUser false, re-saving the value without marking a change.
		rxGainSeekBar.setProgress( Property.PlaybackVolume.value.getInteger().intValue() );
		
		AudioManager audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		TextView scoTextTv = (TextView) findViewById(R.id.CurrentDeviceTextView);
		boolean isSco = ScoStateReceiver.getInstance().isScoConnected();
		// Bluetooth SCO wins over a wired headset, which wins over the phone speaker.
		CharSequence scoText = isSco ? getText(R.string.Bluetooth_Audio_Mode_Bluetooth) : audioManager.isWiredHeadsetOn() ? getText(R.string.Bluetooth_Audio_Mode_Wired_Headset) : getText(R.string.Bluetooth_Audio_Mode_Phone_Speaker);		    
		scoTextTv.setText( String.format( (String)getText( R.string.Current_Connected_Speaker ), scoText ));
	
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		LocalBroadcastManager.getInstance(this).registerReceiver(brCallStarted, new IntentFilter("PttCallStarted"));
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();	
		// Stopping here ends the playback loops whenever the screen leaves the foreground.
		stopCalibration();		
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(brCallStarted);
	}
		
	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
			case R.id.SaveCalabrationBtn:
				finish();
				break;
			case R.id.ResetCalabrationBtn:
				hasCalibrationChanged = false;
				// The flag is cleared first, so the onProgressChanged this triggers (when the
				// value differs) disables the reset button.
				rxGainSeekBar.setProgress( Property.PlaybackVolume.base.getInteger().intValue() );
				break;
			case R.id.lessTv:
			case R.id.moreTv:
				// One step of the slider, a change by the user as a drag of it is.
				hasCalibrationChanged = true;
				// For example progress 5 becomes 6 with the plus view or 4 with the minus view;
				// SeekBar clamps the result to its range.
				rxGainSeekBar.setProgress( rxGainSeekBar.getProgress() + (view.getId() == R.id.moreTv ? 1 : -1) );
				break;
		}
	}
					
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{					
		if(isChecked)
		{
			startCalibration();
		}
		else
		{
			stopCalibration();
		}
	}
	
	private synchronized void startCalibration()
	{
		logger.debug("startCalibration");
		// A second check of the toggle while running must not start another playback thread.
		if (calibrationInProgress)
		{
			return;
		}
		
		calibrationInProgress = true;
		// The flag was just set, so both buttons end up disabled.
		saveBtn.setEnabled(!calibrationInProgress);
		resetBtn.setEnabled(!calibrationInProgress);
		calThread = new Thread(this, "AudioRxCalibrationThread");
		calThread.start();
	}
	
	private synchronized void stopCalibration()
	{
		logger.debug("StopCalibration");
		
		calibrationInProgress = false;
		// The thread is not joined; it sees the cleared flag after its current buffer and then
		// releases its own AudioTrack.
		calThread = null;
		saveBtn.setEnabled(!calibrationInProgress);
		// Reset is offered only when the user changed the gain during this screen.
		resetBtn.setEnabled(hasCalibrationChanged);
		rxGainSeekBar.setEnabled(!calibrationInProgress);			
	}
	
	@Override
	public void run() 
	{				
		InputStream inputStream = getResources().openRawResource(R.raw.test_speech);
		int minBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// The track plays 8 kHz mono 16-bit PCM in streaming mode, with the smallest buffer the
		// platform allows for that format.
		AudioTrack outputTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufSize, AudioTrack.MODE_STREAM);
		outputTrack.play();
		
		try 
		{
			int BUFFER_SIZE = 480;
			// 480 bytes hold 240 16-bit samples, which at 8000 Hz is 30 ms of audio per write.
			byte buffer[] = new byte[480];
			int bytesRead = 0;
			logger.debug("Is Mark Supported: {}", inputStream.markSupported());
			// Marks the clip start with an unlimited read limit so each reset() below rewinds
			// there and the clip loops.
			inputStream.mark(Integer.MAX_VALUE);						
			while(calibrationInProgress)
			{				
				inputStream.reset();					
				// Ends at the clip's end (read returns -1) or when the flag clears; the outer loop
				// then rewinds and replays.
				while(calibrationInProgress && (bytesRead = inputStream.read(buffer)) > 0)
				{
					// A short final read would leave bytes from the previous buffer; for example,
					// reading 100 bytes zeroes indexes 100 to 479 as silence.
					for (int idx = bytesRead; idx < BUFFER_SIZE; idx++)
					{
						buffer[idx] = 0;
					}
					
					short samples1[];
					// Read for every buffer so slider moves apply at once; progress 10 gives a
					// factor of 1.0, 5 gives 0.5 and 20 gives 2.0.
					float volume = Property.PlaybackVolume.value.getInteger().intValue()*0.1f;
					samples1 = BeOnUtilities.byte2short(buffer, 1);
					ByteBuffer byteBuffer = ByteBuffer.allocate(samples1.length*2);
					byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
					for (short firstByte : samples1) 
					{
						// The cast keeps only the low 16 bits of the scaled value, so a product
						// outside the short range wraps rather than clips.
						byteBuffer.putShort((short)(firstByte*volume));
					}
					byte[] array = byteBuffer.array();
					outputTrack.write(array, 0, array.length);					
				}				
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (inputStream != null)
			{
				try 
				{
					inputStream.close();
				} 
				catch (IOException e) 
				{ 
					logger.error("AudioPlayer exception: {}", e);
					return;
				}
			}
		}
		
		// Reached once the loops end, including after a read error caught above.
		outputTrack.stop();
		outputTrack.flush();
		outputTrack.release();			
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
		Editor editor = pref.edit();			
		// Each change is committed synchronously under the tone volume key and mirrored into
		// Property.PlaybackVolume for the playback thread.
		editor.putInt( getApplicationContext().getString(R.string.Preference_String_Tone_Volume), progress).commit();
		Property.PlaybackVolume.value = new Value(progress);
		
		if(fromUser)
		{
			hasCalibrationChanged = true;
		}
		// Reset needs both a user change and no calibration running.
		resetBtn.setEnabled(hasCalibrationChanged && !calibrationInProgress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
	}	
}
