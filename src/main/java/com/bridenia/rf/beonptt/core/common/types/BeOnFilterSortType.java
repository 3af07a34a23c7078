package com.bridenia.rf.beonptt.core.common.types;

/**
 * Implementation class to store the Filtering and Sorting Types for the history
 * and the contact list.
 */
public class BeOnFilterSortType
{
    /**
     * Contact Sorting Types
     */
    public enum ContactSortType
    {
        /**
         * The trailing numbers match each constant's ordinal(). Reordering or inserting constants
         * changes those ordinals.
         */
        CS_DISPLAYNAME,         // 0
        CS_FIRSTNAME,           // 1
        CS_LASTNAME,            // 2
        CS_ID,                  // 3
        CS_PRESENCE,            // 4
        CS_SELECTED,            // 5
        CS_NONE                 // 6
    }

    /**
     * Call History Filter Types
     */
    public enum HistoryFilterType
    {
        /**
         * The trailing numbers match each constant's ordinal(). Keep the order stable if ordinals
         * are stored or compared.
         */
        HF_ALL,     // 0
        HF_CALLS,   // 1
        HF_TEXTS,   // 2
        HF_DISTRESS // 3
    }
}
