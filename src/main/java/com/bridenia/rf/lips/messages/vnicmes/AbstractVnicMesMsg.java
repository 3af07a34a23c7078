package com.bridenia.rf.lips.messages.vnicmes;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractCorTagMsg;

/**
 * Base class for VNIC MES messages.
 * This message supports long form message id.
 * 
 *
 */
abstract public class AbstractVnicMesMsg extends AbstractCorTagMsg
{
    /**
     * Message length in bytes.
     */
    protected   static final int MSG_LENGTH   = 3;
    private static final long serialVersionUID = 965093913470156415L;

    /**
     * @param messageSource the BytePoolObject into which the contents of the message
     * will be placed.
     * @throws MessageException when an error occurs
     */
    public AbstractVnicMesMsg(BytePoolObject messageSource) throws MessageException
    {
        super(messageSource);
        // Every VNIC MES message marks its buffer as a VIDA channel, in both constructors.
        messageSource.setChannelType(BytePoolObject.VIDA_CHANNEL);
    }

    /**
     * @param msgId the message Identifier
     * @param msgVersion the message version
     * @param messageSource the BytePoolObject into which the contents of the message
     * will be placed.
     * @throws MessageException when an error occurs
     */
    public AbstractVnicMesMsg(short msgId, short msgVersion, BytePoolObject messageSource) throws MessageException
    {
        super(msgId, msgVersion, messageSource);
        messageSource.setChannelType(BytePoolObject.VIDA_CHANNEL);
    }
    
    /**
     * Returning true lets these messages use the long form message id.
     */
    @Override
    public boolean isSupportExtendedForm()
    {
        return true;
    }

}
