package com.bridenia.rf.beon.core.common.types;

import com.bridenia.rf.beon.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A named field holding binary data, with helpers to pack and unpack
 * primitive values into and out of its buffer.
 */
public class Field
{
	static final Logger logger = Logger.getLogger(Field.class.getName());

	// Name of the service field
	private String fieldName;

	// Type of value represented by this field
	private int fieldType; 

	// byte length of this field 
	private int fieldLength;

	//	Buffer to hold this field
	private byte[] fieldBuffer = null; 

	/**
	 * Type codes stored in fieldType and switched on by dump.
	 */
	public static final int typeBoolean = 0;
	public static final int typeCharacter = 1;
	public static final int typeByte = 2;
	public static final int typeDouble = 3;
	public static final int typeFloat = 4;
	public static final int typeInteger = 5;
	public static final int typeLong = 6;
	public static final int typeShort = 7;
	public static final int typeByteStream = 8;

	/**
	 * Byte sizes set by the pack methods for each fixed-width type.
	 */
	public static final int typeBooleanLength = 1;
	public static final int typeByteLength = 1;
	public static final int typeFloatLength = 4;
	public static final int typeDoubleLength = 8;
	public static final int typeIntegerLength = 4;
	public static final int typeShortLength = 2;
	public static final int typeLongLength = 8;


	/**
	 *	Constructor with only the field name as a parameter 
	 */
	public Field (String name)
	{
		fieldName = name;
	}


	/**
	 *	Constructor Definition. Initialize values.
	 */
	public Field(String name, int type, int length)
	{
		fieldName = name;
		fieldType = type;
		fieldLength = length;
	}


	/**
	 *	Fill the buffer with zero bytes
	 */
	public void clear()
	{
		// Clearing before any buffer is set is a no-op.
		if ( fieldBuffer == null )
			return;
		for ( int index = 0 ; index < fieldBuffer.length ; index++ )
			fieldBuffer[index] = 0;
	}


	/**
	 *	Reset all field values
	 */
	public void close()
	{
		// After close the buffer is null, so unpack calls throw and clear does nothing until a new
		// value is set.
		fieldName = null;
		// Resets the type to 0, which is typeBoolean.
		fieldType = 0;
		fieldLength = 0;
		fieldBuffer = null;
	}


	/**
	 *	Log field values.
	 */
	public void dump()
	{
		String fieldString = ", Value: ";

		logger.debug("Name: " + fieldName + ", Type: " + fieldType
				+ ", Length: " + fieldLength);
		// Long, float, double and boolean fields fall through to the unknown-type message.
		switch (fieldType)
		{
		// new String uses the platform default charset.
		case typeCharacter:
			logger.debug(", Value: " + new String(getFieldBuffer()));
			break;                                                             
		case typeByteStream:
		{
			byte[] tmpStr = unpackByteStream();
			// Loops to fieldLength rather than the buffer length, so a fieldLength set larger than
			// the buffer throws here.
			for (int i = 0; i< getFieldLength(); i++)
				fieldString += tmpStr[i] + " ";
			logger.debug(fieldString);
			break;                                                             
		}
		case typeByte:
			int tmpInt = unpackIntByte();
			logger.debug(", Value: " + tmpInt);
			break;                                                             
		case typeShort:
			short tmpShort = unpackShort();
			logger.debug(", Value: " + tmpShort);
			break;                                                             
		case typeInteger:
			int tmpInt2 = unpackInt();
			logger.debug(", Value: " + tmpInt2);
			break;                                                             
		default:
			logger.debug("dump(): unknown data type: " + fieldType);
		}
	}


	/**
	 *	Return field buffer.
	 */
	public byte[] getFieldBuffer()
	{
		return fieldBuffer;
	}


	/**
	 *	Return field length
	 */
	public int getFieldLength() 
	{
		return fieldLength;
	}


	/**
	 *	Return the name of the field.
	 */
	public String getFieldName()
	{
		return fieldName;
	}


	/**
	 *	Return field type.
	 */
	public int getFieldType()
	{
		return fieldType;
	}


	/**
	 *	Pack a byte stream(byte[] values) into the buffer 
	 */
	public byte[] packByteStream ( byte[] data, int length )
	{
		// A length that differs from fieldLength only logs and leaves the buffer untouched; with
		// no buffer set yet (packing via setFieldLength alone) a new buffer of that length is
		// allocated.
		if ( length != fieldLength )
		{
			logger.warn("Error in packByteStream: ");
			logger.warn("length != previously defined fieldLength");
		}
		else
		{
			if ( fieldBuffer == null )
				fieldBuffer = new byte[length];
			for ( int index = 0 ; index < length ; index++ )
				fieldBuffer[index] = data[index]; 
		}
		return fieldBuffer;
	}


	/**
	 *	Pack an int into the buffer 
	 */
	public byte[] packInt ( int data )
	{           
		try
		{
			// The initial capacity is only a hint; the result length comes from what writeInt
			// emits, always 4 bytes big-endian (e.g. 258 becomes 00 00 01 02).
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(fieldLength);	     
			DataOutputStream dataOut = new DataOutputStream ( byteStream );
			dataOut.writeInt(data);
			// The buffer, type and length are replaced together so later unpack and dump calls
			// read the new value.
			fieldBuffer = byteStream.toByteArray();
			fieldType = Field.typeInteger;
			fieldLength = Field.typeIntegerLength;
			dataOut.close();
			byteStream.close();
		}
		catch ( IOException e)
		{
			logger.warn("Field: " + e);
		}
		return fieldBuffer;
	}


