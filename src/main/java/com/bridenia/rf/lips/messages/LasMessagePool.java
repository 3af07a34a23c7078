/*
 * Maps the numeric message IDs of one protocol family onto concrete message classes, and
 * recognises that family's packets by their protocol version. Two factory methods share one ID
 * table. One takes the version and ID as arguments and forwards the version to each constructor.
 * The other reads the ID out of the buffer and passes the buffer alone. Both hand the buffer to
 * the chosen constructor. For an ID not in the table, both release the buffer to its pool before
 * throwing MessageException. The predicates read only header fields, through inherited helpers, so
 * they can run before any message object is built.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.messages.lap.assign.LlAssignAckMsg;
import com.bridenia.rf.lips.messages.lap.assign.LlAssignMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfAssignMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfAssignRequestAckMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfBootAckMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfConfigMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfDemandAckMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfHeartBeatMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfLicenseParamMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfLicenseReportAckMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfLicenseRequestAckMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfLicenseStatusAckMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfMobileRegisterMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfMoveCompleteAckMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfMoveMsg;
import com.bridenia.rf.lips.messages.lap.forward.LfOverloadAckMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrAssignAckMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrAssignRequestMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrBootMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrConfigAckMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrDemandMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrHeartBeatMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrLicenseParamAckMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrLicenseReportMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrLicenseRequestMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrLicenseStatusMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrMobileRegisterAckMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrMoveAckMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrMoveCompleteMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrOverloadMsg;
import com.bridenia.rf.lips.transferobject.messages.Address;

import java.nio.ByteBuffer;

/**
 * Declares no fields of its own; each method works only on its arguments and the inherited header
 * readers.
 */
public class LasMessagePool extends AbstractMessagePool 
{
	
	public LasMessagePool()
	{
	}  
	
