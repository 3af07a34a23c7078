/*
 * Reports a change or outcome for a simulselect or patch group configuration as an event type from
 * the enum, plus the affected config and an optional message. A third constructor builds a
 * status-only event through the superclass and leaves the type, config and message null.
 * getReasonCode turns a numeric response reason into readable text, and any code it does not know
 * still gets a numeric description. Equality and hash cover the config, message and type on top of
 * the base class result.
 */
package com.bridenia.rf.beonptt.core.common.events;

import com.bridenia.rf.beonptt.core.common.types.BeOnSimulPatchGroupConfig;

public class SimulPatchGroupConfigEvent extends BeOnEvent {
	
	private static final long serialVersionUID = 6890082750397411006L;
	
	/**
	 * These are the lifecycle outcomes a listener can see. getType returns null for events built
	 * from status codes.
	 */
	public enum SimulPatchGroupConfigEventType {
		ConfigAdded,
		ConfigRemoved,
		ConfigChanged,
		ConfigSucceeded,
		ConfigFailed,
		ConfigTeardownFailed,
		ConfigTeardownSucceeded	
	};
	
	
	private SimulPatchGroupConfigEventType type;
	private BeOnSimulPatchGroupConfig config;
	private String message;
	
	public SimulPatchGroupConfigEvent(SimulPatchGroupConfigEventType type, BeOnSimulPatchGroupConfig config) {
		message = null;
		
		this.config = config;
		this.type = type;			
	}
	
	public SimulPatchGroupConfigEvent(SimulPatchGroupConfigEventType type, BeOnSimulPatchGroupConfig config, String message) {
		this.config = config;
		this.type = type;
		this.message = message;
	}
	
	/**
	 * This is the status-only form: super receives the two status codes, and the explicit nulls
	 * match the field defaults.
	 */
	public SimulPatchGroupConfigEvent(BeOnStatusCodes status, BeOnStatusCodes coreStatus) {
		super(status, coreStatus);
		type = null;
		config = null;
		message = null;
		
	}

	public final SimulPatchGroupConfigEventType getType() {
		return type;
	}
	
	public BeOnSimulPatchGroupConfig getConfig() {
		return config;
	}
	
	/**
	 * Overrides the base getMessage to return only this event's own message, which is null unless
	 * the three-argument constructor supplied one.
	 */
	@Override
	public String getMessage() {
		return message;
	}
	
		
	/**
	 * Maps a patch/simulselect response reason code to a readable description.
	 */
	public static String getReasonCode (short reasonCode)
	{
		// A code with no case falls to default and is reported numerically, so the result is never
		// null. For example, reasonCode 7 gives "Reason Code = 7".
		String responseFailureCode = null;
		
		// The cases are not in numeric order. Each case needs its own break, or control falls into
		// the next case and its text overwrites this one.
		switch (reasonCode)
		{
			case 4:
				responseFailureCode = "Message contains invalid parameters";
				break;
				
			case 5:
				responseFailureCode = "Device is not configured";
				break;
	
			case 6:
				responseFailureCode =  "Pool ID is not defined ";
				break;
	
			case 9:
				responseFailureCode =  "Voice group ID is not defined";
				break;
				
			case 10:
				responseFailureCode =  "Protocol violation has been detected";
				break;
	
			case 50:
				responseFailureCode =  "The property attributes for a patch are undefined";
				break;
				
			case 51:
				responseFailureCode =  "The voice group properties for the patch are not valid";
				break;
				
			case 56:
				responseFailureCode =  "Proposed encryption key ID is not available";
				break;
				
			case 46:
				responseFailureCode = "SAID is in an Emergency";
				break;
				
			case 47:
				responseFailureCode =  "Patch/Simuselect has no listeners";
				break;
				
			case 48:
				responseFailureCode =  "User Ids are not allowed in a patch entity list";
				break;
				
			case 36:
				responseFailureCode =  "Patch/Simuselect voice group is in use by another patch or simulselect";
				break;
				
			case 37:
				responseFailureCode =  "Patch/Simuselect user entity is in use by another patch or simulselect";
				break;
				
			case 38:
				responseFailureCode =  "Primary group and its announcement group can not both be used in two different patch/simuselect requests";
				break;
				
			case 39:
				responseFailureCode =  "All-Call group can not be used in a patch/simulselect";
				break;
				
			case 40:
				responseFailureCode =  "No SAID available for patch/simulselect request";
				break;
				
			// The break after this case keeps 255 from falling into default.
			case 255:
				responseFailureCode =  "Unspecified reason"; break;
				default:
		           responseFailureCode = String.format("Reason Code = %d", reasonCode);
		}
				
		return (responseFailureCode); 
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null config, message or type each adds 0, so a status-only event hashes without
		// throwing.
		result = prime * result + ((config == null) ? 0 : config.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SimulPatchGroupConfigEvent other = (SimulPatchGroupConfigEvent) obj;
		if (config == null) {
			if (other.config != null) {
				return false;
			}
		} else if (!config.equals(other.config)) {
			return false;
		}
		if (message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!message.equals(other.message)) {
			return false;
		}
		// Enum constants are singletons, so a reference comparison is enough here, and it also
		// handles null types on either side.
		if (type != other.type) {
			return false;
		}
		return true;
	}
	
	
}
