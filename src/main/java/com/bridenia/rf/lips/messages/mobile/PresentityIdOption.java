/*
 * Reads and writes a presentity id option at a given offset inside a larger buffer. Relative to
 * that offset there is a type byte at +2, a length byte at +3 and a value at +4. The value may be
 * a user id, vini, IPv4 or IPv6 bytes, or a voice group. Each value setter writes the value and
 * then stores a fixed length; that length, plus 4, becomes the option length. The value setters
 * never write the type byte, so the caller sets it. Getters read the value slot in whichever form
 * is asked for.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Presence Server
 * 0xA9
 */
public class PresentityIdOption extends AbstractRegMsg
{
	private static final long serialVersionUID = 1L;
	private static final short MESSAGE_ID = 169;
	private static final int PRESENTITY_TYPE_OFFSET = 2;
	private static final int PRESENTITY_TYPE_LENGTH = 1;
	private static final int PRESENTITY_LENGTH_OFFSET = 3;
	private static final int PRESENTITY_LENGTH_LENGTH = 1;
	/**
	 * Every value form starts here and shares the same bytes, so only one form is held at a time.
	 */
	private static final int PRESENTITY_OFFSET = 4;
	// length variable = PRESENTITY_LENGTH
	public static final int MSG_LENGTH = 4;
	
	
	
	public PresentityIdOption( BytePoolObject a_bp )
	{
		this( a_bp, 0 );
		
	}

	public PresentityIdOption( BytePoolObject a_bp, int a_offset )
	{
		super( a_bp, MESSAGE_ID, a_offset);
		
	}

	
	public int numBytesInMessage()
	{
		// Example: after setPresentityVini the length byte is 8, so the option takes 12 bytes.
		return getPresentityLength() + MSG_LENGTH;
	}
	
	public short getPresentityType()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), super.getOffset() + PRESENTITY_TYPE_OFFSET );
	}

	public void setPresentityType(short a_presentityType)
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), super.getOffset() + PRESENTITY_TYPE_OFFSET, a_presentityType );
	}
	

	public short getPresentityLength()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), super.getOffset() + PRESENTITY_LENGTH_OFFSET );
	}

	public void setPresentityLength(short a_presentityLength)
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), super.getOffset() + PRESENTITY_LENGTH_OFFSET,
			a_presentityLength );
		// Whenever the length byte changes, the option length is recomputed, so the two cannot
		// drift apart.
		setOptionLength(numBytesInMessage());	
	}

	public UserId getPresentityUID()
	{
		return ByteArrayHelper.getUserId( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET );
	}

	public void setPresentityUID( UserId a_ui )
	{
		ByteArrayHelper.setUserId( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET, a_ui, true );
		//always 9
		this.setPresentityLength( (short) 9 );
	}
	
	public Vini getPresentityVini()
	{
		return ByteArrayHelper.getVini( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET );
	}
		
	public void setPresentityVini( Vini a_vini )
	{
		ByteArrayHelper.setVini( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET, a_vini );
		//This is always 8 set it automatically
		this.setPresentityLength( (short) 8 );
	}
	
	public byte[] getPresentityIPv4()
	{
		// Returns as many bytes as the length byte gives, so it relies on the length set by the
		// matching setter.
		return ByteArrayHelper.getByteArray( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET,
			getPresentityLength() );
	}
	
	public void setPresentityIPv4( byte[] a_ip )
	{
		ByteArrayHelper.setByteArray( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET,
			a_ip.length, a_ip );
		//always 4
		this.setPresentityLength( (short) 4 );
	}
	
	public byte[] getPresentityIPv6()
	{
		return ByteArrayHelper.getByteArray( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET,
			getPresentityLength() );
	}
		
	public void setPresentityIPv6( byte[] a_ip )
	{
		ByteArrayHelper.setByteArray( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET,
			a_ip.length, a_ip );
		//always 24
		this.setPresentityLength( (short) 24 );
	}
	
	public VoiceGroupId getPresentityGroup()
	{
		return ByteArrayHelper.get4ByteVoiceGroupId( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET );
	}
	
	public void setPresentityGroup( VoiceGroupId a_vgid )
	{
		ByteArrayHelper.set4ByteVoiceGroupId( getMsgBuffer(), super.getOffset() + PRESENTITY_OFFSET,
			a_vgid );
		//always 4
		setPresentityLength( (short) 4 );
	}

} // end class PresentityIdOption
