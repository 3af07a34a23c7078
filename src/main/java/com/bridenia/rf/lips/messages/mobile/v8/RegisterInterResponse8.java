package com.bridenia.rf.lips.messages.mobile.v8;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.MobileMsg;
import com.bridenia.rf.lips.messages.mobile.RegisterInterResponse;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;

import java.nio.Buffer;

/**
 * Represents Register Inter Response message that is used to respond to a
 * Register Inter Request message which is used in Inter to allow a mobile unit
 * send an Authentication Response message to the Home to register in Inter. The
 * user will be registered as Inter if registration is successful.
 * 
 */
public class RegisterInterResponse8 extends RegisterInterResponse {

    private static final long serialVersionUID = -2082461118662685891L;

    private static final int LAP_ADDRESS_LENGTH = 1;
    /**
     * After the mobile header come one length byte, then the LAP address of that many bytes, then
     * the number of registration options.
     */
    private static final int LAP_ADDRESS_LENGTH_OFFSET = MobileMsg.MSG_LENGTH;

    private static final int LAP_ADDRESS_OFFSET = LAP_ADDRESS_LENGTH_OFFSET + LAP_ADDRESS_LENGTH;

    private static final int NUMBER_REG_OPTIONS_LENGTH = 1;
    /**
     * This is a base offset only. The options byte really sits at NUMBER_REG_OPTIONS_OFFSET +
     * getLapAddressLength(), so with an empty address it directly follows the length byte.
     */
    private static final int NUMBER_REG_OPTIONS_OFFSET = LAP_ADDRESS_OFFSET;

    /**
     * The header plus the two one-byte fields; length() adds the address bytes.
     */
    private static final int MSG_LENGTH = NUMBER_REG_OPTIONS_OFFSET + NUMBER_REG_OPTIONS_LENGTH;

    /**
     * Constructs a RegisterInterResponse8 message using the specified byte pool
     * object.
     * 
     * @param bpo
     *            byte pool object to use for the message.
     * @throws MessageException
     *             the message exception
     */
    public RegisterInterResponse8(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }

    /**
     * Constructs a RegisterInterResponse8 message using the specified version
     * ID and byte pool object.
     * 
     * @param aVersionId
     *            version ID to set.
     * @param bpo
     *            byte pool object to use for the message.
     * @throws MessageException
     *             the message exception
     */
    public RegisterInterResponse8(short aVersionId, BytePoolObject bpo) throws MessageException {
        super(aVersionId, bpo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Follows the buffer limit, which setLapAddressLength() keeps at length(). Until that
        // setter has run, this is whatever limit the buffer already had.
        return getBytePoolObject().getByteBuffer().limit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int length() {
        // For an 8-character address this is MSG_LENGTH + 8.
        return MSG_LENGTH + getLapAddressLength();
    }

    /**
     * Gets the length of the Lap address.
     * 
     * @return the length of the Lap address
     */
    public short getLapAddressLength() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LAP_ADDRESS_LENGTH_OFFSET);
    }

    /**
     * Sets the length of the Lap address.
     * 
     * @param aLength
     *            the length of the Lap address
     */
    public void setLapAddressLength(short aLength) {
        // Holds 0..255. The limit is updated here so that numBytesInMessage() tracks the address
        // length.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LAP_ADDRESS_LENGTH_OFFSET, aLength);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(length());
    }

    /**
     * Gets the Lap address.
     * 
     * @return the ip address that the LAP server assigned to this mobile to
     *         forward data to the LAP server connected to that LAP's AP.
     */
    public String getLapAddress() {
        return ByteArrayHelper.getString(getMsgBuffer(), LAP_ADDRESS_OFFSET, (int) getLapAddressLength());
    }

    /**
     * Sets the Lap address.
     * 
     * @param aLapAddress
     *            the ip address that the LAP server assigned to this mobile to
     *            forward data to the LAP server connected to that LAP's AP.
     */
    public void setLapAddress(String aLapAddress) {
        // The string is written before its length is stored. The length comes from
        // String.length(), so it must fit one unsigned byte.
        ByteArrayHelper.setString(getMsgBuffer(), LAP_ADDRESS_OFFSET, aLapAddress, aLapAddress.length());
        setLapAddressLength((short) aLapAddress.length());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateLength(BytePoolObject bpo) throws MessageLengthException {
        
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.bridenia.rf.lips.messages.mobile.RegisterInterResponse#
     * setNumRegOptions(short)
     */
    @Override
    public void setNumRegOptions(short aNumRegOptions) {
        // The position depends on the address length, so set the LAP address before the option
        // count. A later address change moves this byte's position.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_REG_OPTIONS_OFFSET + getLapAddressLength(), aNumRegOptions);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.bridenia.rf.lips.messages.mobile.RegisterInterResponse#
     * getNumRegOptions()
     */
    @Override
    public short getNumRegOptions() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_REG_OPTIONS_OFFSET + getLapAddressLength());
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.bridenia.rf.lips.messages.mobile.RegisterInterResponse#
     * getOptionsIterator()
     */
    @Override
    public RegistrationOptionsIterator getOptionsIterator() {
        return new RegistrationOptionsIterator(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.bridenia.rf.lips.messages.mobile.RegisterInterResponse#
     * getAssignedLAPIPAddr()
     */
    @Override
    public long getAssignedLAPIPAddr() {
        // not used
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.bridenia.rf.lips.messages.mobile.RegisterInterResponse#
     * setAssignedLAPIPAddr(long)
     */
    @Override
    public void setAssignedLAPIPAddr(long aAssignedLAPIPAddr) {
        // not used
    }

}
