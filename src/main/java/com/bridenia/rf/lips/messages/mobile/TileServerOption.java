package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Registration Tile Server option implementation.
 * 
 * 
 *          <code>
 *------------------------------------------------------------------------------------------------
 *| OPTION HEADER (2 bytes) | URL_LENGTH (1 byte) | URL_ENCODING_SCHEME (1 byte) | TILE_SERVER_URL (URL_LENGTH - 1 bytes) 
 *------------------------------------------------------------------------------------------------
 * </code>
 * 
 */
public class TileServerOption
    extends AbstractRegMsg {
    private static final long serialVersionUID = 1L;

    private static final short MESSAGE_ID = 0x9f;

    /**
     * Offsets are relative to this option's start, given by getOffset(), since options sit one
     * after another in a registration message.
     */
    private static final int TILE_SERVER_URL_LENGTH_OFFSET = 2;
    private static final int TILE_SERVER_URL_LENGTH_LENGTH = 1;
    
    private static final int URL_ENCODING_SCHEME_OFFSET = TILE_SERVER_URL_LENGTH_OFFSET + TILE_SERVER_URL_LENGTH_LENGTH;
    private static final int URL_ENCODING_SCHEME_LENGTH = 1;
    
    private static final int TILE_SERVER_URL_OFFSET = URL_ENCODING_SCHEME_OFFSET + URL_ENCODING_SCHEME_LENGTH;
    /**
     * The stored URL length counts the encoding scheme byte as well, so it is one more than the
     * URL text.
     */
    private static final int TILE_SERVER_URL_LENGTH = 1;

    /**
     * Create a new Registration Tile Server Option
     * 
     * @param byteBuf
     *            ByteBuffer for this new message
     */
    public TileServerOption(final BytePoolObject byteBuf) {
        this(byteBuf, 0);
    }
    
    /**
     * Create a new Registration Tile Server Option
     * 
     * @param byteBuf
     *            ByteBuffer for this new message
     * @param index
     */
    public TileServerOption(final BytePoolObject byteBuf, final int index) {
        super(byteBuf, MESSAGE_ID, index);
    }

    @Override
    public int numBytesInMessage() {
        // The stored length includes the scheme byte, hence the minus one; for example a
        // 20-character URL stores 21 and the option spans 4 + 21 - 1 = 24 bytes.
        return TILE_SERVER_URL_OFFSET + getTileServerUrlLength() - 1;
    }
    
    /**
     * @return the TileServerUrlLength
     */
    public short getTileServerUrlLength() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset()
            + TILE_SERVER_URL_LENGTH_OFFSET);
    }

    /**
     * @param urlLength
     *            the urlLength to set
     */
    public void setTileServerUrlLength(final short urlLength) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
            + TILE_SERVER_URL_LENGTH_OFFSET, urlLength);
    }

    /**
     * @return the urlEncodingScheme
     */
    public short getUrlEncodingScheme() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset()
            + URL_ENCODING_SCHEME_OFFSET);
    }

    /**
     * @param encodingScheme the encodingScheme to set
     */
    public void setUrlEncodingScheme(final short encodingScheme) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
            + URL_ENCODING_SCHEME_OFFSET, encodingScheme);
    }

    /**
     * @return the url
     */
    public String getTileServerUrl() {
        // The text read is one byte shorter than the stored length, which also counts the scheme
        // byte.
        return ByteArrayHelper.getString(getMsgBuffer(), super.getOffset()
            + TILE_SERVER_URL_OFFSET, this.getTileServerUrlLength() - 1);
    }

    /**
     * @param url the url to set
     */
    public void setTileServerUrl(final String url) {
        // The length is taken in chars, so the URL is assumed to be written at one byte per char.
        final int length = url.length();
        ByteArrayHelper.setString(getMsgBuffer(), super.getOffset()
            + TILE_SERVER_URL_OFFSET, url, length);
        
        // The scheme byte is added to the stored length, for example 20 characters give a stored
        // 21.
        setTileServerUrlLength((short) ( length + TILE_SERVER_URL_LENGTH));
        // The option header length must be updated after the URL length byte, because
        // numBytesInMessage() reads that byte.
        this.setOptionLength(this.numBytesInMessage());
    }
}
