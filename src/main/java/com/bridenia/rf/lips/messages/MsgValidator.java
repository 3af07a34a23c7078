/*
 * Static checks that the clients and voice groups a message names exist in the cache reached
 * through ICacheHelper, and that a caller may use a given voice group. Each check looks up state
 * with getClient or getVoiceGroup and, on a miss, calls one of the *Exception helpers, which
 * always throw MessageValidationException with the id and the source address. Every check returns
 * true when it returns at all, so callers learn of a failure only through the exception. No state
 * is kept between calls.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.transferobject.client.IClientState;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.voicegroup.IVoiceGroupScanList;
import com.bridenia.rf.lips.transferobject.voicegroup.IVoiceGroupState;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * a class to check the validity of a message client/voice group...
 */
public class MsgValidator
{

	/**
	 * Checks each non-zero id in the snapshot in array order and stops at the first one missing
	 * from the cache. Zero ids are skipped, so a snapshot of [0, 7] looks up only 7. An empty
	 * array passes.
	 */
	public static boolean checkScanList(final VoiceGroupId[] lstSnapshot, final Address addressUsed, final ICacheHelper cacheHelper) throws MessageValidationException
	{
		boolean bValid = false;
		
		for(VoiceGroupId vgId: lstSnapshot)
		{
			if (vgId.getVoiceGroupId() != 0)
			{
				// This is the VoiceGroupId overload, which throws on a miss, so the first missing
				// group ends the loop with an exception rather than a false result.
				if ( !checkVoiceGroup( vgId, addressUsed, cacheHelper ) )
				{
					return bValid;
				}
			}	
		}
		
		bValid = true;
		
		return bValid;
		
	}
	/**
	 * Looks up the raw handle. A miss throws through voiceGroupNotFoundException, so a normal
	 * return means the group is in the cache.
	 */
	public static boolean checkVoiceGroup(long vgMHandle, final Address addressUsed, final ICacheHelper cacheHelper) throws MessageValidationException
	{
		boolean bValid = false;
		
		if ( getVoiceGroup(vgMHandle, cacheHelper) == null)
		{
			voiceGroupNotFoundException(vgMHandle, addressUsed);
			
		}
		else
		{			
			bValid = true;
		}		
		
		return bValid;
	}	
   
	/**
	 * Handle-based form of checkClient. getClient boxes the long to a Long before querying the
	 * cache.
	 */
	public static boolean checkClient(long userMhandle, final Address addressUsed, final ICacheHelper cacheHelper) throws MessageValidationException    
	{
		if ( getClient(userMhandle, cacheHelper) == null )
		{
			clientNotFoundException(userMhandle, addressUsed);
		}
		
		return true;
		
	}
	/**
	 * Both clients are fetched before either is tested. If both are missing, only the caller is
	 * reported, because the first helper call throws.
	 */
	public static boolean checkClients(UserId caller, UserId callee, Address addressUsed, ICacheHelper cacheHelper) throws MessageValidationException
	{
		IClientState clientCaller = getClient( caller, cacheHelper);        
		IClientState clientCallee = getClient( callee, cacheHelper);  

		if(clientCaller == null)
			clientNotFoundException(caller, addressUsed);
		else if(clientCallee == null)
			clientNotFoundException(callee, addressUsed);
		
		return true;
		
	}
	public static boolean checkClient(UserId userId, Address addressUsed, ICacheHelper cacheHelper) throws MessageValidationException
	{                
		IClientState client = getClient( userId, cacheHelper);
		if ( client == null)
		{
			clientNotFoundException(userId, addressUsed);
		}
		
		return true;		
	}   
	/**
	 * Only the caller is looked up in the cache. The callee is only compared with equals, and a
	 * caller equal to the callee throws calleeInvalidException.
	 */
	public static boolean checkCallerAndCallee(UserId caller, UserId callee, Address addressUsed, ICacheHelper cacheHelper) throws MessageValidationException
	{
		checkClient(caller, addressUsed, cacheHelper);  
    	
    	// are the caller and callee the same?
    	if( caller.equals( callee ))
    		calleeInvalidException(caller, addressUsed);
    	
    	return true;		
	}
	/**
	 * Passes when the voice group is in the caller's scan list, matched against either an entry's
	 * voice group id or its system-assigned id. It also passes when the caller is a console client
	 * and the group is a PSS simulselect group in the cache. An unknown caller throws
	 * clientNotFoundException, and a group that meets neither rule throws
	 * voiceGroupNotInScanListException.
	 */
	public static boolean checkVgInScanList(UserId caller, VoiceGroupId voiceGroupId, Address addressUsed, ICacheHelper cacheHelper) throws MessageValidationException
	{
		boolean bValid = true;
		
		IClientState client = getClient(caller, cacheHelper);
		if( client != null)
		{
			boolean bFound = false;
			
			IVoiceGroupScanList scanList = client.getScanningState().getVoiceGroupScanList();
			// A null scan list or a null state array leaves bFound false, so the console fallback
			// below decides the result.
			if ( scanList != null)
			{
				IVoiceGroupState[] vgStates = scanList.getVoiceGroupStates();
				int index = 0;
				while( (vgStates != null) && (index < vgStates.length) )
				{
					if( voiceGroupId.equals( vgStates[index].getVoiceGroupId() ) || voiceGroupId.equals( vgStates[index].getSystemAssignedId() ) )
					{
						bFound = true;
						break;
					}							
					++index;
					bFound = false;
				}
			}

			if (!bFound)
			{
				// console clients may use PSS simulselect groups outside their scan list
				IVoiceGroupState vgState = getVoiceGroup( voiceGroupId.getVoiceGroupId(), cacheHelper);
				// vgState is null when the group is absent from the cache. The null test comes
				// before the type checks.
				if ( (client.getMobilityState().isConsoleClient()) &&
						(vgState != null) && vgState.isPSSGroupType() && vgState.isSimulselect() )
				{
					return bValid;
				}
				voiceGroupNotInScanListException(caller, voiceGroupId.getVoiceGroupId());
			}

			bValid = bFound;
		}
		else
		{
			clientNotFoundException(caller, addressUsed);
		}
		
		return bValid;
	}
	/**
	 * Both lookups happen before testing, and a missing client is reported ahead of a missing
	 * voice group.
	 */
	public static boolean checkClientAndVoiceGroup(UserId userId, VoiceGroupId voiceGroupId, final Address addressUsed, final ICacheHelper cacheHelper) throws MessageValidationException    
	{		
		IClientState currentClient = getClient( userId, cacheHelper );
		IVoiceGroupState currentVoiceGroup = getVoiceGroup( voiceGroupId.getVoiceGroupId(), cacheHelper);
		if ( currentClient == null)
		{
			clientNotFoundException(userId, addressUsed);
		}
		else if ( currentVoiceGroup == null)
		{
			voiceGroupNotFoundException(voiceGroupId.getVoiceGroupId(), addressUsed);
		}	
	
		return true;		
	}
	public static boolean checkVoiceGroup(VoiceGroupId voiceGroupId, final Address addressUsed, final ICacheHelper cacheHelper) throws MessageValidationException
	{
		if ( getVoiceGroup(voiceGroupId.getVoiceGroupId(), cacheHelper) == null)
		{
			voiceGroupNotFoundException(voiceGroupId.getVoiceGroupId(), addressUsed);
		}
		return true;
		
	}
	   
