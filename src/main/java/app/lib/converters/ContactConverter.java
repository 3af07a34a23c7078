/*
 * Converts contacts between the bbptt and beonptt BeOnContact classes, and builds a display
 * contact from a bare UserId, delegating IDs, presence and location to the matching converters.
 * Null input never yields null: each method returns an Unknown placeholder with blank first and
 * last names, the UserId (-1,-1,-1,-1) and presence index -1.
 */
package app.lib.converters;

import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.lips.transferobject.client.UserId;

public class ContactConverter {
	
	public static BeOnContact convert(com.bridenia.rf.bbptt.common.contact.BeOnContact beOnContact) {
		BeOnContact contact = new BeOnContact();
		if(beOnContact!=null){
			// The bbptt user id is stored both as-is in coreUserId and, converted, in userId.
			contact.setCoreUserId(beOnContact.getUserId());
			contact.setFirstName(beOnContact.getFirstName());
			contact.setLastName(beOnContact.getLastName());
			contact.setNickName(beOnContact.getNickName());
			contact.setUserId(UserConverter.convert(beOnContact.getUserId()));
			contact.setPresence(PresenceConverter.convert(beOnContact.getPresenceIndex()));
			contact.setUeType((short)beOnContact.getUeType());
			// Location is converted only when present, leaving the new contact's default
			// otherwise.
			if (beOnContact.getLocation() != null) {
				contact.setLocation(LocationConverter.convert(beOnContact.getLocation()));
			}
		}
		else{
			UserId userId = new UserId(-1,-1,-1,-1L);
			contact.setFirstName("");
			contact.setLastName("");
			contact.setNickName("Unknown");
			contact.setUserId(userId);
			contact.setCoreUserId(null);
			contact.setPresence(PresenceConverter.convert(-1));
		}
		return contact;
	}
	
	public static BeOnContact convert(UserId userId) {
		BeOnContact contact = new BeOnContact();

		StringBuilder display = new StringBuilder();
		
		if(userId != null) {
			contact.setFirstName("");
			contact.setLastName("");
			
			// Each part is zero-padded to at least four digits, e.g. WACN 12, region 3, agency 45,
			// user 6 give 0012:0003:0045:0006; longer values print in full.
			display.append(String.format("%04d", userId.getWacn())).append(':');
			display.append(String.format("%04d", userId.getRegionId())).append(':');
			display.append(String.format("%04d", userId.getAgencyId())).append(':');
			display.append(String.format("%04d", userId.getUserId()));
		
			contact.setNickName(display.toString());
			contact.setUserId(userId);
			contact.setPresence(PresenceConverter.convert(-1));
		}
		else {
			UserId unknowUserId = new UserId(-1,-1,-1,-1L);
			contact.setFirstName("");
			contact.setLastName("");
			contact.setNickName("Unknown");
			contact.setUserId(unknowUserId);
			contact.setPresence(PresenceConverter.convert(-1));
		}
		return contact;
	}
	
	public static com.bridenia.rf.bbptt.common.contact.BeOnContact convertBack(BeOnContact beOnContact) {
		com.bridenia.rf.bbptt.common.contact.BeOnContact contact = 
				new com.bridenia.rf.bbptt.common.contact.BeOnContact();
		
		if(beOnContact!=null){
			contact.setFirstName(beOnContact.getFirstName());
			contact.setLastName(beOnContact.getLastName());
			contact.setNickName(beOnContact.getNickName());
			contact.setUserId(UserConverter.convertBack(beOnContact.getUserId()));
			// -1 is the default presence index, replaced only when the source has a presence.
			contact.setPresenceIndex(-1);
			contact.setUeType(beOnContact.getUeType());
			if(beOnContact.getPresence()!=null){
				contact.setPresenceIndex(PresenceConverter.convertBack(beOnContact.getPresence()).getPresenceIndex());
			}
			if(beOnContact.getLocation() != null){
				contact.setLocation(
					LocationConverter.convertBack(beOnContact.getLocation()));
			}
		}
		else{
			UserId unknowUserId = new UserId(-1,-1,-1,-1L);
			contact.setFirstName("");
			contact.setLastName("");
			contact.setNickName("Unknown");
			contact.setUserId(UserConverter.convertBack(unknowUserId));
			contact.setPresenceIndex(-1);
		}
		return contact;
	}

}
