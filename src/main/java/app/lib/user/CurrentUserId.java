/*
 * Builds a UserId from the same four parts (region, agency, user, wacn), taken from stored
 * properties, a BeOnUser or a BeOnUserId.
 */
package app.lib.user;

import app.lib.settings.Property;

import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * Utility class for building UserId instances for the current user.
 */
public class CurrentUserId {
    /**
     * Each property string is parsed as a decimal int, so a value that is not a number throws
     * NumberFormatException and no UserId is built.
     */
    public static UserId create() {
        return new UserId(
            Integer.parseInt(Property.Region.value.getString()),
            Integer.parseInt(Property.Agency.value.getString()),
            Integer.parseInt(Property.User.value.getString()),
            Integer.parseInt(Property.Wacn.value.getString())
        );
    }

    public static UserId create(BeOnUser user){
        return new UserId(user.getRegion(), user.getAgency(), user.getUser(), user.getWacn());
    }

    public static UserId create(BeOnUserId userId){
        return new UserId(userId.getRegion(), userId.getAgency(), userId.getUser(), userId.getWacn());
    }
}
