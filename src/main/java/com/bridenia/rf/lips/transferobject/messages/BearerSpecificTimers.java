/*
 * Holds a bearer identifier and up to eight integer heartbeat timer values, and reports a fixed
 * length for three of the bearer types. The shorter constructors delegate to the nine-argument one
 * and fill the timer slots they do not take with zero. Every field can be changed after
 * construction through its setter. getLength reads only the bearer identifier, so changing the
 * bearer with setBearerId changes the reported length while the timer values stay as they are.
 */
package com.bridenia.rf.lips.transferobject.messages;

import java.io.Serializable;

/**
 *
 * This class represents the Bearer Specific Timers.
 * It has the getters and setters for the different elements of the data fields.
 *
 */

public class BearerSpecificTimers implements Serializable
{
    /**
     * The default serial version UID
     */
    private static final long serialVersionUID = 6535462437602198536L;
    /**
     * Text names for the bearers. Nothing in this class maps them to the numeric identifiers
     * below, and the orders differ: LTE is listed before INTERNET here but has the higher
     * identifier.
     */
    public static final String WIFI_BEARER_STR = "WIFI";
    public static final String EDGE_BEARER_STR = "EDGE";
    public static final String WCDMA_BEARER_STR = "WCDMA";
    public static final String LTE_BEARER_STR = "LTE";
    public static final String INTERNET_BEARER_STR = "INTERNET";
    public static final String PROTOTYPE_BEARER_STR = "PROTOTYPE";
    public static final String UNKNOWN_BEARER_STR = "UNKNOWN";

    
    /**
     * Numeric bearer identifiers compared against bearerId in getLength; only EDGE, WCDMA and LTE
     * lead to a nonzero length there.
     */
    public static final short WIFI_BEARER_ID =  0;
    public static final short EDGE_BEARER_ID =  1;
    public static final short WCDMA_BEARER_ID =  2;
    public static final short INTERNET_BEARER_ID = 3;
    public static final short LTE_BEARER_ID = 4;
    public static final short PROTOTYPE_BEARER_ID = 5;
    public static final short UNKNOWN_BEARER_ID = 6;

    public static final short EDGE_V5_EXTRA_BYTES = 1;
    public static final short WCDMA_V5_EXTRA_BYTES = 8;

    /**
     * The values getLength returns for the matching bearer identifier.
     */
    public static final short EDGE_BEARER_LENGTH = 7;
    public static final short WCDMA_BEARER_LENGTH = 8;
    public static final short LTE_BEARER_LENGTH = 3;

    /**
     * Sets only the first timer; timers two to eight become zero. For example, (EDGE_BEARER_ID,
     * 30) yields timer values 30, 0, 0, 0, 0, 0, 0, 0.
     */
    public BearerSpecificTimers(short bearerId,int hbTimer1Val1)
    {
        this(bearerId,hbTimer1Val1,0,0,0,0,0,0,0);
    }

    /**
     * Sets the first four timers; timers five to eight become zero.
     */
    public BearerSpecificTimers(short bearerId,int hbTimer1Val1,int hbTimer2Val1,int hbTimer3Val1,
            int hbTimer4Val1)
    {
        this(bearerId,hbTimer1Val1,hbTimer2Val1, hbTimer3Val1,hbTimer4Val1,0,0,0,0);
    }

    /**
     * No range check is done: bearerId may be any short, including one outside the listed
     * identifiers, and a timer value may be negative.
     */
    public BearerSpecificTimers(short bearerId,int hbTimer1Val1,int hbTimer2Val1,int hbTimer3Val1,
            int hbTimer4Val1,int hbTimer5Val1,int hbTimer6Val1,int hbTimer7Val1,int hbTimer8Val1)
    {
        this.bearerId = bearerId;

        this.hbTimerVal1 = hbTimer1Val1;
        this.hbTimerVal2 = hbTimer2Val1;
        this.hbTimerVal3 = hbTimer3Val1;
        this.hbTimerVal4 = hbTimer4Val1;
        this.hbTimerVal5 = hbTimer5Val1;
        this.hbTimerVal6 = hbTimer6Val1;
        this.hbTimerVal7 = hbTimer7Val1;
        this.hbTimerVal8 = hbTimer8Val1;

    }
    
    public short getBearerId()
    {
        return bearerId;
    }

    public void setBearerId(short bearerId)
    {
        this.bearerId = bearerId;
    }
    
    public int getHbTimerVal1()
    {
        return hbTimerVal1;
    }
    
    public void setHbTimerVal1(int hbTimerVal1)
    {
        this.hbTimerVal1 = hbTimerVal1;
    }
    
    public int getHbTimerVal2()
    {
        return hbTimerVal2;
    }
    
    public void setHbTimerVal2(int hbTimerVal2)
    {
        this.hbTimerVal2 = hbTimerVal2;
    }
    
    public int getHbTimerVal3()
    {
        return hbTimerVal3;
    }
    
    public void setHbTimerVal3(int hbTimerVal3)
    {
        this.hbTimerVal3 = hbTimerVal3;
    }
    
    public int getHbTimerVal4()
    {
        return hbTimerVal4;
    }
    
    public void setHbTimerVal4(int hbTimerVal4)
    {
        this.hbTimerVal4 = hbTimerVal4;
    }
    
    public int getHbTimerVal5()
    {
        return hbTimerVal5;
    }
    
    public void setHbTimerVal5(int hbTimerVal5)
    {
        this.hbTimerVal5 = hbTimerVal5;
    }
    
    public int getHbTimerVal6()
    {
        return hbTimerVal6;
    }
    
    public void setHbTimerVal6(int hbTimerVal6)
    {
        this.hbTimerVal6 = hbTimerVal6;
    }
    
    public int getHbTimerVal7()
    {
        return hbTimerVal7;
    }
    
    public void setHbTimerVal7(int hbTimerVal7)
    {
        this.hbTimerVal7 = hbTimerVal7;
    }
   
    public int getHbTimerVal8()
    {
        return hbTimerVal8;
    }
    
    public void setHbTimerVal8(int hbTimerVal8)
    {
        this.hbTimerVal8 = hbTimerVal8;
    }
    
    /**
     * Chooses the length from the bearer identifier alone: EDGE gives 7, WCDMA 8 and LTE 3. WIFI,
     * INTERNET, PROTOTYPE, UNKNOWN and any other value give 0, and the timer values never affect
     * the result.
     */
    public short getLength()
    {
        short length = 0;
        if(bearerId == EDGE_BEARER_ID)
        {
            length = EDGE_BEARER_LENGTH;
        }
        else if(bearerId == WCDMA_BEARER_ID)
        {
            length = WCDMA_BEARER_LENGTH;
        }
        else if(bearerId == LTE_BEARER_ID)
        {
            length = LTE_BEARER_LENGTH;
        }
        return length;
    }

 
    /**
     * Set at construction and changeable through setBearerId; it is the only input to getLength.
     */
    private short bearerId;
    private int hbTimerVal1;
    private int hbTimerVal2;
    private int hbTimerVal3;
    private int hbTimerVal4;
    private int hbTimerVal5;
    private int hbTimerVal6;
    private int hbTimerVal7;
    private int hbTimerVal8;
}
