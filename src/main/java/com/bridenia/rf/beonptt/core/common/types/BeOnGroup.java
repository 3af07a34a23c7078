package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Class that represents a group.
 * 
 *
 */
public class BeOnGroup implements Comparable<Object>, Serializable, Cloneable
{
    /**
     * Enum for group scan priority.
     */
    public static enum GroupScanPriority
    {
        SCAN_PRIORITY_NONE,
        SCAN_PRIORITY_ONE,
        SCAN_PRIORITY_TWO,
        SCAN_PRIORITY_THREE,
    };
    
    /**
     * Enum for patching and simulselect type.
     */
    public static enum GroupPatchSSType    
    {
        PATCHSS_PATCH,
        PATCHSS_GROUP_SIMULSELECT,
        PATCHSS_USER_SIMULSELECT,
        PATCHSS_NONE,
    };

    /**
     * Enum for text reports for group settings
     */
    public enum GroupTextReportType
    {
        /**
         * The short codes are spaced by 50, and lookup by range depends on that order: below 100
         * is NONE, 100 to 149 is ONE, 150 and above is COUNT.
         */
        REPORT_NONE((short)50),
        REPORT_ONE((short)100),
        REPORT_COUNT((short)150);

        private short GroupTextReportType;
        /**
         * Keyed by the short code. The static block fills it once, when the enum class is loaded.
         */
        private static final Map<Short,GroupTextReportType> lookup = new HashMap<>();

        //Populate the lookup table on loading
        static
        {
            for (GroupTextReportType s : EnumSet.allOf(GroupTextReportType.class))
                lookup.put(s.getShort(), s);
        }

        GroupTextReportType(short type)
        {
            GroupTextReportType = type;
        }

        /**
         * Getter to get the value stored in the enum as a Short
         * @return - returns a Short value of the enum
         */
        public short getShort()
        {
            return this.GroupTextReportType;
        }

        /**
         * Function that converts a received textReportType in the short format and returns a
         * equivalent Enum representation of it. Values that match no type are mapped by range.
         * @param type - each of the types from the enum in Short form
         * @return - the matching enum type, else the type for the range the value falls in
         */
        public static GroupTextReportType getVGroupTextReportType(short type)
        {
            // An exact code hit is returned as is. Other values fall into a band: 120 gives
            // REPORT_ONE, 200 gives REPORT_COUNT, and 0 or any negative value gives REPORT_NONE.
            GroupTextReportType textReportType = lookup.get(type);
            //if it is a valid enum type, return the type
            if(textReportType != null)
            {
                return lookup.get(type);
            }
            else if(type >= 150)
            {
                return REPORT_COUNT;
            }
            else if(type >= 100 && type < 150)
            {
                return REPORT_ONE;
            }
            else
            {
                //The default falls back is report none
                return REPORT_NONE;
            }

        }
    }

    
    private static final long serialVersionUID = 3059756295473779745L;
    
    /** LIPS group id representation. */
    private VoiceGroupId groupId = null;
    /** BeOnPTT Core group id representation. */
    private BeOnGroupId coreGroupId = null;
    /** Flag indicating if the group is default emergency group */
    private boolean defaultEmergencyGroup = false;
    /** Flag indicating if the group is emergency group */
    private boolean emergencyDeclarable = false;
    /** The scan priority for the group. */
    private GroupScanPriority scanPriority = GroupScanPriority.SCAN_PRIORITY_NONE;
    /** Flag indicating if the user is a supervisor or not. */
    private boolean supervisor = false;
    /** The name of the group. */
    private String name = null;
    /** The TCA. */
    private short talkerClass = 1;
    /** Flag indicating the group is confirmed. */
    private boolean confirmed = false; 
    /** Name of the patch/simselect group */
    private String patchSSName = null;
    /** Name of the patch/simselect type */
    private GroupPatchSSType patchSSType = GroupPatchSSType.PATCHSS_NONE;
    /** Name of the patch/simselect group id */
    private VoiceGroupId patchSSId = null;
    /** Group Text Message report type*/
    private GroupTextReportType groupTextReport = GroupTextReportType.REPORT_NONE;
    /** Database id of the group */
    private int dbid;

    /** Hang timer. */
    private long hangTimer;
    
    public BeOnGroup()
    {
    }
    
