/*
 * Holds a count of vocoder resources and a bit mask of supported vocoder types, with one
 * single-bit constant per type.
 */
package com.bridenia.rf.lips.transferobject.messages;

public class Vocoder {
	
	public Vocoder(int numResources, int maskSupportedVocoderTypes)
	{
		this.numResources = numResources;
		this.maskSupportedVocoderTypes = maskSupportedVocoderTypes;
	}

	public int getMaskSupportedVocoderTypes() {
		return maskSupportedVocoderTypes;
	}
	public int getNumResources() {
		return numResources;
	}

	private int numResources;
	private int maskSupportedVocoderTypes;
	
    /**
     * Each type is a distinct single bit, so a mask is tested with a bitwise AND. For example, a
     * mask of 0x0003 has the EDACS IMBE bit (0x0001) and the OpenSky AMBE bit (0x0002) set. The
     * nine bits used run from 0x0001 to 0x0100.
     */
    public static final short VOCODER_TYPE_ANALOG			= 0x0010;
    public static final short VOCODER_TYPE_EDACS_IMBE		= 0x0001;
    public static final short VOCODER_TYPE_OPENSKY_AMBE		= 0x0002;
    public static final short VOCODER_TYPE_OPENSKY_AMBE2	= 0x0040;
    public static final short VOCODER_TYPE_TETRA			= 0x0008;
    public static final short VOCODER_TYPE_AMR				= 0x0080;
    public static final short VOCODER_TYPE_AMR_WB			= 0x0100; // AMR wideband 
    public static final short VOCODER_TYPE_P25_FULL_RATE	= 0x0004;
    public static final short VOCODER_TYPE_P25_HALF_RATE	= 0x0020; 
    public static final short NUMBER_OF_BITS = 16;
}
