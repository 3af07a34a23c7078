/*
 * Registration option with id 136 and no fields of its own. Its size and all of its behavior come
 * from AbstractRegMsg.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class RegOptionMReqRespMsg extends AbstractRegMsg {

    private static final long serialVersionUID = 1L;

    public RegOptionMReqRespMsg(BytePoolObject bpo) {
        this(bpo, 0);
    }
    public RegOptionMReqRespMsg(BytePoolObject bpo, int offset) {
        super(bpo, 136, offset);
    }

    @Override
    public int numBytesInMessage() {
        // Does not change the parent's result.
        return super.numBytesInMessage();
    }

}
