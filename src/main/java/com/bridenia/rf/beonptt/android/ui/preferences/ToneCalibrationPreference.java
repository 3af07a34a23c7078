/*
 * A custom preference row holding a tone-volume slider and two labels. Its enabled state and
 * slider position live in DisEnabled and ToneProgress. setDisEnabled and setProgressTones change
 * them and call notifyChanged so onBindView applies them again. When the user lets go of the
 * slider, the new value is written to the default SharedPreferences under the tone volume key and
 * to Property.ToneVolume, and a test tone plays.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.lib.audio.AudioProvider;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.beonptt.android.ui.R;

public class ToneCalibrationPreference extends Preference {
	private Context context;
	private TextView tv, dv;
	/**
	 * Static, so it holds the slider from whichever instance was bound last, shared across all
	 * instances.
	 */
	public static SeekBar toneSliderView;
	private Boolean DisEnabled;
	private int ToneProgress;

	public ToneCalibrationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.tones_calibration_preference);
	}
	@Override
    protected void onBindView(View view) {
		super.onBindView(view);

		// A null DisEnabled, meaning setDisEnabled was never called, falls back to enabled.
		if (DisEnabled ==null){
			DisEnabled=true;			
		}
		// Valid positions are 0 to 10. A stored value outside that range, such as 11, is replaced
		// by Property.ToneVolume.
		if (ToneProgress<0 || ToneProgress > 10){
			ToneProgress = Property.ToneVolume.value.getInteger();
		}
		
		tv = (TextView) view.findViewById(R.id.percent_label);
		dv = (TextView) view.findViewById(R.id.CurrentDeviceTextView);

		// Falls back to the preference's own context when setProgressTones has not supplied one.
		if (context==null ){
			context = getContext();	
		}		
		tv.setEnabled(DisEnabled);
		dv.setEnabled(DisEnabled);
		toneSliderView = (SeekBar)view.findViewById(R.id.ToneGainSlider);
		toneSliderView.setEnabled(DisEnabled);
		// The position is set before the new listener is attached. Its onProgressChanged does
		// nothing in any case, so this setProgress triggers no save.
		toneSliderView. setProgress(ToneProgress);
		toneSliderView.setOnSeekBarChangeListener(null);
		toneSliderView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {	
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Keeping the position in ToneProgress means a later rebind shows this value.
				ToneProgress = seekBar.getProgress();
				SharedPreferences tonePrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor edit =  tonePrefs.edit();
				edit.putInt( getContext().getString(R.string.Preference_String_Tone_Volume), ToneProgress );
				// commit writes synchronously. The change reaches any registered
				// OnSharedPreferenceChangeListener, such as ToneSettingsPreferences, which copies
				// it into AppProperties.
				edit.commit();
				Property.ToneVolume.value = Value.valueOf(ToneProgress);
				// Play a test tone at the new volume
				AudioProvider.getInstance().playTestTone(1);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});

	}
	public void setDisEnabled(Boolean enabled) {
		this.DisEnabled=enabled;
		notifyChanged();
	}
	public void setProgressTones(int progress, Context context1) {
		this.ToneProgress=progress;
		this.context=context1;
		notifyChanged();
	}

}
