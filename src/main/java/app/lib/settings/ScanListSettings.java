package app.lib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanListSettings {
    // ----------------------------------------------------------------------------------------------------------------
    // Important Variables
    // UserSetting
    // ------------------------------
    public static final String ISSCANENABLEDLABEL = "scanningGroupsEnabled";
    public static final String SCANMASKGROUPLABEL = "scanMaskGroupMap";
    public static final String TRUSTSCANLABEL = "trustScanMap";
    // ------------------------------
    // PUBLIC STATIC INTEGERS
    // AKA "Magic Variables"
    // ------------------------------
    public static final int DEFAULT_SCANLIST_MASK = -1; // (All Bits Set for a 32bit signed int)
    public static final int USER_SET_SCANLIST = 1;
    public static final int USER_REQUESTED_EDIT = 0;
    public static final int NEVER_EDITED_SCANLIST = -1;
    // ------------------------------
    // Private Static Structures / Containers
    // THE MAIN STRUCTURE
    // ------------------------------
    /**
     * Key: String form of a Profile ID
     * Value: String form of the scanlist mask for that profile
     */
    private static HashMap<String, String> scanMasks = new HashMap<>();
    // Voice group id -> whether the group is enabled in the active profile's scan list
    private static SparseArray<Boolean> enabledMasks = new SparseArray<>();
    // Profile ID -> trust scanlist value, both in string form
    private static HashMap<String, String> trustedScanList = new HashMap<>();

    public static Boolean isScanningEnabled = true; // default to enabling it all

    // ------------------------------
    // Add / Remove Block Count Functions

    /**
     * Stores the scanlist mask for the active profile.
     *
     * @param beonGroupsMask the scanlist mask to store
     */
    public static synchronized void addToScanListMap(int beonGroupsMask) {
        // Keys by the active profile id, so the active profile has to be chosen before this is
        // called.
        scanMasks.put(Integer.toString(BeOnPersonality.getInstance().getActiveProfileId()), Integer.toString(beonGroupsMask));
    }

    /**
     * Gets / or retrieves the ScanList Mask for this current "Active" Personality
     *
     * @return int - The last saved ScanList Mask, or DEFAULT_SCANLIST_MASK if a scanList mask
     * has not yet been determined.
     */
    public static int getScanListMaskForThisPersonality() {
        if (scanMasks != null && !scanMasks.isEmpty()) {
            // ------------------------------
            // Search the HashMap for the last saved scanMask and return it.
            String scanMaskString = scanMasks.get(Integer.toString(BeOnPersonality.getInstance().getActiveProfileId()));
            if (scanMaskString != null && !scanMaskString.isEmpty()) {
                // A stored string that is not a decimal int throws NumberFormatException to the
                // caller instead of falling back to the default.
                return Integer.parseInt(scanMaskString);
            }
        }
        // We haven't set a scanlist mask for this profile, so return an int of NEVER_EDITED_SCANLIST
        return NEVER_EDITED_SCANLIST;
    }

    /**
     * Grabs the appropriate boolean value from our scanMaskMap for our active profile.
     *
     * @param id voice group id
     * @return true if the group is enabled in the scan list, false otherwise or if unknown
     */
    public static boolean isGroupInScanListEnabled(int id) {
        // A group id missing from the array, for example before updateScanMaskMapForProfile runs,
        // reads as not enabled.
        if (enabledMasks != null && enabledMasks.get(id) != null) {
            return enabledMasks.get(id).booleanValue();
        }
        return false;
    }

    /**
     * Rebuilds the enabled state of each group from the stored scanlist mask of the active profile.
     *
     * @param listBeonGroups groups to evaluate, or null to use all groups of the active personality
     */
    public static void updateScanMaskMapForProfile(List<BeOnGroup> listBeonGroups) {
        // The Array should be cleared if it isn't empty.
        enabledMasks.clear();

        if (listBeonGroups == null) {
            listBeonGroups = BeOnPersonality.getInstance().getAllGroups();
        }
        // - Find a value in the scanlistmaskmap
        // - That's this personalities ID
        // - If we find that, great set the content to the value of that stored mask.
        String id = Integer.toString(BeOnPersonality.getInstance().getActiveProfileId());
        String mask = scanMasks.get(id);
        if (mask != null && !mask.isEmpty()) {
            int maskInt = Integer.parseInt(mask);

            // Now - Recalculate the Bools for the group's list into our enabledGroups
            // The group's position in the list is the index into the bitfield
            if (maskInt < 0) {
                // Only a negative mask is applied; zero or a positive mask leaves every group
                // unset, so isGroupInScanListEnabled returns false for all of them.
                for (int idx = 0; idx < listBeonGroups.size(); idx++) {
                    BeOnGroup group = listBeonGroups.get(idx);
                    // Bit idx of the mask decides the group at list position idx, so reordering
                    // the list changes which groups are enabled. Java masks the shift to five
                    // bits, so positions 32 and up reuse bits 0 to 31.
                    if (((maskInt >> idx) & 1) == 1) {
                        enabledMasks.put((int) group.getGroupId().getVoiceGroupId(), true);
                    } else {
                        enabledMasks.put((int) group.getGroupId().getVoiceGroupId(), false);
                    }
                }
            }
        }
    }

    // ------------------------------
    // "Magic" Math
    // ------------------------------

    /**
     * Builds a scanlist mask with all bits set except those of the groups in the given list,
     * indexed by their position among all groups of the active personality.
     */
    public static int makeScanListMask(List<BeOnGroup> userListBeonGroups) {

        // Starts with every bit set, so a group that is not in the user list stays enabled, and an
        // empty user list returns -1.
        int mask = 0xFFFFFFFF;
        int idx = 0;
        for (BeOnGroup tempGroup : BeOnPersonality.getInstance().getAllGroups()) {

            // Matches groups with contains, so it relies on how BeOnGroup defines equality; a
            // shift past 31 positions wraps onto a lower bit.
            if (userListBeonGroups.contains(tempGroup)) {
                // Clears the bit at this group's position among all groups. Example: with a user
                // list holding the groups at positions 0 and 2, the mask goes from 0xFFFFFFFF to
                // 0xFFFFFFFA, which is -6.
                mask = mask & ~(1 << idx);
            }

            // Next
            idx++;
        }
        return mask;
    }

    // ------------------------------
    // Scanlist Trust/Local Management
    // ------------------------------

    /**
     * Fetches the trust scanlist value stored in "trustedScanList" for a profile.
     *
     * @param activeProfileId
     * @return int - the last saved applicable trust scanlist value, or NEVER_EDITED_SCANLIST if none.
     */
    private static int getTrustScanValueforProfile(int activeProfileId) {
        if (trustedScanList.containsKey(Integer.toString(activeProfileId))) {
            // A stored value that is not a decimal int makes parseInt throw NumberFormatException
            // here.
            return Integer.parseInt(trustedScanList.get(Integer.toString(activeProfileId)));
        }
        return NEVER_EDITED_SCANLIST;
    }

    /**
     * Stores the trust scanlist value for a profile.
     *
     * @param profileId Profile ID
     * @param result trust scanlist value
     */
    public static synchronized void setTrustScanlistPassedForProfile(int profileId, int result) {
        if (trustedScanList == null) {
            trustedScanList = new HashMap<>();
        }
        trustedScanList.put(Integer.toString(profileId), Integer.toString(result));
    }

    /**
     * Tells whether the scanlist result should be trusted for a profile.
     *
     * @param profileId Profile ID
     * @return boolean - true if the stored trust value is below USER_SET_SCANLIST
     */
    public static boolean weShouldTrustScanResultForProfile(int profileId) {
        int trustValue = getTrustScanValueforProfile(profileId);
        // Only a stored value of 0 or below is trusted. NEVER_EDITED_SCANLIST (-1) and
        // USER_REQUESTED_EDIT (0) both count as trusted; USER_SET_SCANLIST (1) does not.
        return trustValue < 1;
    }

    // ------------------------------
    // Share Pref Import / Export

    /**
     * Stores the scan masks, trust values and scanning flag in the default shared preferences.
     */
    public static synchronized void save(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor spEditor = sp.edit();

        // Both maps hold only strings, so each JSONObject serializes to a flat object of string
        // pairs that load can read back.
        JSONObject jsonObject = new JSONObject(scanMasks);
        spEditor.putString(SCANMASKGROUPLABEL, jsonObject.toString());

        jsonObject = new JSONObject(trustedScanList);
        spEditor.putString(TRUSTSCANLABEL, jsonObject.toString());

        spEditor.putString(ISSCANENABLEDLABEL, isScanningEnabled.toString());

        // apply writes to disk asynchronously, so a crash right after save can lose this write.
        spEditor.apply();
    }

    /**
     * Restores the state written by save. Entries are merged into the maps already in memory and
     * are not replaced.
     */
    public static synchronized void load(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // This one is a mess, we want to read in the scanlistMaskMap
        // - First get the string of json
        // - create a json object out of it
        // - make sure it isn't null
        // - stash it in the local scanMaskMap
        try {
            String jsonString = sp.getString(SCANMASKGROUPLABEL, "");
            if (!jsonString.isEmpty()) {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != JSONObject.NULL) {
                    Iterator<String> keys = jsonObject.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        // toString accepts both string and numeric JSON values, so a mask stored
                        // as a number still loads.
                        String value = jsonObject.get(key).toString();
                        scanMasks.put(key, value);
                    }
                }
            }

            jsonString = sp.getString(TRUSTSCANLABEL, "");
            if (!jsonString.isEmpty()) {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != JSONObject.NULL) {
                    Iterator<String> keys = jsonObject.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        // A non-numeric key or value throws NumberFormatException, which the
                        // JSONException handler below does not catch.
                        Integer profileId = Integer.parseInt(key);
                        Integer result = Integer.parseInt(jsonObject.get(key).toString());
                        setTrustScanlistPassedForProfile(profileId, result);
                    }
                }
            }

            try {
                // A missing key keeps the current value. Any text other than "true"
                // (case-insensitive) parses to false.
                isScanningEnabled = Boolean.parseBoolean(sp.getString(ISSCANENABLEDLABEL, isScanningEnabled.toString()));
            } catch (Exception e) {
                //do nothing
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
