package com.bridenia.rf.beonptt.core.common.userEvents;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 *  This class represents a text message UserEvent.
 *
 * 
 */
public class TextMsgEvent extends UserEvent implements Cloneable
{
    private static final long serialVersionUID = 2848154142676528558L;
    
    /**
     * A null destination id makes isGroupTextMsg return true, whatever destGroupId holds.
     */
    private UserId      destinationId = null; // null id indicates this is a group message
    private boolean     incoming = false;
    private VoiceGroupId    destGroupId = null; // if group then this is the group id
    private boolean     retry = false;
    
    private int      referenceNum = 0;
    private int      receivedCount = 0; 
    private long     openedTime = 0;
    private long     receivedTime = 0; 
    private long     sentTime = 0;
    
    /**
     * True means the text message has an option of signifying that a read
     * receipt is sent back when the message is read.
     */
    private boolean readReceiptRequested = false;
    
    
    /**
     *{@inheritDoc}
     */
    @Override
    public TextMsgEvent clone() {
        // The copy includes incoming, retry and destGroupId, which equals compares, so a clone
        // of an incoming, retry or group message is equal to its original.
        TextMsgEvent textMsgEvent = new TextMsgEvent();
        
        textMsgEvent.setDbId(this.getDbId());
        textMsgEvent.setDestinationId(this.getDestinationId() == null ? null : new UserId(this.getDestinationId().getRegionId(), this.getDestinationId().getAgencyId(), this.getDestinationId().getUserId(), this.getDestinationId().getWacn()));
        textMsgEvent.setDestName(this.getDestName());
        textMsgEvent.setEventReason(this.getEventReason());
        textMsgEvent.setEventStatus(this.getEventStatus());
        textMsgEvent.setEventType(this.getEventType());
        textMsgEvent.setMessage(this.getMessage());
        textMsgEvent.setSourceName(this.getSourceName());
        // The source id is copied without a null check, so cloning with no source user id throws a
        // NullPointerException.
        textMsgEvent.setSourceUserId(new UserId(this.getSourceUserId().getRegionId(), this.getSourceUserId().getAgencyId(), this.getSourceUserId().getUserId(), this.getSourceUserId().getWacn()));
        textMsgEvent.setStartTimeMsec(this.getStartTimeMsec());
        textMsgEvent.setRefNum(this.getRefNum());
        textMsgEvent.setReceivedCount(this.getReceivedCount());
        textMsgEvent.setOpenedTime(this.getOpenedTime());
        textMsgEvent.setReceivedTime(this.getReceivedTime());
        textMsgEvent.setSentTime(this.getSentTime());
        textMsgEvent.setReadReceiptRequested(this.getReadReceiptRequested());
        textMsgEvent.setDestGroupId(this.getDestGroupId());
        textMsgEvent.setIncoming(this.isIncoming());
        textMsgEvent.setRetry(this.isRetry());

        return textMsgEvent;
    }


    /**
     *  Gets the destination ID.
     *
     * @return  the destination ID.
     */
    public UserId getDestinationId() { return destinationId; }
    
    /**
     * Sets the destination ID.
     *
     * @param destinationId The new destinationId value
     */
    public void setDestinationId(UserId destinationId) { this.destinationId = destinationId; }
    
    
    /**
     *  Gets the destination group ID.
     *
     * @return destination group ID.
     */
    public VoiceGroupId getDestGroupId() { return destGroupId; }
    
    
    /**
     * Sets the destination group ID.
     *
     * @param destGroupId   The new destination group ID
     */
    public void setDestGroupId(VoiceGroupId destGroupId) { this.destGroupId = destGroupId; }
    
    
    /**
     *  Sets the reference number.
     *
     * @param referenceNum The new reference number value
     */
    public void setRefNum(int referenceNum) { this.referenceNum = referenceNum; }
    
    
    /**
     *  Gets the reference number.
     *
     * @return The reference number value
     */
    public int  getRefNum()                 { return referenceNum; }
    
    
    /**
     * Sets the received count.
     *
     * @param receivedCount The new received count value
     */
    public void setReceivedCount(int receivedCount) { this.receivedCount = receivedCount; }
    
    
    /**
     *  Gets the received count.
     *
     * @return The received count value
     */
    public int  getReceivedCount() { return receivedCount; }
    
    
    /**
     *  Sets the time when message was opened (read).
     *
     * @param openedTime The new opened time value
     */
    public void setOpenedTime(long openedTime) { this.openedTime = openedTime; }
    
    
    /**
     *  Gets the time when message was opened (read).
     *
     * @return The opened time value
     */
    public long getOpenedTime() { return openedTime; }
    
    
    /**
     * Sets the received time.
     *
     * @param receivedTime The new received time value
     */
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
    
    
    /**
     *  Gets the received time.
     *
     * @return The received time value
     */
    public long getReceivedTime() { return receivedTime; }
    
    
    /**
     *  Sets the sent time.
     *
     * @param sentTime The new sent time value
     */
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    
    
    /**
     *  Gets the sent time.
     * @return The sent time value
     */
    public long getSentTime() { return sentTime; }
    
    
    /**
     *  Sets read receipt requested.
     *
     * @param wantReceipt The new read receipt requested value
     */
    public void setReadReceiptRequested(boolean wantReceipt)
    {
        readReceiptRequested = wantReceipt;
    }
    
    
    /**
     *  Gets the read receipt requested.
     *
     * @return The read receipt requested value
     */
    public boolean getReadReceiptRequested() { return readReceiptRequested; }
    
    
    /**
     *  Gets the incoming.
     *
     * @return The incoming value
     */
    public boolean isIncoming() { return incoming; }
    
    
    /**
     * Sets the incoming.
     *
     * @param incoming The new incoming value
     */
    public void setIncoming(boolean incoming) { this.incoming = incoming; }
    
    
    /**
     *  Gets the group text msg.
     *
     * @return The group text msg value
     */
    public boolean isGroupTextMsg() { return destinationId == null; }
    
    
    /**
     *  Gets retry.
     *
     * @return retry value
     */
    public boolean isRetry() 
    { 
        return retry; 
    }
    
    
    /**
     * Sets retry.
     *
     * @param retry 
     *      True indicates the text message is a retry message.
     */
    public void setRetry(boolean retry) 
    { 
        this.retry = retry; 
    }
    
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((destGroupId == null) ? 0 : destGroupId.hashCode());
        result = prime * result + ((destinationId == null) ? 0 : destinationId.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (incoming ? 1231 : 1237);
        result = prime * result + (retry ? 1231 : 1237);
        // The counts, the reference number and the timestamps are left out of the hash, which
        // stays consistent because equals ignores them too.
        return result;
    }
    
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        
        if (!super.equals(obj))
            return false;
        
        if (getClass() != obj.getClass())
            return false;
        
        TextMsgEvent other = (TextMsgEvent) obj;
        
        if (destGroupId == null)
        {
            if (other.destGroupId != null)
                return false;
        }
        else if (!destGroupId.equals(other.destGroupId))
            return false;
        
        if (destinationId == null)
        {
            if (other.destinationId != null)
                return false;
        }
        else if (!destinationId.equals(other.destinationId))
            return false;

        // Events that differ only in reference number, times, counts or read receipt still compare
        // equal.
        if (incoming != other.incoming)
            return false;
        
        if (retry != other.retry)
            return false;
        
        return true;
    }
}