    /**
     * Copy Constructor.
     */
    public BeOnGroup(BeOnGroup other)
    {
        // The source must have a non-null group id and report type, or this constructor throws.
        // The talker class is not copied. It ends up 2 if the source is a supervisor, otherwise
        // the field default of 1.
        this.setName(other.getName());
        this.setGroupId(new VoiceGroupId(other.getGroupId().getVoiceGroupId()));
        this.setEmergencyDeclarable(other.isEmergencyDeclarable());
        this.setDefaultEmergency(other.isDefaultEmergency());
        this.setSupervisor(other.isSupervisor());
        this.setScanPriority(other.getScanPriority());
        this.setHangTimer(other.getHangTimer());
        this.setConfirmed(other.isConfirmed());
        this.setDbId(other.getDbId());
        // Only copy if we have a non-null patchSSId.
        if (other.getPatchSSId() != null)
        {
            // A new VoiceGroupId is built from the id value, so the copy does not share the id
            // object with the source.
            this.setPatchSSId(new VoiceGroupId(other.getPatchSSId().getVoiceGroupId()));
        }
        this.setPatchSSName(other.getPatchSSName());
        this.setPatchSSType(other.getPatchSSType());
        //null out the core id for new copy.
        this.setCoreGroupId(null);

        // Set the group Text Report Selection
        this.setGroupTextMessageReportType(other.getGroupTextMessageReportType().getShort());
    }

    /** Constructor. */
    public BeOnGroup(VoiceGroupId id)
    {
        // Wraps the value in a new VoiceGroupId rather than keeping the caller's instance. A null
        // id throws.
        this.setGroupId(new VoiceGroupId(id.getVoiceGroupId()));
    }
    
    public BeOnGroup clone()
    {
        // Starts from a fresh object, so the clone's talker class comes only from setSupervisor.
        BeOnGroup groupClone = new BeOnGroup();
        groupClone.setDefaultEmergency(this.defaultEmergencyGroup);
        groupClone.setEmergencyDeclarable(this.emergencyDeclarable);
        // Throws if this group has no group id.
        groupClone.setGroupId(new VoiceGroupId(this.groupId.getVoiceGroupId()));
        groupClone.setHangTimer(this.hangTimer);
        groupClone.setDbId(this.dbid);
        groupClone.setName(this.name);
        groupClone.setScanPriority(this.scanPriority);
        groupClone.setSupervisor(this.supervisor);
        groupClone.setConfirmed(this.isConfirmed());
        if (this.getPatchSSId() != null)
        {
            groupClone.setPatchSSId(new VoiceGroupId(this.getPatchSSId().getVoiceGroupId()));
        }
        groupClone.setPatchSSName(this.getPatchSSName());
        groupClone.setPatchSSType(this.getPatchSSType());
        groupClone.setGroupTextMessageReportType(this.getGroupTextMessageReportType().getShort());
        groupClone.setCoreGroupId(this.getCoreGroupId());

        return groupClone;
    }
    