	/**
	 * Chooses the class from messageId alone; versionId is not checked here and is only forwarded
	 * to the constructor. The labels are grouped by family, not sorted, and the ranges leave gaps:
	 * 7 to 29, 44 to 59 and 68 to 99, plus anything below 1 or above 101, all fall to the default
	 * branch.
	 */
	public AbstractMsg getLasMessage(short versionId, short messageId, BytePoolObject buff)throws MessageException {
	    
		// Typed as the common base of every class built below, so assigning any other kind of
		// message in a case would not compile; it widens to AbstractMsg on return.
		AbstractLapRegServerMsg message = null;
			
	    // For example messageId 0x2a (42) selects LrOverloadMsg and 0x64 (100) selects
	    // LlAssignMsg; the decimal notes beside some labels name the same values as the hex.
	    switch (messageId){
	        /*============================================
	         * Proxy - Lap Server Messages 1 - 6
	         *=============================================*/
	        
	        case 0x01  :      
	            message = new LrBootMsg (versionId, buff);
	            break;
	         
	        case 0x02  :      
	            message = new LfBootAckMsg(versionId, buff);
	            break;
	            
	        case 0x03 :      
	            message = new LrHeartBeatMsg(versionId, buff); 
	            break;
	            
	        case 0x04 :      
	            message = new LfHeartBeatMsg (versionId, buff);
	            break;
	            
	        case 0x05 :      
	            message = new LrConfigAckMsg (versionId, buff);
	            break;
	              
	        case 0x06 :  //6      
	            message = new LfConfigMsg (versionId, buff);
	            break;	            
	            
	            
	        /*============================================
	         * Proxy - Settlement Messages
	         *=============================================*/
	            
	        case 0x64 :  //100     
	            message = new LlAssignMsg (versionId, buff);
	            break;
	            
	        case 0x65 :  //101     
	            message = new LlAssignAckMsg (versionId, buff);
	            break;
	    	                        
	        /*============================================
		     * Connection management Messages 30-43
		     *=============================================*/
	        
		   	case 0x1e :  // Decimal 30      
	            message = new LfMobileRegisterMsg(versionId, buff);
	            break;
			case 0x1f :      
			    message = new LrMobileRegisterAckMsg(versionId, buff);
	            break;
			case 0x20 : //32 
			    message = new LrAssignRequestMsg(versionId, buff);
	            break;				
			case 0x21 :      
			    message = new LfAssignRequestAckMsg(versionId, buff);
	            break;				
			case 0x22 :      
			    message = new LrAssignAckMsg(versionId, buff);
	            break;				
			case 0x23 :      
			    message = new LfAssignMsg(versionId, buff);
	            break;				
			case 0x24 :      
			    message = new LrDemandMsg(versionId, buff);
	            break;				
			case 0x25 :      
			    message = new LfDemandAckMsg(versionId, buff);
	            break;				
			case 0x26 :  //38      
			    message = new LrMoveAckMsg(versionId, buff);
	            break;				
			case 0x27 :      
			    message = new LfMoveMsg(versionId, buff);
	            break;				
			case 0x28 :      
			    message = new LrMoveCompleteMsg(versionId, buff);
	            break;				
			case 0x29 :      
			    message = new LfMoveCompleteAckMsg(versionId, buff);
	            break; 				
			case 0x2a :      
			    message = new LrOverloadMsg(versionId, buff);
	            break;				
			
			case 0x2b : //43      
			    message = new LfOverloadAckMsg(versionId, buff);
	            break;
	        

	        /*============================================
		     * License Management Messages
		     *  60 - 67
		     *=============================================*/    
			case 0x3c :  // Decimal 60     
	            message  = new LfLicenseParamMsg(versionId, buff);
	            break;				
			case 0x3d :      message  = new LrLicenseParamAckMsg(versionId, buff);
	            break;				
			case 0x3e :      message  = new LrLicenseReportMsg(versionId, buff);
	            break;				
			case 0x3f :      message  = new LfLicenseReportAckMsg(versionId, buff);
	            break;  				
			case 0x40 :      message  = new LrLicenseRequestMsg(versionId, buff);
	            break;				
			case 0x41 :      message  = new LfLicenseRequestAckMsg(versionId, buff);
	            break;				
			case 0x42 :  //66
				message  = new LrLicenseStatusMsg(versionId, buff);
	            break;				
			case 0x43 :  //67 - End Decimal Mapping    
				message  = new LfLicenseStatusAckMsg(versionId, buff);
	            break;			

	        // Only an ID missing from the table reaches here. The buffer goes back to the pool
	        // before the throw, so after this exception the caller's buffer has already been
	        // released; a constructor that throws above is not followed by a release in this
	        // method.
	        default:
	        	buff.release();        	
	            throw new MessageException("Unknown message id of: " + messageId);            
	    }
	    // Not null here: every case assigns a newly built object and the default branch throws.
	    return message;
	}
	
	
	/**
	 * Parsing variant with the same ID table as the method above. A new ID has to be added to both
	 * switches, or one path will reject what the other accepts.
	 */
	public AbstractMsg getLasMessage(BytePoolObject buff)throws MessageException {
	    
		AbstractLapRegServerMsg message = null;
	    
		// The protocol version is not checked here, so a buffer of another family with a matching
		// ID would still be built; MessageFactory.getMessage tests isLasMsg before calling this.
		short messageId = AbstractVerIdMsg.getMessageId(buff);
		
	    // Every label fits in a short, so any ID outside the listed values, including a negative
	    // one, goes to default.
	    switch (messageId){
	        /*============================================
	         * Proxy - Lap Server Messages 1 - 6
	         *=============================================*/
	        
	        case 0x01  :      
	            message = new LrBootMsg (buff);
	            break;
	         
	        case 0x02  :      
	            message = new LfBootAckMsg(buff);
	            break;
	            
	        case 0x03 :      
	            message = new LrHeartBeatMsg(buff); 
	            break;
	            
	        case 0x04 :      
	            message = new LfHeartBeatMsg (buff);
	            break;
	            
	        case 0x05 :      
	            message = new LrConfigAckMsg (buff);
	            break;
	              
	        case 0x06 :  //6      
	            message = new LfConfigMsg (buff);
	            break;	            
	            
	            
	        /*============================================
	         * Proxy - Settlement Messages
	         *=============================================*/
	            
	        case 0x64 :  //100     
	            message = new LlAssignMsg (buff);
	            break;
	            
	        case 0x65 :  //101     
	            message = new LlAssignAckMsg (buff);
	            break;
	    	                        
	        /*============================================
		     * Connection management Messages 30-43
		     *=============================================*/
	        
		   	case 0x1e :  // Decimal 30      
	            message = new LfMobileRegisterMsg(buff);
	            break;
			case 0x1f :      
			    message = new LrMobileRegisterAckMsg(buff);
	            break;
			case 0x20 : //32 
			    message = new LrAssignRequestMsg(buff);
	            break;				
			case 0x21 :      
			    message = new LfAssignRequestAckMsg(buff);
	            break;				
			case 0x22 :      
			    message = new LrAssignAckMsg(buff);
	            break;				
			case 0x23 :      
			    message = new LfAssignMsg(buff);
	            break;				
			case 0x24 :      
			    message = new LrDemandMsg(buff);
	            break;				
			case 0x25 :      
			    message = new LfDemandAckMsg(buff);
	            break;				
			case 0x26 :  //38      
			    message = new LrMoveAckMsg(buff);
	            break;				
			case 0x27 :      
			    message = new LfMoveMsg(buff);
	            break;				
			case 0x28 :      
			    message = new LrMoveCompleteMsg(buff);
	            break;				
			case 0x29 :      
			    message = new LfMoveCompleteAckMsg(buff);
	            break; 				
			case 0x2a :      
			    message = new LrOverloadMsg(buff);
	            break;				
			
			case 0x2b : //43      
			    message = new LfOverloadAckMsg(buff);
	            break;
	        

	        /*============================================
		     * License Management Messages
		     *  60 - 67
		     *=============================================*/    
			case 0x3c :  // Decimal 60     
	            message  = new LfLicenseParamMsg(buff);
	            break;				
			case 0x3d :      message  = new LrLicenseParamAckMsg(buff);
	            break;				
			case 0x3e :      message  = new LrLicenseReportMsg(buff);
	            break;				
			case 0x3f :      message  = new LfLicenseReportAckMsg(buff);
	            break;  				
			case 0x40 :      message  = new LrLicenseRequestMsg(buff);
	            break;				
			case 0x41 :      message  = new LfLicenseRequestAckMsg(buff);
	            break;				
			case 0x42 :  //66
				message  = new LrLicenseStatusMsg(buff);
	            break;				
			case 0x43 :  //67 - End Decimal Mapping    
				message  = new LfLicenseStatusAckMsg(buff);
	            break;			

	        default:
	        	// Same release-then-throw as above; MessageFactory's private getLasMessage catches
	        	// this exception, prints it and returns null, so getMessage yields null for an
	        	// unknown ID.
	        	buff.release();        	
	            throw new MessageException("Unknown message id of: " + messageId);            
	    }
	    return message;
	}
	
	
	/**
	 * True only when the protocol version read from the buffer equals 0x1e; the message ID plays
	 * no part, so a buffer with an unknown ID still passes and fails later in getLasMessage.
	 */
	public final boolean isLasMsg(BytePoolObject buff)
	{
		short versionId = getProtocolVersion(buff);
		return versionId == 0x1e;
	}
	
	/**
	 * Same test on a plain ByteBuffer, using the ByteBuffer overload of getProtocolVersion.
	 */
	public final boolean isLasMsg(ByteBuffer buff)
	{
		short versionId = getProtocolVersion(buff);
		return versionId == 0x1e;
	}
	
	/**
	 * IDs 3 and 4 are the two heartbeat entries of the table, LrHeartBeatMsg and LfHeartBeatMsg,
	 * so both directions count. The ID is read before the version test, so a buffer of another
	 * family carrying ID 3 or 4 is turned away only by isLasMsg.
	 */
	public final boolean isHeartBeatMsg(BytePoolObject buff)
	{
		short messageId = this.getMsgId(buff);
		
		return  (isLasMsg(buff) && (messageId == 4|| messageId == 3));
	}
	
	/**
	 * Same check on a ByteBuffer; MessageFactory.isHeartBeatMsg(ByteBuffer, Address) joins it with
	 * the mobile and vnic checks using ||, so any one of them matching is enough.
	 */
	public final boolean isHeartBeatMsg(ByteBuffer buff, Address address)
	{
		short messageId = this.getMsgId(buff);
		
		return  (isLasMsg(buff) && (messageId == 4|| messageId == 3));
	}

}
