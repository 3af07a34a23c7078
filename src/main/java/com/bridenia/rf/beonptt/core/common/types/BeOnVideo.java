package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * The class contains data fields representing a single Video object.
 * 
 */
public class BeOnVideo {

	private String name = null;
	private UserId source = null;
	private long videoHandle = 0;
	private short type = 0;
	private VoiceGroupId vg = null;
	
	/**
	 * BeOnVideo
	 * 
	 * @param id
	 * @param handle
	 * @param type
	 * @param vg
	 */
	public BeOnVideo(UserId id, long handle, short type, VoiceGroupId vg)
	{
		// Fields are assigned before the name is built, so the name reflects the arguments as
		// given.
		this.source = id;
		this.videoHandle = handle;
		this.type = type;
		this.vg = vg;
		
		// type 1 is named after the source user, any other type after the group
		if (type == 1)
			this.name = BeOnUtilities.convertUserIdToFormattedString(id);
		else
			this.name = "Group " + vg.getVoiceGroupId();
	}
	
	/**
	 * getName
	 * 
	 * @return name
	 */
	public String getName() {
		// The name is fixed at construction; later setSource, setType or setVg calls do not change
		// it.
		return this.name;
	}
	
	/**
	 * getSource
	 * 
	 * @return
	 */
	public UserId getSource() {
		return this.source;
	}

	/**
	 * setSource
	 * 
	 * @param source
	 */
	public void setSource(UserId source) {
		this.source = source;
	}

	/**
	 * getVideoHandle
	 * 
	 * @return
	 */
	public long getVideoHandle() {
		return this.videoHandle;
	}

	/**
	 * setVideoHandle
	 * 
	 * @param videoHandle
	 */
	public void setVideoHandle(long videoHandle) {
		this.videoHandle = videoHandle;
	}

	/**
	 * getType
	 * 
	 * @return
	 */
	public short getType() {
		return this.type;
	}

	/**
	 * setType
	 * 
	 * @param type
	 */
	public void setType(short type) {
		this.type = type;
	}
	
	/**
	 * getVg
	 * 
	 * @return
	 */
	public VoiceGroupId getVg() {
		
		return this.vg;
		
	}
	
	/**
	 * setVg
	 * 
	 * @param vg
	 */
	public void setVg(VoiceGroupId vg) {
		
		this.vg = vg;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */ 
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit handle into an int the same way Long.hashCode does, matching equals,
		// which compares the handle only.
		result = prime * result + (int) (videoHandle ^ (videoHandle >>> 32));
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeOnVideo other = (BeOnVideo) obj;
		if (videoHandle != other.videoHandle)
			return false;
		return true;
	}
}
