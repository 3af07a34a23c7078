package com.bridenia.rf.beonptt.core.common.util;

import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a string are not.
     */
    public static boolean checkStringsEqual(String a, String b) {
        return (a == null) ? b == null : a.equals(b);
    }

    /**
     * The key of a user, e.g. for map waypoints: the same text as
     * {@link BeOnUtilities#convertUserIdToFormattedString(UserId)}.
     */
    public static String convertUserIdToString(UserId userId) {
        // Delegates so both produce identical keys. Changing that format changes these keys too.
        return BeOnUtilities.convertUserIdToFormattedString(userId);
    }
}
