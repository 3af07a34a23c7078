package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Option field for a variable length contact list hash and contact list
 * URL.
 * 
 */
public class ContactListOption extends AbstractRegMsg {

    /**
     * Serial Versionn UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The uniquely identifies a message. This value can be used by message
     * handlers.
     */
    private static final short MESSAGE_ID = 0xa1;

    /** The length of the length of contact list hash field. */
    private static final int LENGTH_OF_HASH_LENGTH = 1;

    /** The length of the length of contact list URL field. */
    private static final int LENGTH_OF_URL_LENGTH = 1;

    /** The offset of the length of contact list hash field. */
    private static final int LENGTH_OF_HASH_OFFSET = 2;

    /** The offset of the contact list hash field. */
    private static final int CONTACT_LIST_HASH_OFFSET = 3;

    /** The offset of the length of contact list URL field. */
    private static final int LENGTH_OF_URL_OFFSET = 3;

    /** The offset of the contact list URL field. */
    private static final int CONTACT_LIST_URL_OFFSET = 4;

    /**
     * Constructs a ContactListOption using the buffer from an existing message.
     * 
     * @param msg a generic MobileMsg containing a BytePoolObject.
     */
    public ContactListOption(BytePoolObject msg) {
        // Offset 0 treats the option as starting at the beginning of the buffer.
        this(msg, 0);
    }

    /**
     * Constructs a ContactListOption using the buffer from an existing message.
     * 
     * @param msg a generic MobileMsg containing a BytePoolObject.
     * @param inputOffset offset within the BytePool.
     */
    public ContactListOption(BytePoolObject msg, int inputOffset) {
        super(msg, MESSAGE_ID, inputOffset);
    }

    /**
     * The number of bytes in the option field.
     * 
     * @return the number of bytes in the option field.
     */
    @Override
    public int numBytesInMessage() {
        // Layout is two leading bytes, hash length byte, hash, URL length byte, URL; e.g. a 5-byte
        // hash and 10-byte URL give 4 + 5 + 10 = 19 bytes.
        return CONTACT_LIST_URL_OFFSET
                + getLengthOfContactListUrl() + getLengthOfContactListHash();
    }

    /**
     * Gets the length of the contact list hash field.
     * 
     * @return The length of the contact list hash field.
     */
    private short getLengthOfContactListHash() {
        // The hash length is one unsigned byte, so the hash can be at most 255 characters.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super
                .getOffset()
                + LENGTH_OF_HASH_OFFSET);
    }

    /**
     * Sets the length of the contact list hash field.
     * 
     * @param aLengthOfContactListHash the length of the contact list hash
     *            field.
     */
    private void setLengthOfContactListHash(short aLengthOfContactListHash) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
                + LENGTH_OF_HASH_OFFSET, aLengthOfContactListHash);
    }

    /**
     * Gets the contact list hash field.
     * 
     * @return the contact list hash field.
     */
    public String getContactListHash() {
        // the hash follows its one-byte length field
        return ByteArrayHelper.getString(getMsgBuffer(), super.getOffset()
                + CONTACT_LIST_HASH_OFFSET, getLengthOfContactListHash());
    }

    /**
     * Sets the contact list hash field.
     * 
     * @param aContactListHash the contact list hash field.
     */
    public void setContactListHash(String aContactListHash) {
        // A null hash leaves the existing hash and its length untouched, but the option length is
        // still recomputed.
        if (aContactListHash != null) {
            // The length is written before the string so the URL length position, which depends on
            // it, moves with it.
            setLengthOfContactListHash((short) aContactListHash.length());
            ByteArrayHelper.setString(getMsgBuffer(), super.getOffset()
                    + CONTACT_LIST_HASH_OFFSET, aContactListHash, aContactListHash
                    .length());
        }
        // The option length must be refreshed after every change because the size depends on both
        // variable fields.
        super.setOptionLength(this.numBytesInMessage());
    }

    /**
     * Gets the length of the contact list URL field.
     * 
     * @return The length of the contact list URL field.
     */
    private short getLengthOfContactListUrl() {
        // The URL length byte floats: it sits right after the hash, so its position shifts by the
        // hash length.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                getLengthOfContactListHash() + LENGTH_OF_URL_OFFSET + super.getOffset());
    }

    /**
     * Sets the length of the contact list URL field.
     * 
     * @param aLengthOfContactListUrl the length of the contact list URL field.
     */
    private void setLengthOfContactListUrl(short aLengthOfContactListUrl) {
        // Setting the hash after the URL moves this position, so the hash must be set first or the
        // URL bytes end up misplaced.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                getLengthOfContactListHash() + LENGTH_OF_URL_OFFSET + super.getOffset(),
                aLengthOfContactListUrl);
    }

    /**
     * Gets the contact list URL field.
     * 
     * @return the contact list URL field.
     */
    public String getContactListUrl() {
        // the URL follows the hash and its own one-byte length field
        return ByteArrayHelper.getString(getMsgBuffer(),
                getLengthOfContactListHash() + CONTACT_LIST_URL_OFFSET + super.getOffset(),
                getLengthOfContactListUrl());
    }

    /**
     * Sets the contact list URL field.
     * 
     * @param aContactListUrl the contact list URL field.
     */
    public void setContactListUrl(String aContactListUrl) {
        // A null URL keeps the current URL; only the option length is refreshed.
        if (aContactListUrl != null) {
            setLengthOfContactListUrl((short) aContactListUrl.length());
            ByteArrayHelper.setString(getMsgBuffer(),
                    getLengthOfContactListHash() + CONTACT_LIST_URL_OFFSET + super.getOffset(),
                    aContactListUrl, aContactListUrl.length());
        }
        // Recomputed here because the URL length byte written above feeds into numBytesInMessage.
        super.setOptionLength(this.numBytesInMessage());
    }
}