	public static IClientState getClient(long userMhandle, final ICacheHelper cacheHelper)
	{
		return cacheHelper.getClientState( Long.valueOf(userMhandle) );
	}	
	public static IClientState getClient(UserId userId, final ICacheHelper cacheHelper)
	{
		return cacheHelper.getClientState( userId );
	}	
	public static IVoiceGroupState getVoiceGroup(long vgMHandle, final ICacheHelper cacheHelper)
	{		
		return cacheHelper.getVgState( vgMHandle );
	}	
	public static void clientNotFoundException(long userMHandle, Address srcAddress) throws MessageValidationException
	{
		// String.valueOf gives "null" for a null address instead of throwing, so the message can
		// still be built.
		String srcAddressString = String.valueOf(srcAddress);
		throw new MessageValidationException("Unable to find client with MHandle of " + userMHandle + " from " + srcAddressString );
	}
	public static void clientNotFoundException(UserId userId, Address srcAddress) throws MessageValidationException
	{
		String userIdString = userId.toFormattedString();
		String srcAddressString = String.valueOf(srcAddress);
		throw new MessageValidationException("Unable to find client with UserId of " + userIdString + " from " + srcAddressString );
	}
	public static void voiceGroupNotFoundException(long vgMHandle, Address srcAddress) throws MessageValidationException
	{
		String srcAddressString = String.valueOf(srcAddress);
		throw new MessageValidationException("Unable to find client with VoiceGroupId of " + vgMHandle + " from " + srcAddressString );
	}	
	/**
	 * Unlike the other helpers, this message carries no source address.
	 */
	public static void voiceGroupNotInScanListException(UserId callerUserId, long voiceGroupMHandle ) throws MessageValidationException
	{
		String userIdString = callerUserId.toFormattedString();
		throw new MessageValidationException("Unable to find VoiceGroupId " + voiceGroupMHandle + " in the ScanList for UserId " + userIdString );
	}	
	public static void calleeInvalidException(UserId invalidUserId, Address srcAddress) throws MessageValidationException
	{
		String userIdString = invalidUserId.toFormattedString();
		String srcAddressString = String.valueOf(srcAddress);
		throw new MessageValidationException("Invalid Caller and Callee Id of " + userIdString + " from " + srcAddressString );
	}
}
