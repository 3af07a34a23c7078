package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class UserProvisionUnitToUnitBinding extends AbstractUserProvisionUnitToUnitBinding
{
    private static final long serialVersionUID = 1L;

    public UserProvisionUnitToUnitBinding(BytePoolObject bytes, int offset)
    {
        super(bytes, offset);
    }
}
