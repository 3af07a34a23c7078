/*
 * Carries one unit of scheduler work: either a pooled XML byte object or an incoming message, a
 * type code naming where the request came from, a status that moves from start to response to
 * complete, and retry bookkeeping. setSentTime uses up one attempt on each call, and isRetry
 * reports whether another send is allowed. getRoutingIterator picks destinations based on the
 * status, the client list and the messages present. close releases the pooled resources and clears
 * the routing data; afterwards the message, XML and routing getters return null.
 */
package com.bridenia.rf.lips.transferobject.scheduler;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.transferobject.client.IClientState;
import com.bridenia.rf.lips.transferobject.client.RoutingIterator;
import com.bridenia.rf.lips.transferobject.client.RoutingState;
import com.bridenia.rf.lips.transferobject.messages.Address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Job implements Serializable {

    private static final long serialVersionUID = 9876543210L;
    public static final int TYPE_OUTPUT = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_ARBITER = 2; // request coming from the arbiter
    public static final int TYPE_VNICPROCESSOR = 3;
    public static final int TYPE_MOBILE_STATUS = 4;
    public static final int TYPE_LAS = 5;
    public static final int TYPE_USER_SERVICES = 6; //request coming from the user services
    public static final int TYPE_CONSOLE = 7; // request coming from admin console
    public static final int TYPE_OTAR = 8; // request coming from OTAR
    public static final int TYPE_TEST = 9; // request coming from tester
    public static final int TYPE_PRESENCE = 10; // request coming from presence service
    public static final int TYPE_TIMER = 11; // request coming from timer service
    
    
    public static final int STATUS_START = 1;
    public static final int STATUS_RESPONSE = 2;
    public static final int STATUS_COMPLETE = 3;
    
    
    public static final boolean ENABLE_RETRIES = true;
    public static final boolean DISABLE_RETRIES = false;
    
    public static final int MIN_PRIORITY = 1;
    
    public static final int NORM_PRIORITY = 5;
    
    public static final int MAX_PRIORITY = 10;

    /**
     * Starts at STATUS_START. Both isRetry and getRoutingIterator branch on it.
     */
    private int status = STATUS_START;
    private int type;
    private int priority = NORM_PRIORITY; 
    private long time;
    private long sentTime = 0;
    /**
     * Counts attempts left, not attempts made. It defaults to 1 and setSentTime lowers it.
     */
    private int retryCount = 1;
    private long retryPeriod = 0;
    private boolean closeAfterSend = false;
    private boolean closed = false;
    private AbstractMsg inUDP;
    private AbstractMsg outUDP;
    /**
     * Transient, so a serialized copy of the job arrives without the XML byte object.
     */
    private transient BytePoolObject xmlByteObject;
    private boolean isUdpData = false;
    private boolean isXmlData = false;
    private List<RoutingState> clients = null;
    private Address address;
    /**
     * clients keeps routing states in the order setClientStates received them, and this map
     * indexes the same states by address for getRoutingState.
     */
    private Map<Address, RoutingState> addressRoutingHash = new ConcurrentHashMap<Address, RoutingState>();
    
    public Job(long time, BytePoolObject xmlByteObject, int type) {
        this.time = time;
        this.type = type;
        this.xmlByteObject = xmlByteObject;
        this.isXmlData = true;
    }

    /**
     * Retries apply only when enableRetries is set and the message came over UDP transport.
     * Otherwise retryCount stays 1 and retryPeriod stays 0, so with maxRetries 3 over TCP there is
     * still just one send. The address comes from the message's byte pool object, so inUDP must
     * not be null.
     */
    public Job(long time, AbstractMsg inUDP, int type, int maxRetries, long retryPeriod, boolean enableRetries) {
        this.time = time;
        this.inUDP = inUDP;
        this.address = inUDP.getBytePoolObject().getAddress();
        this.type = type;
        if (enableRetries) {
            if(inUDP.getBytePoolObject().isUdpTransport()){
                retryCount = maxRetries;
                this.retryPeriod = retryPeriod;
            } else {
                retryCount = 1;
                this.retryPeriod  = 0;
            }
        }
        this.isUdpData = true;
    }

    public Job(long time, AbstractMsg inUDP, int type, int maxRetries, long retryPeriod) {
        this(time, inUDP, type, maxRetries, retryPeriod , true);
    }

    //if no retries used then same as above but set retryCount var to 1 by default
     public Job(long time, AbstractMsg inUDP, int type) {
         this(time, inUDP, type, 1, 0, false);
     }    
     
     public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
     
    public long getTime() {
        return time;
    }

    public AbstractMsg getUDP() {
        return inUDP;
    }

    public int getType() {
        return type;
    }

    public AbstractMsg getResponseUDP() {
        return outUDP;
    }

    public void setResponseUDP(AbstractMsg udp) {
        this.outUDP = udp;
    }

    public BytePoolObject getXmlByteObject() {
        return xmlByteObject;
    }

    public boolean isUdpData() {
        return isUdpData;
    }

    public boolean isXmlData() {
        return isXmlData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RoutingState> getClients() {
        return clients;
    }

    public void setClients(List<RoutingState> clients) {
        this.clients = clients;
    }

    /**
     * A null collection leaves both clients and the map unchanged. The list is rebuilt, but states
     * are added to the existing map, so entries from earlier calls stay in it. If two states share
     * an address, both stay in the list but only the last one is kept in the map. A null address
     * throws NullPointerException from ConcurrentHashMap.
     */
    public void setClientStates(Collection<IClientState>  states) {
        if (states != null) {
            clients = new ArrayList<RoutingState>();
            for (IClientState state : states) {
                RoutingState routingState = state.getRoutingState();
                Address addr = routingState.getAddress();
                clients.add(routingState);
                addressRoutingHash.put(addr, routingState);
            }
        }
    }

    public RoutingState getRoutingState(Address addr) {
        return addressRoutingHash.get(addr);
    }
    
    /**
     * In the response state with a client list, the iterator covers all clients plus the incoming
     * message's address. In the response state without clients, it targets the response message's
     * address. In every other state, it targets the incoming message's address. It returns null
     * when the message it needs is absent; for example, an XML-only job in the start state gets
     * null.
     */
    public RoutingIterator getRoutingIterator() {
        if (getStatus() == STATUS_RESPONSE) {
            if (clients != null) {
                if (inUDP != null) {
                    return new RoutingIterator(clients, inUDP.getBytePoolObject().getAddress());
                }
            } else {
                if (outUDP != null) {
                    return new RoutingIterator(outUDP.getBytePoolObject().getAddress());
                }
            }
        } else {
            if (inUDP != null) {
                return new RoutingIterator(inUDP.getBytePoolObject().getAddress());
            }
        }
        return null;
    }

    /**
     * Closes both messages, releases the XML object, and then clears and drops the routing
     * collections. Each step checks for null first, so a second call only resets the flags again.
     */
    public void close() {
        if (inUDP != null) {
            inUDP.close();
            inUDP = null;
        }
        if (outUDP != null) {
            outUDP.close();
            outUDP = null;
        }
        if (xmlByteObject != null) {
            xmlByteObject.release();
            xmlByteObject = null;
        }
        if (addressRoutingHash != null) {
            addressRoutingHash.clear();
            addressRoutingHash = null;
        }
        if (clients != null) {
            clients.clear();
            clients = null;
        }
        this.isUdpData = false;
        this.isXmlData = false;
        this.address = null;
        closed = true;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getSentTime() {
        return sentTime;
    }

    /**
     * Records a send and uses up one attempt. For example, with retryCount 3, three calls leave 0
     * and isRetry then returns false.
     */
    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
        --retryCount;
    }

    /**
     * True only while the job is in the start state and at least one attempt remains.
     */
    public boolean isRetry() {
        return ((retryCount > 0)&& (status==STATUS_START));
    }
    
    public long getRetryPeriod() {
        return retryPeriod;
    }
    
    public Address getAddress() {
        return address;
    }
    
    public boolean isCloseAfterSend() {
        return closeAfterSend;
    }

    public final void setCloseAfterSend(boolean closeAfterSend) {
        this.closeAfterSend = closeAfterSend;
    }
    
    public boolean isClosed() {
        return closed;
    }
}
