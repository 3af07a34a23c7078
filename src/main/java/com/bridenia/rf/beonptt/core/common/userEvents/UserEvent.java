/*
 * Holds the data shared by displayed events as mutable fields with getters and setters: database
 * id, kind, notification type, status, reason, source id, source and destination names, message,
 * and start and end times. Status, reason and notification type start at NO_STATUS, NO_REASON and
 * NT_NONE, so they are null only if a constructor or setter passes null. Equality and hashing
 * cover the id, kinds, source and texts but not the times. clone gives a field-by-field copy.
 * Times are shown in one fixed US-locale pattern.
 */
package com.bridenia.rf.beonptt.core.common.userEvents;

import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.types.NtType;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A single event for display in the client: who sent it to whom, when, its kind, status and reason,
 * and a message. The specific events (calls, texts, emergencies, locations, ...) extend it; a plain
 * UserEvent carries a notification (see {@link #getNtType()}).
 */
public class UserEvent implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Abbreviated month, day and 12-hour time with seconds and AM/PM, with no year. For example,
     * 14:05:09 on 3 March prints as "Mar 3 2:05:09 PM".
     */
    private static final String DATE_TIME_FORMAT = "MMM d h:mm:ss a";

    /**
     * Stays 0 until setDbId is called. It is part of equals and hashCode, so the same event with
     * and without an id set compares unequal.
     */
    private long dbId;
    private UserEventTypes eventType;
    private NtType ntType = NtType.NT_NONE;
    private BeOnStatusCodes eventStatus = BeOnStatusCodes.NO_STATUS;
    private BeOnStatusCodes eventReason = BeOnStatusCodes.NO_REASON;
    private UserId sourceUserId;
    private String sourceName;
    private String destName;
    private String message;
    /**
     * Protected, so subclasses can set the times directly. Neither time takes part in equals or
     * hashCode.
     */
    protected long startTimeMsec;
    protected long endTimeMsec;

    public UserEvent() {
    }

    public UserEvent(long startTimeMsec, UserEventTypes type) {
        this.startTimeMsec = startTimeMsec;
        this.eventType = type;
    }

    /**
     * Leaves eventType null and sets only the start time, notification type, status and reason.
     */
    public UserEvent(long startTimeMsec, NtType ntType, BeOnStatusCodes status, BeOnStatusCodes reason) {
        this.startTimeMsec = startTimeMsec;
        this.ntType = ntType;
        this.eventStatus = status;
        this.eventReason = reason;
    }

    /**
     * Formats a time in milliseconds the way events show their times.
     */
    public static String getFormattedDate(long msec) {
        // A new SimpleDateFormat is built on each call, since one instance cannot be shared across
        // threads. The JVM's default time zone applies.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date(msec));
    }

    public String getFormattedStartTime() {
        // Goes through getStartTimeMsec, so a subclass that overrides it also changes the shown
        // time.
        return getFormattedDate(getStartTimeMsec());
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public UserEventTypes getEventType() {
        return eventType;
    }

    public void setEventType(UserEventTypes eventType) {
        this.eventType = eventType;
    }

    public NtType getNtType() {
        return ntType;
    }

    public void setNtType(NtType ntType) {
        this.ntType = ntType;
    }

    public BeOnStatusCodes getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(BeOnStatusCodes eventStatus) {
        this.eventStatus = eventStatus;
    }

    public BeOnStatusCodes getEventReason() {
        return eventReason;
    }

    public void setEventReason(BeOnStatusCodes eventReason) {
        this.eventReason = eventReason;
    }

    public UserId getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(UserId sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getStartTimeMsec() {
        return startTimeMsec;
    }

    public void setStartTimeMsec(long startTimeMsec) {
        this.startTimeMsec = startTimeMsec;
    }

    public long getEndTimeMSec() {
        return endTimeMsec;
    }

    public void setEndTimeMSec(long endTimeMsec) {
        this.endTimeMsec = endTimeMsec;
    }

    /**
     * A field-by-field copy; subclasses return their own copies.
     */
    @Override
    public UserEvent clone() {
        try {
            // Object.clone copies each field as it stands, so referenced objects such as
            // sourceUserId are shared with the copy. The copy has the runtime class of the
            // original.
            return (UserEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be thrown because the class implements Cloneable, so it surfaces as an error
            // instead of being declared.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Leaves out endTimeMsec and prints the start time as raw milliseconds.
        return getClass().getSimpleName() +
               ":dbId=" + dbId +
               ",eventType=" + eventType +
               ",ntType=" + ntType +
               ",eventStatus=" + eventStatus +
               ",eventReason=" + eventReason +
               ",sourceUserId=" + sourceUserId +
               ",sourceName=" + sourceName +
               ",destName=" + destName +
               ",message=" + message +
               ",startTimeMsec=" + startTimeMsec;
    }

    /**
     * The times are left out, as in equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR of its high and low halves, as Long.hashCode
        // does. For example, dbId 5 contributes 5.
        result = prime * result + (int) (dbId ^ (dbId >>> 32));
        result = prime * result + ((eventType == null) ? 0 : eventType.hashCode());
        result = prime * result + ((ntType == null) ? 0 : ntType.hashCode());
        result = prime * result + ((eventStatus == null) ? 0 : eventStatus.hashCode());
        result = prime * result + ((eventReason == null) ? 0 : eventReason.hashCode());
        result = prime * result + ((sourceUserId == null) ? 0 : sourceUserId.hashCode());
        result = prime * result + ((sourceName == null) ? 0 : sourceName.hashCode());
        result = prime * result + ((destName == null) ? 0 : destName.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        return result;
    }

    /**
     * Events are equal when they are of the same class and agree in id, kind, status, reason,
     * source, names and message; their times are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        UserEvent other = (UserEvent) obj;
        // The enum-typed fields are compared with ==, and the object fields go through equal.
        return dbId == other.dbId
                && eventType == other.eventType
                && ntType == other.ntType
                && eventStatus == other.eventStatus
                && eventReason == other.eventReason
                && equal(sourceUserId, other.sourceUserId)
                && equal(sourceName, other.sourceName)
                && equal(destName, other.destName)
                && equal(message, other.message);
    }

    /**
     * Two nulls match, a null and a value do not, and otherwise a.equals(b) decides.
     */
    private static boolean equal(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }
}
