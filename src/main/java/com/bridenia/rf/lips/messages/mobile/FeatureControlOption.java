package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Option field to support operations on the Feature Control Options field
 * values. The Feature Control Options indicates which operations a MS supoorts.
 * 
 */
public class FeatureControlOption extends AbstractRegMsg {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The uniquely identifies a message. This value can be used by message
     * handlers.
     */
    private static final short MESSAGE_ID = 0xae;

    /** The length of the Feature Mask Enabled field in bytes. */
    private static final int FEATURE_MASK_ENABLED_LENGTH = 8;

    /**
     * The length of the Feature Mask Disabled field in bytes.
     */
    private static final int FEATURE_MASK_DISABLED_LENGTH = 8;

    /** The offset of the Feature Mask Enabled field in bytes. */
    private static final int FEATURE_MASK_ENABLED_OFFSET = 2;

    /** The offset of the Feature Mask Disabled field. */
    private static final int FEATURE_MASK_DISABLED_OFFSET = FEATURE_MASK_ENABLED_OFFSET
            + FEATURE_MASK_ENABLED_LENGTH;

    /**
     * Constructs a FeatureControlOption using the buffer from an existing
     * message. Used to create a specific message from the generic MobileMessage
     * super class.
     * 
     * @param msg a generic MobileMsg containing a BytePoolObject.
     */
    public FeatureControlOption(BytePoolObject msg) {
        // Offset 0 treats the option as starting at the beginning of the buffer.
        this(msg, 0);
    }

    /**
     * Constructs a FeatureControlOption using the buffer from an existing message.
     * Used to create a specific message from the generic MobileMessage super
     * class.
     * 
     * @param msg a generic MobileMsg containing a BytePoolObject.
     * @param offset the offset to use.
     */
    public FeatureControlOption(BytePoolObject msg, int offset) {
        // Fields are read relative to this offset, after two leading option bytes.
        super(msg, MESSAGE_ID, offset);
    }

    /**
     * Gets the Feature Mask Enabled field.
     * 
     * @return the Feature Mask Enabled field.
     */
    public long getFeatureMaskEnabled() {
        // The enabled mask is 8 bytes, one bit per feature.
        return ByteArrayHelper.getLong(getMsgBuffer(), super.getOffset()
                + FEATURE_MASK_ENABLED_OFFSET);
    }

    /**
     * Sets the Feature Mask Enabled field.
     * 
     * @param aFeatureMaskEnabled the Feature Mask Enabled field.
     */
    public void setFeatureMaskEnabled(long aFeatureMaskEnabled) {
        // The option length is fixed at 18, but is rewritten after each set to keep it present.
        ByteArrayHelper.setLong(getMsgBuffer(), super.getOffset()
                + FEATURE_MASK_ENABLED_OFFSET, aFeatureMaskEnabled);
        super.setOptionLength(this.numBytesInMessage());
    }

    /**
     * Gets the Feature Mask Disabled field.
     * 
     * @return the Feature Mask Disabled field.
     */
    public long getFeatureMaskDisabled() {
        // The disabled mask follows the enabled mask, at option offset 10.
        return ByteArrayHelper.getLong(getMsgBuffer(), super.getOffset()
                + FEATURE_MASK_DISABLED_OFFSET);
    }

    /**
     * Sets the Feature Mask Disabled field.
     * 
     * @param aFeatureMaskDisabled the Feature Mask Disabled field.
     */
    public void setFeatureMaskDisabled(long aFeatureMaskDisabled) {
        // Both masks are independent; setting one leaves the other unchanged.
        ByteArrayHelper.setLong(getMsgBuffer(), super.getOffset()
                + FEATURE_MASK_DISABLED_OFFSET, aFeatureMaskDisabled);
        super.setOptionLength(this.numBytesInMessage());
    }

    /**
     * The number of bytes in the option field.
     * 
     * @return the number of bytes in the option field.
     */
    @Override
    public int numBytesInMessage() {
        // Fixed size: two leading bytes plus two 8-byte masks, 2 + 8 + 8 = 18.
        return FEATURE_MASK_ENABLED_LENGTH + FEATURE_MASK_DISABLED_LENGTH
                + FEATURE_MASK_ENABLED_OFFSET;
    }
}
