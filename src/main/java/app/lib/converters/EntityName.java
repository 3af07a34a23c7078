/*
 * Resolves a display name for a BeOnEntity: groups by lookup through Core, users through the
 * contact manager with fallbacks, patches and simulselects as a prefixed SAID. Null gives an empty
 * string, while an entity of no known kind gives null.
 */
package app.lib.converters;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnGroup;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnPatchId;
import com.bridenia.rf.bbptt.core.BeOnSimulselectId;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;

public class EntityName {
	
	public static String getName(BeOnEntity entity) {
		if(entity == null)
			return "";
			
        if (entity.isGroupId()) {
        	BeOnGroupId groupId = ((BeOnGroupId)entity);
        	return getGroupName(groupId);
        }
        
        if (entity.isUserId()) {
        	BeOnUserId userId = (BeOnUserId)entity;
        	return getUserName(userId);
        }
        
        if (entity.isPatchId() || entity.isSimulselectId())
        	return getPatchSSName(entity);
        
        return null;
	}
	
	private static String getPatchSSName(BeOnEntity entity) {
    	if (entity.isPatchId())
    		return "P_" + String.valueOf(((BeOnPatchId)entity).getSaid());
    	return "SS_" + String.valueOf(((BeOnSimulselectId)entity).getSaid());
    }

	private static String getUserName(BeOnUserId userId) {
		
		// All four parts at -1 return NONE without touching the contact manager.
		if (userId.getAgency()==-1 && userId.getRegion()==-1 && userId.getUser()==-1 && userId.getWacn()==-1){
    		return "NONE";
    	}
		BeOnContact contact = Core.contactManager().getContact(userId);
        if (contact != null) {
        	String name;
        	name = contact.getNickName();
        	// The nickname wins whenever it is non-null, even if empty; the first name is used
        	// only when the nickname is null.
        	if (name != null) {
        		return name;  
        	}
        	return contact.getFirstName();
        }
        
        if (userId.getUser() == 0){
			return "UNKNOWN";
		}
        else {
        	String userIdString = userId.toString();
        	// Drops the text up to the first ':'; with no ':' indexOf gives -1, so the whole
        	// string is kept.
        	return userIdString.substring(userIdString.indexOf(':') + 1);
        }
    }
    
	private static String getGroupName(BeOnGroupId groupId) {
    	 BeOnGroup beOnGroup = new BeOnGroup();
         beOnGroup.setGroupId(groupId.getGroupId());
         // getGroupById fills beOnGroup in place; on any non-success status the numeric group id
         // becomes the name.
         IBbPttCore.Status result = Core.instance().getGroupById(beOnGroup);
         if (result == IBbPttCore.Status.STATUS_SUCCESS) {
             return beOnGroup.getName();
         }    
         return String.valueOf(beOnGroup.getGroupId());
    }

}
