/*
 * Hands out increasing integers that persist in the default shared preferences, so the sequence
 * continues across restarts.
 */
package app.lib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ReferenceCounter {

    private static int reference = -1;
    private static final String KEY = "reference.counter";

    public static int reference(Context context) {

        // The -1 start value marks the count as not yet loaded; the first call reads the stored
        // value, or 0 when none exists.
        if (reference < 0) reference = initReference(context);

        // Returns the value before incrementing and stores the next one: a stored 5 yields 5 and
        // saves 6.
        int next = reference++;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(KEY, reference);
        editor.commit();

        return next;
    }

    private static int initReference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, 0);
    }
}
