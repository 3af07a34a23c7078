/*
 * Yields routing addresses from one of two sources: a list of RoutingState entries, or a single
 * given address returned exactly once. hasNext and next use the list iterator when one was
 * supplied, and an index counter otherwise.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.transferobject.messages.Address;

import java.util.Iterator;
import java.util.List;

public class RoutingIterator {

	private Iterator<RoutingState> clientIterator = null;
	private int index = 0;
	private Address clientAddress = null;
	private Address excludeClient = null;

	public RoutingIterator( List<RoutingState> subList, Address excludeClient ) {
		clientIterator = subList.iterator();
		this.clientAddress = null;
		this.excludeClient = excludeClient;

	}

	public RoutingIterator( Address clientAddress ) {
		this.clientAddress = clientAddress;
		this.index = 0;
		this.excludeClient = null;
	}

	public boolean hasNext()
	{
		if( clientIterator != null ) {
			return clientIterator.hasNext();
		}
		// In single-address mode index starts at 0 and next raises it to 1, so exactly one address
		// is returned.
		return index <= 0;
	}

	public Address next() {
		Address routingAddress;

		if( clientIterator != null ) {
			RoutingState routingState = clientIterator.next();
			routingAddress = routingState.getAddress();
		} else {
			routingAddress = clientAddress;
			index++;
		}

		// An excluded address still uses up its slot but comes back as null, so callers must skip
		// null results.
		if( excludeClient != null && excludeClient.equals( routingAddress ) ) {
			return null;
		}

		return routingAddress;
	}

	public void close() {
		clientIterator = null;
		index = 0;
		clientAddress = null;
		excludeClient = null;
	}
}
