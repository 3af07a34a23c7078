package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
*
* Default voice group
*
* Bytes 0 - N:  Inherited from message AbstractUserProvisionDefaultBinding.
* 
*
*/

public class UserProvisionDefaultGroupBinding  extends AbstractUserProvisionDefaultBinding{

	private static final long serialVersionUID = 1L;


	/**
	 * All fields come from AbstractUserProvisionDefaultBinding. This type only marks the binding
	 * as the group default.
	 */
	public UserProvisionDefaultGroupBinding(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, offset);
	}

}
