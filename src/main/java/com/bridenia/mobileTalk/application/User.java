package com.bridenia.mobileTalk.application;

import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;

public class User
{
    /**
     * Set the registered/connected user
     */
    public static void setMe(BeOnUserId targetMe)
    {
        // A null id leaves the current user unchanged.
        if (targetMe != null)
        {
            registeredUser = new BeOnUser(targetMe, "Me");
            // Marks this as provisional so getMe asks the core for the real user next time.
            isTemporaryUserId = true;
        }
    }

    /**
     * Check if the given BeOnUser is the current user
     *
     * @return true if the given BeOnUser is the current user, false if not
     */
    public static boolean isMe(BeOnUser user)
    {
        if (user == null)
        {
            return false;
        }
        // Lazily fills the cache from the core. If the lookup fails, nothing is cached and the
        // next call asks the core again.
        if (registeredUser == null)
        {
            BeOnUser possibleUser = new BeOnUser();
            if (Core.instance().getCurrentUser(possibleUser) == IBbPttCore.Status.STATUS_SUCCESS)
            {
                registeredUser = possibleUser;
                // Identity is the user, wacn, region and agency tuple, compared with ==; the name
                // is ignored.
                if (registeredUser.getUser() == user.getUser()
                        && registeredUser.getWacn() == user.getWacn()
                        && registeredUser.getRegion() == user.getRegion()
                        && registeredUser.getAgency() == user.getAgency())
                    return true;
            }
            return false;
        }

        if (registeredUser.getUser() == user.getUser()
                && registeredUser.getWacn() == user.getWacn()
                && registeredUser.getRegion() == user.getRegion()
                && registeredUser.getAgency() == user.getAgency())
            return true;

        return false;
    }

    /**
     * Check if the given BeOnUserId is the current user
     *
     * @return true if the given BeOnUserId is the current user, false if not
     */
    public static boolean isMe(BeOnUserId user)
    {
        if (user == null)
        {
            return false;
        }
        // Same lazy fill and comparison as the BeOnUser overload, including caching nothing
        // on failure.
        if (registeredUser == null)
        {
            BeOnUser possibleUser = new BeOnUser();
            if (Core.instance().getCurrentUser(possibleUser) == IBbPttCore.Status.STATUS_SUCCESS)
            {
                registeredUser = possibleUser;
                if (registeredUser.getUser() == user.getUser()
                        && registeredUser.getWacn() == user.getWacn()
                        && registeredUser.getRegion() == user.getRegion()
                        && registeredUser.getAgency() == user.getAgency())
                    return true;
            }
            return false;
        }

        if (registeredUser.getUser() == user.getUser()
                && registeredUser.getWacn() == user.getWacn()
                && registeredUser.getRegion() == user.getRegion()
                && registeredUser.getAgency() == user.getAgency())
            return true;

        return false;
    }

    /**
     * Get the BeOnUser that is me (the current connected user)
     *
     * @return the BeOnUser that is me
     */
    public static BeOnUser getMe()
    {
        // Re-queries the core while the user is missing or provisional; on failure the previous
        // value, possibly null, is returned.
        if (registeredUser == null || isTemporaryUserId)
        {
            BeOnUser possibleUser = new BeOnUser();
            if (Core.instance().getCurrentUser(possibleUser) == IBbPttCore.Status.STATUS_SUCCESS)
            {
                registeredUser = possibleUser;
                isTemporaryUserId = false;
            }
        }

        return registeredUser;
    }

    /**
     * Get the BeOnContact of the current user
     *
     * @return the contact for this PD
     */
    public static BeOnContact getMeContact()
    {
        // getMe may query the core up to three times here; contact falls back to a placeholder
        // when no user or no contact is found.
        BeOnContact contact = Core.contactManager().getContact(getMe());
        if (getMe() == null || contact == null)
        {
            BeOnUser tempMe = User.getMe();
            contact = new BeOnContact();
            contact.setFirstName("");
            contact.setLastName("");
            // Nickname comes from the user's name, or "Unknown" when there is no user, in which
            // case the user id is set to null.
            contact.setNickName(tempMe != null ? tempMe.getName() : "Unknown");
            contact.setUserId(tempMe);
        }
        return contact;
    }

    /**
     * Volatile gives visibility only; check-then-set sequences in this class are not atomic.
     */
    private static volatile BeOnUser registeredUser;
    private static volatile boolean isTemporaryUserId;

}
