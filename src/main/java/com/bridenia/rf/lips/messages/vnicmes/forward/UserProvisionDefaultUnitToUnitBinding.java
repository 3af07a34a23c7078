/*
 * Reads and writes a default unit-to-unit binding at an offset in a shared message buffer and adds
 * no fields of its own to the inherited layout.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
*
* Default unit-to-unit binding
*
* Bytes 0 - N:  Inherited from message AbstractUserProvisionDefaultBinding.
* 
*
*/
public class UserProvisionDefaultUnitToUnitBinding  extends AbstractUserProvisionDefaultBinding{

	private static final long serialVersionUID = 1L;


	public UserProvisionDefaultUnitToUnitBinding(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, offset);
	}

}
