/*
 * Converts user identities between the core BeOnUserId, the transfer UserId and a colon-separated
 * string.
 */
package app.lib.converters;

import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.lips.transferobject.client.UserId;

public class UserConverter {

	public static UserId convert(BeOnUserId userId) {
		return new UserId(userId.getRegion(), userId.getAgency(), userId.getUser(), userId.getWacn());
	}

	public static BeOnUserId convertBack(UserId userId) {
		// Null passes through as null, and the WACN is narrowed with an int cast.
		if(userId == null) return null;
		BeOnUserId bOnUserId = new BeOnUserId();
		bOnUserId.setRegion(userId.getRegionId());
		bOnUserId.setAgency(userId.getAgencyId());
		bOnUserId.setUser(userId.getUserId());
		bOnUserId.setWacn((int) userId.getWacn());
		return bOnUserId;
	}


	/**
	 * Expects at least four colon-separated decimal integers, for example "1:2:3:4". Fewer parts
	 * throw ArrayIndexOutOfBoundsException, non-numeric parts throw NumberFormatException, and
	 * extra parts are ignored.
	 */
	public static BeOnUserId fromString(String userId) {
		String[] userIdParts = userId.split(":");
		return new BeOnUserId(Integer.valueOf(userIdParts[0]), Integer.valueOf(userIdParts[1]), Integer.valueOf(userIdParts[2]), Integer.valueOf(userIdParts[3]));
	}


}
