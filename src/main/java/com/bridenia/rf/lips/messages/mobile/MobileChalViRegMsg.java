/*
 * Wraps an option at a given buffer offset under id MobileMessageIdMap.MCHALVI_OPTIONS, adding no
 * fields to AbstractRegMsg.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class MobileChalViRegMsg
    extends AbstractRegMsg
{

    private static final long serialVersionUID = 1L;

    public MobileChalViRegMsg(BytePoolObject aBytePoolObject, int offset)
    {
        super(aBytePoolObject, MobileMessageIdMap.MCHALVI_OPTIONS, offset);
    }

}
