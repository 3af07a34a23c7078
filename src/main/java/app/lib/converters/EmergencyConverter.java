/*
 * Wraps a BeOnEmergency in a new BeOnEmergencyEvent via its constructor; no fields are copied or
 * checked here.
 */
package app.lib.converters;

import com.bridenia.rf.bbptt.core.BeOnEmergency;
import com.bridenia.rf.beonptt.core.common.events.BeOnEmergencyEvent;

public class EmergencyConverter {
	
	public static BeOnEmergencyEvent convert(BeOnEmergency beOnEmergency){
		
		BeOnEmergencyEvent event = new BeOnEmergencyEvent(beOnEmergency);
				
		return event;
	}

	
}