    /**
     * Uses only groupId, in step with equals, so groups with the same id hash alike whatever their
     * other fields hold.
     */
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        // Two groups are equal exactly when their group ids are equal, or both ids are null. Name,
        // flags and priority are ignored.
        BeOnGroup other = (BeOnGroup) obj;
        if (groupId == null)
        {
            if (other.groupId != null)
            {
                return false;
            }
        }
        else if (!groupId.equals(other.groupId))
        {
            return false;
        }
        return true;
    }

    /** Gets the VoiceGroupId. */
    public VoiceGroupId getGroupId()
    {
        return groupId;
    }

    /** Sets the VoiceGroupId. */
    public void setGroupId(VoiceGroupId id)
    {
        this.groupId = id;
    }

    /** Determines whether this group is a "default emergency" group. */
    public boolean isDefaultEmergency()
    {
        return this.defaultEmergencyGroup;
    }

    /** Sets the "default emergency" status of this group. */
    public void setDefaultEmergency(boolean d)
    {
        this.defaultEmergencyGroup = d;
    }

    /** Determines whether this group supports declarable emergencies. */
    public boolean isEmergencyDeclarable()
    {
        return this.emergencyDeclarable;
    }

    /** Set the "emergencyDeclarable" flag. */
    public void setEmergencyDeclarable(boolean h)
    {
        this.emergencyDeclarable = h;
    }

    /** Gets the group name. */
    public String getName()
    {
        return this.name;
    }

    /** Sets the name. */
    public void setName(String n)
    {
        this.name = n;
    }

    /** Gets the group scan priority. */
    public GroupScanPriority getScanPriority()
    {
        return this.scanPriority;
    }

    /** Sets the group scan priority. */
    public void setScanPriority(GroupScanPriority gp)
    {
        this.scanPriority = gp;
    }

    /** Determines whether this group is a supervisor group. */
    public boolean isSupervisor()
    {
        return supervisor;
    }
    
    /** Sets the supervisor. */
    public void setSupervisor(boolean s)
    {
        // Setting supervisor to true also forces the talker class to 2. Setting it false leaves
        // the talker class unchanged.
        supervisor = s;
        if (s)
        {
            this.setTalkerClass((short)2); //automatically set TCA to 2 if supervisor
        }
    }

    /** Gets the hang timer. */
    public long getHangTimer()
    {
        return this.hangTimer;
    }

    /** Sets the hang timer. */
    public void setHangTimer(long h)
    {
        this.hangTimer = h;
    }

    /** Returns the talker class for this group. */
    public short getTalkerClass()
    {
        return this.talkerClass;
    }

    /** Sets the talker class. */
    public void setTalkerClass(short t)
    {
        this.talkerClass = t;
    }

    /** Sets the dbId. */
    public void setDbId(int dbId)
    {
        this.dbid = dbId;
    }

    /** Gets the dbId. */
    public int getDbId()
    {
        return this.dbid;
    }

    public void setConfirmed(boolean b)
    {
        this.confirmed = b;
    }

    /** Determines whether this group is confirmed. */
    public boolean isConfirmed()
    {
        return this.confirmed;
    }
    
    /** Gets the BeOnPTT Core group id of this group. */
    public BeOnGroupId getCoreGroupId()
    {
        return coreGroupId;
    }
    
    /** Sets the BeOnPTT Core group id of this group. */
    public void setCoreGroupId(BeOnGroupId id)
    {
        this.coreGroupId = id;
    }

    /**
     * Determines whether this group is an "encrypted" group.
     * @see #isEncryptionKeysLoaded()
     */
    public boolean isEncrypted()
    {
        // Without a core group id this is always false, and Core is not consulted.
        return this.coreGroupId != null ? Core.instance().isEntityEncrypted(coreGroupId) : false;
    }

    /**
     * Determines whether this group's keys have been loaded.
     * @see #isEncrypted()
     */
    public boolean isEncryptionKeysLoaded()
    {
        // Without a core group id this is always false, and Core is not consulted.
        return this.coreGroupId != null ? Core.instance().isKeyLoaded(coreGroupId) : false;
    }

    /**
     * Gets the name of the patch or simulselect that this group is in.
     * @return null if there is no patch or simulselect, otherwise the name.
     */
    public String getPatchSSName()
    {
        return this.patchSSName;
    }

    /** 
     * Sets the name of the patch or simulselect that this group is in. 
     */
    public void setPatchSSName(String name)
    {
        this.patchSSName = name;
    }

    /**
     * Gets the type of the patch or simulselect if this group is in one.
     * @return PATCHSS_NONE unless set otherwise, else the type.
     */
    public GroupPatchSSType getPatchSSType()
    {
        return this.patchSSType;
    }

    /**
     * Sets the type of the patch or simulselect if this group is in one.
     */
    public void setPatchSSType(GroupPatchSSType type)
    {
        this.patchSSType = type;
    }

    /**
     * Gets the id of the patch or simulselect that this group is in.
     * @return null if there is no patch or simulselect, otherwise the id.
     */
    public VoiceGroupId getPatchSSId()
    {
        return this.patchSSId;
    }

    /** 
     * Sets the id of the patch or simulselect that this group is in.
     */
    public void setPatchSSId(VoiceGroupId patchSSId)
    {
        this.patchSSId = patchSSId;
    }

    public String toString()
    {
        // Reads groupId directly, so the group id must be set before this is called.
        return this.name + "[id=" + this.dbid
                    + ",groupId=" + this.groupId.getVoiceGroupId()
                    + ",defaultEmerg=" + this.defaultEmergencyGroup
                    + ",emDeclareable=" + this.emergencyDeclarable
                    + ",hangTimer=" + this.hangTimer
                    + ",sup=" + this.supervisor
                    + ",pri=" + this.scanPriority
                    + ",conf=" + this.confirmed
                    + ",textRep=" + this.groupTextReport
                    + "]";
    }

    /** 
     * Returns 0 for an equal group, otherwise a non-zero value.
     */
    public int compareTo(Object obj)
    {
        // Returns 0 only when equals is true. Any other group of the same class gives 1, and null
        // or a different class gives -1.
        if (obj == null)
        {
            return -1;
        }
        if (getClass() != obj.getClass())
        {
            return -1;
        }
        BeOnGroup other = (BeOnGroup)obj;
        return this.equals(other) ? 0 : 1;
    }

    /** 
     * Sets the group text message report type from a short value for receiving group messages
     * @param input: a short value which corresponds to the group text message
     *             report level selection
     */
    public void setGroupTextMessageReportType(short input)
    {
        // Out-of-table values are mapped by range rather than rejected. For example, 120 is stored
        // as REPORT_ONE.
        this.groupTextReport = GroupTextReportType.getVGroupTextReportType(input);
    }

    /**
     * Gets the group text message report type value stored as the enum type
     * @return - returns the group text message report type value
     */
    public GroupTextReportType getGroupTextMessageReportType()
    {
        return this.groupTextReport;
    }
}
