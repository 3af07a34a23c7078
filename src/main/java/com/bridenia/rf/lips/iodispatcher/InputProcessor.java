/*
 * Receives UDP datagrams from one or two datagram channels through a single NIO selector and
 * returns each non-empty datagram as a pooled BytePoolObject. The constructors bind and register
 * the channels once. After that a caller loops on receive, which waits up to 200 ms and reads at
 * most one datagram per call. wakeupReadSelector lets another thread cut a wait short, and
 * closeSelector ends use of the selector.
 */
package com.bridenia.rf.lips.iodispatcher;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.util.LipsLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;

public class InputProcessor
{
    private static final LipsLogger logger = LipsLogger.getLipsLogger(InputProcessor.class.getName());
    /**
     * Milliseconds that receive waits in select before it returns null when nothing is ready.
     */
    private static final int SELECTOR_TIMEOUT = 200;

    private Selector selector;  
    /**
     * Reused for every log line of this instance and reset with setLength(0) before each use, so
     * logging does not build a new builder for each datagram.
     */
    private StringBuilder logStr = new StringBuilder();
    
    public InputProcessor(DatagramChannel datagramChannel1, int port)
    {
        logger.info("Creating InputProcessor");
        // The port -1 is never used, because init binds port2 only when the second channel is
        // non-null.
        init(datagramChannel1, null, port, -1);
    }
    
    public InputProcessor(DatagramChannel datagramChannel1, DatagramChannel datagramChannel2, int port1, int port2)
    {
        logger.info("Creating InputProcessor");
        init(datagramChannel1, datagramChannel2, port1, port2);
    }
    
    private void init(DatagramChannel datagramChannel1, DatagramChannel datagramChannel2, int port1, int port2)
    {
        // Bind, open or register failures are logged and then thrown as IllegalStateException,
        // so no object is built without a working selector.
        try
        {
            // bind to port
            datagramChannel1.socket().bind(new InetSocketAddress(port1));
            
            selector = Selector.open();
            
            // Registers this channel with the given selector, returning a selection key.
            datagramChannel1.configureBlocking(false);
            // Non-blocking mode must be set before register, which otherwise throws
            // IllegalBlockingModeException; both channels share this one selector, so a single
            // select call watches both ports.
            datagramChannel1.register(selector, SelectionKey.OP_READ);
            if (datagramChannel2 != null)
            {
                datagramChannel2.socket().bind(new InetSocketAddress(port2));
                datagramChannel2.configureBlocking(false);
                datagramChannel2.register(selector, SelectionKey.OP_READ);
            }
        }
        catch (SocketException ex)
        {
            logger.error(ex.getMessage(), ex);
            throw new IllegalStateException(ex);
        }
        catch (IOException e)
        {
            logger.error(e.getMessage(), e);
            throw new IllegalStateException(e);
        }
    }
    
    public BytePoolObject receive() throws IOException
    {
        BytePoolObject result = null;
        try
        {
            // A failure of select is only logged; the method still reads the selected-key set,
            // which may hold keys left over from an earlier call.
            selector.select(SELECTOR_TIMEOUT);
        }
        catch (IOException e)
        {
            logger.error(e.getMessage(), e);
        }
        
        Set<SelectionKey> readyKeys = selector.selectedKeys();
        if (!readyKeys.isEmpty())
        {
            // The pooled object is taken before the key is checked, so every path below either
            // returns it or releases it.
            BytePoolObject msg = MessageFactory.getBytePoolObject();
            
            Iterator<SelectionKey> iterator = readyKeys.iterator();
            // Only the first ready key is handled; any others stay in the selected set and are
            // served by later calls.
            if (iterator.hasNext())
            {
                SelectionKey key = iterator.next();
                // The key must be removed from the selected set, since the selector never clears
                // it and the same key would be seen again.
                iterator.remove();
                
                if (key.isReadable())
                {
                    DatagramChannel dc = (DatagramChannel)key.channel();

                    // clear resets position to 0, so after receive the position equals the
                    // datagram length, which the emptiness test below relies on.
                    msg.getByteBuffer().clear();
                    // In non-blocking mode receive returns null when no datagram is waiting, and
                    // the position then stays 0.
                    final SocketAddress address = dc.receive(msg.getByteBuffer());              
                    msg.setAddress(new Address(address));

                    if (logger.isInfoEnabled())
                    {
                        // Skip heartbeats
                        if (!MessageFactory.isHeartBeatMsg(msg))
                        {
                            logStr.setLength(0);
                            logStr.append("<- ");
                            logStr.append(msg);
                            logStr.append(" from ");
                            logStr.append(address);
                            logger.info(logStr);
                        }
                    }

                }
            }
            
            // if the datagram is empty, release the bytePoolObject. Even if receive() was a success, if the datagram was empty,
            // then there is nothing to be returned.
            if (msg.getByteBuffer().position() <= 0)
            {
                // Example: a zero-length datagram or no datagram leaves position 0, so the object
                // goes back to the pool and null is returned; a 48-byte datagram leaves position
                // 48 and the object goes to the caller.
                MessageFactory.releaseBytePoolObject(msg);
            }
            else
            {
                result = msg;
            }
        }
        
        return result;
    }
    
    public void wakeupReadSelector()
    {
        // Makes a select that is blocked in receive on another thread return at once; if none is
        // blocked, the next select returns immediately.
        selector.wakeup();
    }
    
    public void closeSelector() throws IOException
    {
        selector.close();
    }
}
