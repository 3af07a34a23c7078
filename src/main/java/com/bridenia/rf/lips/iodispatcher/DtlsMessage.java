package com.bridenia.rf.lips.iodispatcher;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.messages.Address;

import java.nio.ByteBuffer;

/**
 * A message for an encrypted address. Like OutputJob, it copies the pooled bytes (up to the limit)
 * and the address at once, since the pool object is reused for the next address.
 */
public class DtlsMessage {

	private final ByteBuffer data;
	private final Address address;

	public DtlsMessage(BytePoolObject outputObject) {
		ByteBuffer source = outputObject.getByteBuffer();
		data = ByteBuffer.allocate(source.limit());
		// Copies bytes 0 to limit whatever the position. array() requires a heap buffer and throws
		// for a direct or read-only one.
		data.put(source.array(), 0, source.limit());
		// Position 0 and limit at the copied length, so wrap reads exactly the message.
		data.flip();
		address = outputObject.getAddress();
	}

	public ByteBuffer getData() {
		return data;
	}

	public Address getAddress() {
		return address;
	}
}
