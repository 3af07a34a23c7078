/*
 * Holds a private copy of bytes read from a network buffer, along with an Address built from the
 * sender or channel, a channel type and an optional stream number. Each constructor copies from
 * index 0 up to the buffer's position, so callers pass a buffer that has been filled but not
 * flipped, and the buffer can then be reused. append extends the copy with another block, and
 * close drops every reference.
 */
package com.bridenia.rf.lips.transferobject.scheduler;

import com.bridenia.rf.lips.transferobject.messages.Address;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class InputJob {
    private byte[] data = new byte[0];
    private int length = 0;
    private int channelType = 0;
    private int streamNumber = 0;
    private Address address = null;
   
    /**
     * Only this constructor sets streamNumber; the others leave it at 0. The buffer must be
     * array-backed because array() is read directly.
     */
    public InputJob(ByteBuffer tempReadBuffer, SocketAddress addr, int channelType, int streamNumber) {
        this.length = tempReadBuffer.position();
        this.data = new byte[length];
        System.arraycopy(tempReadBuffer.array(), 0, this.data, 0, length);
        this.address = new Address(addr);
        this.channelType = channelType;
        this.streamNumber = streamNumber;
    }
    
    public InputJob(ByteBuffer tempReadBuffer, SocketAddress addr, int channelType) {
        this.length = tempReadBuffer.position();
        this.data = new byte[length];
        System.arraycopy(tempReadBuffer.array(), 0, this.data, 0, length);
        this.address = new Address(addr);
        this.channelType = channelType;
    }

    /**
     * The body bytes come first and the header bytes after them. For example, a 10-byte body and a
     * 4-byte header give length 14, with the header at offsets 10 to 13.
     */
    public InputJob(ByteBuffer tempReadBuffer, ByteBuffer tempReadHeader, SocketChannel writeChannel, int channelType) {
        this.length = tempReadHeader.position() + tempReadBuffer.position();
        this.data = new byte[length];
        System.arraycopy(tempReadBuffer.array(), 0, this.data, 0, tempReadBuffer.position());
        System.arraycopy(tempReadHeader.array(), 0, this.data, tempReadBuffer.position(), tempReadHeader.position());
        this.address = new Address(writeChannel);
        this.channelType = channelType;
    }

    public InputJob(ByteBuffer tempReadBuffer, SocketChannel writeChannel, int channelType) {
        this.length = tempReadBuffer.position();
        this.data = new byte[length];
        System.arraycopy(tempReadBuffer.array(), 0, this.data, 0, tempReadBuffer.position());
        this.address = new Address(writeChannel);
        this.channelType = channelType;
    }

    public byte[] getData() {
        return data;
    }
    
    public int getLength() {
        return length;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getStreamNumber() {
        return streamNumber;
    }
    
    public Address getAddress() {
        return address;
    }
    
    /**
     * Clears all fields so the byte array can be collected. After this the getters return null or
     * 0, and append fails because data is null.
     */
    public void close() {
        data = null;
        length = 0;
        channelType = 0;
        streamNumber = 0;
        address = null;
    }

    /**
     * Builds a new array of the old length plus the block's position and copies both parts into
     * it, so each call copies everything held so far. For example, 14 stored bytes plus a 6-byte
     * block give length 20, with the block at offsets 14 to 19.
     */
    public void append(ByteBuffer readBuffer) {
        int blockLength = readBuffer.position();
        int dataLength = this.length + blockLength;
        byte[] iBuf = new byte[dataLength];
        System.arraycopy(this.data, 0, iBuf, 0, this.length);
        System.arraycopy(readBuffer.array(), 0, iBuf, this.length, blockLength);
        this.length = dataLength;
        this.data = iBuf;
    }
}
