/*
 * Identifies one heartbeat timer by an address together with a type. It is built to act as a value
 * key: two instances are equal exactly when both fields match, and hashCode agrees with that, so
 * it can index hash maps and sets.
 */
package com.bridenia.rf.lips.transferobject.scheduler;

import com.bridenia.rf.lips.transferobject.messages.Address;

import java.io.Serializable;

public class HeartBeatTimer implements Serializable{
    
    private static final long serialVersionUID = -5499301397256100650L;
    /**
     * The two kinds of heartbeat a key can name. equals compares them with != because enum
     * constants are singletons.
     */
    public enum HeartBeatType {
        LAS_TYPE,VNIC_TYPE
    };
    
    private Address addr;
    private HeartBeatType type;
    
    public HeartBeatTimer(Address addr, HeartBeatType type) {
        this.addr = addr;
        this.type = type;
    }
    
    public Address getAddress() {
        return addr;
    }
    
    public HeartBeatType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field hashes as 0, and in equals two nulls count as a match, so a key with no
        // address still works in hash collections.
        result = prime * result + ((addr == null) ? 0 : addr.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != obj.getClass())
            return false;
        HeartBeatTimer other = (HeartBeatTimer) obj;
        if (addr == null) {
            if (other.addr != null)
                return false;
        } else if (!addr.equals(other.addr))
            return false;
        if (type != other.type)
            return false;
        return true;
    }
}
