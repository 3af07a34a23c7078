package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;

/**
 * The BeOnSimulPatchGroupConfig Class encapsulates the data needed to indicate 
 * the configured Simulselect or Patch Group.
 *
 */
public class BeOnSimulPatchGroupConfig extends BeOnPatchSS {

	/**
	 * The two kinds of configured group; anything other than "PATCH" maps to SIMULSELECT in
	 * getSimulPatchTypeFromString.
	 */
	public static enum SimulPatchGroupType { SIMULSELECT, PATCH };
	
	/**
	 * Stays -1 until a database id is assigned, so -1 marks a group that has not been stored.
	 */
	private long dbId = -1;
	private String descrption = null;
	private ArrayList<UserId> userIdList = null;
	private boolean active = false;
	private SimulPatchGroupType simulPatchType = SimulPatchGroupType.PATCH; /* Default is PATCH */
	private boolean modified = false;
	
	/**
	 * public BeOnSimulPatchGroupConfig ()
	 * 
	 * Constructor
	 *
	 */
	public BeOnSimulPatchGroupConfig () {
		
		super();
		
		this.userIdList = new ArrayList<UserId>();
		// A zero voice group id stands in for no SAID group; equals compares this reference, so a
		// fresh instance never matches another.
		this.saidVg = new VoiceGroupId(0L);
	}
	
	/**
	 * public long getDbId ()
	 * 
	 * getDbId
	 * @return dbId
	 */
	public long getDbId() {
	
		return this.dbId;
	}
	
	/**
	 * setDbId
	 * 
	 * @param dbId
	 */
	public void setDbId(long dbId) {
	
		this.dbId = dbId;
	}
	
	/**
	 * public String getDescrption ()
	 * 
	 * getDescription
	 * @return descrption
	 */
	public String getDescrption() {
		
		return this.descrption;
	}
	
	/**
	 * public void setDescrption (String descrption)
	 * 
	 * setDescription
	 * @param descrption
	 */
	public void setDescrption(String descrption) {
		
		this.descrption = descrption;
	}
	
	public void setName(String name) {
		
		this.name = name;
	}
	
	/**
	 * public ArrayList<UserId> getUserIdList ()
	 * 
	 * getUserIdList
	 * @return userIdList
	 */
	public ArrayList<UserId> getUserIdList() {
		
		return this.userIdList;
	}
	
	/**
	 * public void setUserIdList (ArrayList<UserId> userIdList)
	 * 
	 * setUserIdList
	 * @param userIdList
	 */
	public void setUserIdList(ArrayList<UserId> userIdList) {
		
		this.userIdList = userIdList;
	}

	/**
	 * isModified
	 * 
	 * @return modified
	 */
	public boolean isModified() {
		return modified;
	}
	
	/**
	 * setModified
	 * 
	 * @param modified
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public SimulPatchGroupType getSimulPatchType() {
		return simulPatchType;
	}

	public void setSimulPatchType(SimulPatchGroupType simulpatchType) {
		this.simulPatchType = simulpatchType;
	}
	
	public static SimulPatchGroupType getSimulPatchTypeFromString(String s) {
		
		// Case-insensitive, and any other text, including an empty string, yields SIMULSELECT; a
		// null argument throws NullPointerException.
		if (s.equalsIgnoreCase("PATCH"))
			return SimulPatchGroupType.PATCH;
		else
			return SimulPatchGroupType.SIMULSELECT;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		
		// Returns the name alone, so the result is null while no name is set.
		return this.name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (null == obj)
			return false;
		
		// same class?
		if (this.getClass() != obj.getClass())
			return false;
		
		BeOnSimulPatchGroupConfig o = (BeOnSimulPatchGroupConfig)obj;
		
		// Every field listed here must match, including the modified flag and the sequence number,
		// so an edited copy is never equal to its original.
		if (this.dbId != o.dbId)
			return false;
		
		// does the object contents match?
		if (this.name == null ? (o.name != null) : !this.name .equals(o.name))
			return false;
		
		if (this.descrption == null ? (o.descrption != null) : !this.descrption.equals(o.descrption))
			return false;
		
		// Reference equality lets two null lists match; a null on one side only is unequal.
		if (this.vgList != o.vgList)
		{
			if (this.vgList == null || !this.vgList.equals(o.vgList))
				return false;
		}
		
		if (this.userIdList != o.userIdList)
		{
			if (this.userIdList == null || !this.userIdList.equals(o.userIdList))
				return false;
		}
		
		if (this.active != o.active)
			return false;
		
		if (this.simulPatchType != o.simulPatchType)
			return false;
		
		if (this.modified != o.modified)
			return false;
		
		/* SAID VG is compared by reference */
		if (this.saidVg != o.saidVg) 
			return false;
		
		if (this.sequenceNber != o.sequenceNber) 
			return false;
	
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		
		// A constant hash keeps hashCode consistent with equals over mutable fields, at the cost
		// of putting every instance in one hash bucket.
		return 7;
	}
}
