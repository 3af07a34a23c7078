/*
 * Adds no fields of its own. It reads and writes through the inherited unit-to-unit binding layout
 * at the given buffer and offset.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class UserProvisionPstnBinding extends AbstractUserProvisionUnitToUnitBinding
{
    private static final long serialVersionUID = 1L;

    public UserProvisionPstnBinding(BytePoolObject bytes, int offset)
    {
        super(bytes, offset);
    }
}
