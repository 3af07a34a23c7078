/*
 * Copies the bytes of a pooled output object, from index 0 up to its limit, into a new buffer
 * owned by this job, and keeps the destination address.
 */
package com.bridenia.rf.lips.transferobject.scheduler;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.messages.Address;

import java.nio.ByteBuffer;

public class OutputJob {

    private ByteBuffer data = null;
    private Address address = null;

    public OutputJob(BytePoolObject outputObject) {
        ByteBuffer obSrcBuf = outputObject.getByteBuffer();
        data = ByteBuffer.allocate(obSrcBuf.limit());
        // After the put, the buffer's position equals its limit, so a reader has to flip it before
        // writing it out.
        data.put(obSrcBuf.array(), 0, obSrcBuf.limit());

        address = outputObject.getAddress();
    }
    
    public ByteBuffer getData() {
        return data;
    }
    
    public Address getAddress() {
        return address;
    }

    public void close() {
        data = null;
        address = null;
    }
}
