/*
 * Walks the personality options packed back to back in a message buffer and returns one typed
 * option wrapper per call. Both constructors set the start at the given offset and the end at the
 * buffer's position at construction time. hasNext and next then share the running offset. next
 * reads the one-byte option id at that offset, builds the matching wrapper over the same buffer,
 * and moves the offset past it by the wrapper's own size. next does not check bounds itself, so it
 * relies on hasNext having returned true first.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.IOptionsIterator;

public class PersonalityOptionsIterator implements IOptionsIterator {


	public PersonalityOptionsIterator(AbstractMsg msg, int providerOptionOffset) {
		msgBuffer = msg.getBytePoolObject();
		// The end is the buffer's position when the iterator is built, so bytes written after
		// construction are not visited.
		offsetEnd = msgBuffer.getByteBuffer().position();
		offset = providerOptionOffset;
	}

	public PersonalityOptionsIterator(BytePoolObject msgBuffer, int providerOptionOffset) {
		this.msgBuffer = msgBuffer;
		offsetEnd = msgBuffer.getByteBuffer().position();
		offset = providerOptionOffset;
	}

	/**
	 * Returns true if there are more options to read from the message buffer
	 *
	 * @return True if there are more options
	 */
	@Override
	public boolean hasNext() 
	{
		// The walk stops once the offset reaches or passes the end; an unknown id in next jumps
		// the offset straight to the end, so the walk finishes here.
		if(offset >= offsetEnd)
		{
			return false;
		}


		else if(ByteArrayHelper.getUnsignedByte(msgBuffer.getBuffer(), offset) == 0)
		{

		// A zero option id byte ends the walk even when bytes remain before the end.
		return false;
		}
		else
		{
		return true;
		}

	}

	/**
	 * Returns the next provider option object
	 *
	 * @return the next option, or null if the option id is unknown
	 */
	@Override
	public AbstractPersonalityOption next() 
	{
		// The option id is the first byte of each option and chooses the wrapper class below.
		short optionId = ByteArrayHelper.getUnsignedByte(msgBuffer.getBuffer(), offset);

		AbstractPersonalityOption providerOption = null;
		// This stays -1 when no wrapper is built, which tells the update below to leave the offset
		// alone.
		int bytesInMessage = -1;

		switch(optionId)
		{

		case 32:
		{
			providerOption = new PersonalityOptionFeatureEncryption(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}

		case 15:
		{
			providerOption = new PersonalityOptionUserProvision(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
		}
		// The break sits outside the braces here but ends the case just as the others do.
		break;	

		case 2:
		{
			providerOption = new PersonalityOptionAddProfile(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}

		case 3:
		{
			providerOption = new PersonalityOptionDeleteProfile(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 4:
		{
			providerOption = new PersonalityOptionAddVGName(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 5:
		{
			providerOption = new PersonalityOptionDeleteVGChar(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 6:
		{
			providerOption = new PersonalityOptionSequenceNumber(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 7:
		{
			providerOption = new PersonalityOptionVgParameters(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 8:
		{
			providerOption = new PersonalityOptionGrouplistProvision(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 9:
		{
			providerOption = new PersonalityOptionBasicInfo(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 10:
		{
			providerOption = new PersonalityOptionUserDefinition(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 11:
		{
			providerOption = new PersonalityOptionSpeedDialList(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 12:
		{
			providerOption = new PersonalityOptionPreferredSite(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 131:
		{
			providerOption = new PersonalityOptionCustomProfileTemplate(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		case 130:
		{
			providerOption = new PersonalityOptionAddProfileExt(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}

		case 138:
		{
			providerOption = new PersonalityOptionPTTUserDefinition(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}
		
		case 133:
		{
			providerOption = new PersonalityOptionDeleteVGCharExt(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}

		case 141:
		{
			// This option's size is 1 id byte, 2 length bytes and the payload length stored at
			// offset+1, so a payload length of 40 moves the offset 43 bytes.
			providerOption = new PersonalityOptionVgParametersExt(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}

		case 14:
		{
			providerOption = new PersonalityOptionGrouplistProvision2(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}

		// Ids 36 and 37 both map to the presence status wrapper.
		case 36:
		case 37:
		{
			providerOption = new PersonalityOptionPresenceStatus(msgBuffer, offset);
			bytesInMessage = providerOption.numBytesInMessage();
			break;
		}

		default:
		{
			// An unknown id can't be sized, so the walk jumps to the end and this call returns
			// null; hasNext then reports false.
			offset = offsetEnd;
			bytesInMessage = -1;
			break;
		}
		}

		// Update the current offset
		if(bytesInMessage > -1)
		{
			// Each wrapper reports its own length, so the next option begins right after this one.
			offset = offset + bytesInMessage;
		}

		// Return the next option
		return providerOption;
	}

	// Data members
	private BytePoolObject msgBuffer;
	private int offsetEnd;
	private int offset;
}
