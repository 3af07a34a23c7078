package org.osmdroid.events;

/*
 a listener for a series of touch events defined as a gesture.
*/
public interface GestureListener {
	
}
