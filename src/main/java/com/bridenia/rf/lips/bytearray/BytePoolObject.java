/*
 * Wraps a byte array in a ByteBuffer and tags it with a sender address, a channel type and a
 * stream number, so received bytes and their origin travel together. release drops the buffer and
 * resets the tags, and copy moves another object's bytes, positions and tags into this one.
 */
package com.bridenia.rf.lips.bytearray;

import com.bridenia.rf.lips.transferobject.messages.Address;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Basically we are just a wrap around a Byte Buffer.
 * 
 *
 */

public class BytePoolObject {
	public static final Integer UNDEFINED_CHANNEL = 0;
	public static final Integer MOBILE_CHANNEL = 1;
	public static final Integer VIDA_CHANNEL = 2;
	public static final Integer TCP_CHANNEL = 3;
	
	private ByteBuffer byteBuffer = null;
	
	// Address the message is associated with.
	private Address address = null;

	// this is to tell which kind of channel an object came up from
	private int channelType = UNDEFINED_CHANNEL;

	// this is to tell what LAS stream this came from...
	private int streamNumber =0;
	
	/**
	 * ByteBuffer.wrap shares the given array rather than copying it, so writes through either the
	 * array or the buffer are seen by both.
	 */
	protected BytePoolObject(byte[] byteArray){
		super();
		byteBuffer = ByteBuffer.wrap(byteArray);
	}

	public void release(){
		byteBuffer = null;
		channelType = UNDEFINED_CHANNEL;
		streamNumber = 0;
		address = null;
	}
	
	public byte[] getBuffer(){
		return byteBuffer.array();
	}
	
	public ByteBuffer getByteBuffer(){
		return byteBuffer;
	}

	/**
	 * Copies the source's first limit bytes, read from the start of its backing array; this
	 * buffer's capacity must be at least that limit, or put throws BufferOverflowException.
	 */
	public void copy(BytePoolObject bpo){
		((Buffer) byteBuffer).clear();
		int limit = bpo.getByteBuffer().limit();
		int position = bpo.getByteBuffer().position();
		byteBuffer.put(bpo.getBuffer(), 0, limit);
	
		// Set the position correctly.
		((Buffer) byteBuffer).limit(limit);
		// A zero source position is treated as a buffer that was just filled, so the position
		// moves to the end: limit 10 and position 0 gives position 10, while position 4 stays at
		// 4.
		if (position > 0){
			((Buffer) byteBuffer).position(position);
		}else{
		((Buffer) byteBuffer).position(limit);
		}
		
		this.channelType = bpo.getChannelType();
		this.streamNumber = bpo.getStreamNumber();
		address = bpo.getAddress();
	}
	
	public String toString(){
		return ByteArrayHelper.toHexString(this.byteBuffer);
	}
	
	public Address getAddress() {
		return address;
	}
	public void setAddress(Address address) {
		this.address = address;
	}

	public int getChannelType() {
		return channelType;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public int getStreamNumber() {
		return streamNumber;
	}
	public void setStreamNumber(int streamNumber) {
		this.streamNumber = streamNumber;
	}
		
	public boolean isUdpTransport(){
		if (address != null){
			return address.isUdpSupport();
		}else{
			return false;
		}
	}
	
	public boolean isTcpTransport(){
		if (address != null){
			return address.isTcpSupport();
		}else{
			return false;
		}
	}
}
