/*
 * Describes one presentity inside a presence option: a type code and an untyped presentity value,
 * set separately through setters. length() derives the encoded size from the type alone, adding a
 * per-type size to a 4-octet header, so the value object is never inspected. Being Serializable
 * lets it sit in the option list of the serializable SubscriptionDataWithOptions.
 */
package com.bridenia.rf.lips.transferobject.presence.options;

import java.io.Serializable;

public class PresentityOptionData implements Serializable, IPresentityOptionData
{
     private static final long serialVersionUID = 5335939638755989071L;
     
     public static final short PRESENTITY_TYPE_VIDA_ID = 0x00;
     public static final short PRESENTITY_TYPE_VINI = 0x01;
     public static final short PRESENTITY_TYPE_IP_V4 = 0x02;
     public static final short PRESENTITY_TYPE_IP_V6 = 0x03;
     public static final short PRESENTITY_TYPE_GROUP = 0x04;
     
     /**
      * Octets that each presentity type adds to the 4-octet header in length().
      */
     public static final short PRESENTITY_UID_LENGTH = 9;
     public static final short PRESENTITY_VINI_LENGTH = 8;
     public static final short PRESENTITY_IP_V4_LENGTH = 4;
     public static final short PRESENTITY_IP_V6_LENGTH = 24;
     public static final short PRESENTITY_GROUP_LENGTH = 4;
     
     /**
      * Defaults to VIDA_ID, so a new option reports 13 octets until another type is set.
      */
     private short type = PRESENTITY_TYPE_VIDA_ID;
     private Object presentity;
     
     public short getType()
     {
          return type;
     }
     
     public void setType(short type)
     {
          this.type = type;
     }
     
     public Object getPresentity()
     {
          return presentity;
     }
     
     public void setPresentity(Object presentity)
     {
          this.presentity = presentity;
     }

	@Override
	public OptionType getOptionType()
	{
		return OptionType.PRESENTITY;
	}

	@Override
	public int length()
	{
		int presentityLength = 4; //1+1+2
		
		// Worked sizes: VIDA_ID is 4 + 9 = 13, VINI 12, IPv4 8, IPv6 28 and GROUP 4 + 4 = 8. A
		// type outside 0 to 4 matches no case, so the length stays at 4.
		switch(type)
        {
                case PRESENTITY_TYPE_VIDA_ID:
                	presentityLength += PRESENTITY_UID_LENGTH;
                	break;
                	
                case PRESENTITY_TYPE_VINI:
                	presentityLength += PRESENTITY_VINI_LENGTH;
                	break;
                	
                case PRESENTITY_TYPE_IP_V4:
                	presentityLength += PRESENTITY_IP_V4_LENGTH;
                	break;
                	
                case PRESENTITY_TYPE_IP_V6:
                	presentityLength += PRESENTITY_IP_V6_LENGTH;
                	break;
                	
                case PRESENTITY_TYPE_GROUP:
                	presentityLength += PRESENTITY_IP_V4_LENGTH;
                	break;
        }
		
		return presentityLength;
	}
     
}
