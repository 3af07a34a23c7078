/*
 * Plays the device usage tutorial as a frame animation held in an image view's background, on a
 * screen locked to portrait. The animation is fetched in onCreate and started when the window
 * focus changes. It is stopped in onStop, or when the dismiss button finishes the activity.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bridenia.rf.beonptt.android.ui.R;

/**
 * Shows the device usage tutorial as a frame animation until the user
 * dismisses it.
 */
public class DeviceUsageTutorial extends Activity implements android.view.View.OnClickListener {
	
	private Button skipBtn;
	private ImageView usageTv;
	AnimationDrawable usageAnimation;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.device_tutorial);
        
        skipBtn = (Button)findViewById(R.id.dismissBtn);
        skipBtn.setOnClickListener(this);
        
        usageTv = (ImageView)findViewById(R.id.usageAnimation);
        // This cast expects the layout to give the image view an AnimationDrawable background; any
        // other background throws ClassCastException here.
        usageAnimation = (AnimationDrawable)usageTv.getBackground();
		// the animation is started in the onWindowFocusChanged method...
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    
	    // Stops the frames once the screen is no longer visible.
	    if(usageAnimation.isRunning()) {
	    	usageAnimation.stop();
	    }
	    
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
		// hasFocus is not checked, so this starts the animation whenever it is not already
		// running; the isRunning check keeps a running animation from restarting.
		if(!usageAnimation.isRunning()) {  
  		  usageAnimation.start(); 
  		 }
    }

	@Override
	public void onClick(View v) {
		// Stops the animation before the activity finishes.
		if(usageAnimation.isRunning()) {  
   		  usageAnimation.stop(); 
   		 }		
		finish();
	}
     
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
       // Passes every key event on unchanged.
       return super.dispatchKeyEvent(event);
   }

}
