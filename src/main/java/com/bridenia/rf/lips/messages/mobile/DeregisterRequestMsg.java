package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * The mobile Deregister Request message is a message sent by the mobile to
 * initiate de-registration.
 */
public class DeregisterRequestMsg extends MobileMsg {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = -2237113737241577227L;

    /**
     * The uniquely identifies a message. This value can be used by message
     * handlers.
     */
    private static final short MESSAGE_ID = 0x0d;

    /**
     * Constructs a DeregisterRequestMsg using the buffer from an existing
     * message. Used to create a specific message from the generic MobileMessage
     * super class.
     * 
     * @param aMsg a generic MobileMsg containing a BytePoolObject.
     * @throws MessageException if unable to process.
     */
    public DeregisterRequestMsg(BytePoolObject aMsg) throws MessageException {
        // Carries no payload beyond the MobileMsg header, so the inherited size applies.
        super(aMsg);
    }

    /**
     * Constructor that allows for the setting of the messages sequence number.
     * 
     * @param msgSeqNum the message sequnce # of the message.
     * @param aMsg a generic BytePoolObject.
     * @throws MessageException if unable to process.
     */
    public DeregisterRequestMsg(short msgSeqNum, BytePoolObject aMsg) 
    throws MessageException {
        // Writes MESSAGE_ID 0x0d into the header; nothing else needs setting for a request.
        super(msgSeqNum, MESSAGE_ID, aMsg);
    }
}
