package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Interface to be implemented by options supporting message embedded
 * registration option elements.
 */
public interface IRegOption
{
	/**
	 * Iterator over the registration option elements embedded in the message.
	 */
	public RegistrationOptionsIterator getOptionsIterator();
	
	/**
	 * Option-dependent length
	 */
	public int length();
	
	/**
	 * Concrete option's underlying pool object
	 */
	public BytePoolObject getBytePoolObject();
}
