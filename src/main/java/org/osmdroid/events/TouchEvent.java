/*
 * Holds one touch on a MapView together with an enum tag for its handler and the raw Android
 * MotionEvent; the constructor fills all three fields and the getters only read them.
 */
package org.osmdroid.events;

import android.view.MotionEvent;

import org.osmdroid.views.MapView;

public class TouchEvent {
	protected MapView source;
	protected touchEvent touchEvent;
	protected MotionEvent motionEvent;
	
	/**
	 * Stores the three references as given without checks, so any of them may be null.
	 */
	public TouchEvent(MapView pSource, touchEvent pTouchEvent, MotionEvent pMotionEvent){
		source = pSource;
		touchEvent = pTouchEvent;
		motionEvent = pMotionEvent;
	}
	
	public MapView getSource(){
		return source;
	}
	
	public touchEvent getTouchEvent(){
		return touchEvent;
	}
	public MotionEvent getMotionEvent(){
		return motionEvent;
	}
	
	@Override
	public String toString(){
		return "ScrollEvent [source=" + source + " touchEvent=" + touchEvent + "]";
	}
	
	public enum touchEvent
	{
	    ZOOM_CONTROLLER, OVERLAY_MANAGER, MULTI_TOUCH_CONTROLLER, GESTURE_DETECTOR, NONE
	}

}
