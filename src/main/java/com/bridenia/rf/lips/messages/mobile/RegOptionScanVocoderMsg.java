/*
 * Wraps a fixed 6-byte registration option, id 162, with two unsigned 16-bit fields: the default
 * vocoder at byte 2 and the supported vocoders at byte 4. Each setter rewrites the option length
 * to 6, so the two can be set in either order.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class RegOptionScanVocoderMsg extends AbstractRegMsg {

    private static final long serialVersionUID = 1L;

    private static int DEFAULT_VOCODER_OFFSET = 2;

    private static int DEFAULT_VOCODER_LENGTH = 2;

    private static int SUPPORTED_VOCODERS_OFFSET = DEFAULT_VOCODER_OFFSET + DEFAULT_VOCODER_LENGTH;

    private static int SUPPORTED_VOCODERS_LENGTH = 2;

    /**
     * 2 + 2 + 2 = 6 bytes.
     */
    private static final int MSG_LENGTH = SUPPORTED_VOCODERS_OFFSET + SUPPORTED_VOCODERS_LENGTH;

    public RegOptionScanVocoderMsg(BytePoolObject bpo) {
        this(bpo, 0);
    }

    public RegOptionScanVocoderMsg(BytePoolObject bpo, int offset) {
        super(bpo, 162, offset);
    }

    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }

    public int getDefaultVocoder() {
        // Returned as an int in the range 0 to 65535.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + DEFAULT_VOCODER_OFFSET);
    }

    public void setDefaultVocoder(int defaultVocoder) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + DEFAULT_VOCODER_OFFSET, defaultVocoder);
        // Same length whichever field is set, so setting it again does no harm.
        setOptionLength(numBytesInMessage());
    }

    public int getSupportedVocoders() {
        // Same unsigned 16-bit read, two bytes further on.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + SUPPORTED_VOCODERS_OFFSET);
    }

    public void setSupportedVocoders(int supportedVocoders) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + SUPPORTED_VOCODERS_OFFSET,
                supportedVocoders);
        // Keeps the length correct even if only this field is ever set.
        setOptionLength(numBytesInMessage());
    }

}