	/**
	 *	Pack an int into the buffer as a byte
	 */
	public byte[] packIntByte ( int data )
	{           
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(fieldLength);	     
			DataOutputStream dataOut = new DataOutputStream ( byteStream );
			// writeByte keeps only the low 8 bits, so 300 is stored as 44 and unpackIntByte
			// returns 44.
			dataOut.writeByte(data);
			fieldBuffer = byteStream.toByteArray();
			fieldType = Field.typeByte;
			fieldLength = Field.typeByteLength;
			dataOut.close();
			byteStream.close();
		}
		catch ( IOException e)
		{
			logger.warn("Field: " + e);
		}
		return fieldBuffer;
	}


	/**
	 *	Pack a long into the buffer 
	 */
	public byte[] packLong( long data )
	{           
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(fieldLength);	     
			DataOutputStream dataOut = new DataOutputStream ( byteStream );
			dataOut.writeLong(data);
			fieldBuffer = byteStream.toByteArray();
			fieldType = Field.typeLong;
			fieldLength = Field.typeLongLength;
			dataOut.close();
			byteStream.close();
		}
		catch ( IOException e)
		{
			logger.warn("Field: " + e);
		}
		return fieldBuffer;
	}


	/**
	 *	Pack a short into the buffer 
	 */
	public byte[] packShort( short data )
	{           
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(fieldLength);	     
			DataOutputStream dataOut = new DataOutputStream ( byteStream );
			dataOut.writeShort( data );
			fieldBuffer = byteStream.toByteArray();
			fieldType = Field.typeShort;
			fieldLength = Field.typeShortLength;
			dataOut.close();
			byteStream.close();
		}
		catch ( IOException e)
		{
			logger.warn("Field: " + e);
		}
		return fieldBuffer;
	}


	/**
	 *	Set field buffer.
	 */
	public void setFieldBuffer( byte[] str , int length )
	{
		// On a mismatch nothing changes, including type and length, so the previous buffer stays
		// in effect.
		if ( str.length !=  length )
		{
			logger.warn("Error in setFieldBuffer()");
			logger.warn("buffer length: " + str.length + " length: " + length);
		}
		else
		{
			// The input is copied into a new array, so later changes to the caller's array do not
			// affect this field.
			fieldBuffer = new byte[length];
			for ( int index = 0 ; index < length ; index++ )
				fieldBuffer[index] = str[index];
			fieldLength = length;
			fieldType = typeByteStream;
		}
	}


	/**
	 *	Set field buffer.
	 */
	public void setFieldCharacter( byte[] str , int length )
	{
		// Same rules as setFieldBuffer but marks the bytes as characters, which dump prints as a
		// String.
		if ( str.length !=  length )
		{
			logger.warn("Error in setFieldBuffer()");
			logger.warn("buffer length: " + str.length + " length: " + length);
		}
		else
		{
			fieldBuffer = new byte[length];
			for ( int index = 0 ; index < length ; index++ )
				fieldBuffer[index] = str[index];
			fieldLength = length;
			fieldType = typeCharacter;
		}
	}


	/**
	 *	Set Field length.
	 */
	public void setFieldLength( int length )
	{
		fieldLength = length;
	}


	/**
	 *	Set Field name.
	 */
	public void setFieldName( String name )
	{
		fieldName = name;
	}


	/**
	 *	Set Field type.
	 */
	public void setFieldType( int type )
	{
		fieldType = type;
	}


	/**
	 * Un-Pack a byte stream(byte[] values) from the buffer  
	 */
	public byte[] unpackByteStream  ()
	{
		return fieldBuffer;
	}


	/**
	 * Un-Pack a int from the buffer 
	 */
	public int unpackInt()
	{
		int data;
		try
		{
			// A null buffer makes ByteArrayInputStream throw NullPointerException, which the
			// IOException handler does not catch.
			ByteArrayInputStream byteStream = new ByteArrayInputStream(fieldBuffer);
			DataInputStream dataIn = new DataInputStream(byteStream);
			// Only the first 4 bytes are read; extra bytes in the buffer are ignored.
			data = dataIn.readInt();
		}
		catch (IOException e)
		{
			logger.warn("Field: " + e);
			// -1 also marks a read failure, such as a buffer shorter than 4 bytes, so it cannot be
			// told apart from a stored -1.
			data = -1;
		}  
		return data;
	}


	/**
	 * Un-Pack a int from the buffer as a byte
	 */
	public int unpackIntByte()
	{
		int data;
		try
		{
			ByteArrayInputStream byteStream = new ByteArrayInputStream(fieldBuffer);
			DataInputStream dataIn = new DataInputStream(byteStream);
			// readByte sign-extends, so a stored 0xFF comes back as -1, not 255.
			data = (int)dataIn.readByte();
		}
		catch (IOException e)
		{
			logger.warn("Field: " + e);
			data = -1;
		}  
		return data;
	}


	/**
	 * Un-Pack a long from the buffer  
	 */
	public long unpackLong()
	{
		long data;
		try
		{
			ByteArrayInputStream byteStream = new ByteArrayInputStream(fieldBuffer);
			DataInputStream dataIn = new DataInputStream ( byteStream );
			data = dataIn.readLong();
		}
		catch (IOException e)
		{
			logger.warn("Field: " + e);
			data = -1;
		}  
		return data;
	}


	/**
	 * Un-Pack a short from the buffer 
	 */
	public short unpackShort()
	{
		short data;
		try
		{
			ByteArrayInputStream byteStream = new ByteArrayInputStream(fieldBuffer);
			DataInputStream dataIn = new DataInputStream ( byteStream );
			data = dataIn.readShort();
		}
		catch (IOException e)
		{
			logger.warn("Field: " + e);
			data = -1;
		}  
		return data;
	}
}
