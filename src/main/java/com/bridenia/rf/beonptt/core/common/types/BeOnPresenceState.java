/*
 * Holds one presence state as a value object: a primary and a secondary state id, a display
 * string, a selectable flag, a status-message class id and a database id. Equality and hashing
 * read only the primary id, the secondary id and the message class id, so two states that differ
 * only in text, selectable flag or database id are equal and hash alike. clone builds a fresh
 * instance through the setters and copies every field except the database id, which stays -1 in
 * the copy.
 */
package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.rf.beon.logger.Logger;

import java.io.Serializable;

public class BeOnPresenceState implements Serializable, Cloneable {

    // BeOn presence state values
    public static final int ONLINE = 2;
    public static final int SILENT = 3;
    public static final int BUSY = 4;
    public static final int DO_NOT_DISTURB = 5;
    public static final int OFFLINE = 1;
    public static final int ICALL_NORMAL = 6;
    public static final int ICALL_EM = 7;

    public static final String ONLINE_TEXT = "Online";
    public static final String SILENT_TEXT = "Silent";
    public static final String BUSY_TEXT = "Busy";
    /**
     * NICAL_TEXT and EICAL_TEXT hold the same text, so both in-call states show the same label.
     */
    public static final String NICAL_TEXT = "In Call";
    public static final String EICAL_TEXT = "In Call";
    public static final String OFFLINE_TEXT = "Offline";
    public static final String AVAILABLE_TEXT = "Available";

    public static final long DEFAULT_CLASS_ID = 0x2;

    /**
     * No constructor sets this; it stays -1 until setDbId is called.
     */
    private int dbId = -1;
    private int primaryStateId = -1;
    private int secondaryStateId = -1;

    private String presenceStr = null;
    private boolean selectable = false;
    private long statusMessageClassId = -1;

    private static final long serialVersionUID = -6340957420450612860L;
    private static final Logger logger = Logger.getLogger("BeOnPresenceState");

    public BeOnPresenceState() {
    }

    /**
     * Sets every field except dbId, which keeps its -1 default.
     */
    public BeOnPresenceState(int inPrimaryId, int inSecondaryId,
            String inPresenceStr, boolean inSelectable,
            long inMessageClassId) {
        primaryStateId = inPrimaryId;
        secondaryStateId = inSecondaryId;
        presenceStr = inPresenceStr;
        selectable = inSelectable;
        statusMessageClassId = inMessageClassId;
    }

    /**
     * Leaves statusMessageClassId at -1 as well as dbId, and that -1 takes part in equals and
     * hashCode.
     */
    public BeOnPresenceState(int inPrimaryId, int inSecondaryId,
            String inPresenceStr, boolean inSelectable) {
        primaryStateId = inPrimaryId;
        secondaryStateId = inSecondaryId;
        presenceStr = inPresenceStr;
        selectable = inSelectable;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbid) {
        this.dbId = dbid;

    }

    public int getPrimaryStateId() {
        return primaryStateId;
    }

    public void setPrimaryStateId(int primaryStateId) {
        this.primaryStateId = primaryStateId;

    }

    public int getSecondaryStateId() {
        return secondaryStateId;
    }

    public void setSecondaryStateId(int secondaryStateId) {
        this.secondaryStateId = secondaryStateId;

    }

    public String getPresenceStr() {
        return presenceStr;
    }

    public void setPresenceStr(String presenceStr) {
        this.presenceStr = presenceStr;

    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;

    }

    public long getStatusMessageClassId() {
        return statusMessageClassId;
    }

    public void setStatusMessageClassId(long unitId) {
        statusMessageClassId = unitId;

    }

    /**
     * Uses the same three fields as equals, so equal states always get the same hash.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + primaryStateId;
        result = prime * result + secondaryStateId;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves; for the default -1,
        // -1L >>> 32 is 0x00000000FFFFFFFF, the XOR gives 0xFFFFFFFF00000000, and the int cast
        // keeps the low half, 0.
        result = prime * result + (int) (statusMessageClassId ^ (statusMessageClassId >>> 32));

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // BeOnPresenceState.
        if (getClass() != obj.getClass())
            return false;
        BeOnPresenceState other = (BeOnPresenceState) obj;
        if (primaryStateId != other.primaryStateId)
            return false;
        if (secondaryStateId != other.secondaryStateId)
            return false;
        if (statusMessageClassId != other.statusMessageClassId)
            return false;

        return true;
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();

        // A null presenceStr is appended as the text "null".
        string.append(presenceStr);
        string.append("[");
        string.append("sysId=").append(primaryStateId);
        string.append(",").append("agencyId=").append(secondaryStateId);
        string.append(",").append("selectable=").append(selectable);
        string.append(statusMessageClassId);
        string.append("]");

        return string.toString();
    }

    @Override
    public BeOnPresenceState clone() {
        // Built with the no-arg constructor rather than super.clone, so the result is always
        // exactly a BeOnPresenceState.
        BeOnPresenceState result = new BeOnPresenceState();
        try {
            result.setPresenceStr(getPresenceStr());
            result.setPrimaryStateId(getPrimaryStateId());
            result.setSecondaryStateId(getSecondaryStateId());
            result.setSelectable(isSelectable());
            result.setStatusMessageClassId(getStatusMessageClassId());
        } catch (Exception e) {
            logger.error(e.toString());
        }
        return result;
    }
}
