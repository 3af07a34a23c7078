/*
 * Sends the payload of a scheduled job as one UDP datagram to each address its routing iterator
 * yields, over a datagram channel that this class neither binds nor registers. The job's status
 * decides whether the response or the original message is sent. The job is closed afterwards when
 * it asks for that, even if sending fails.
 */
package com.bridenia.rf.lips.iodispatcher;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.transferobject.client.RoutingIterator;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.scheduler.Job;
import com.bridenia.rf.lips.util.LipsLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class OutputProcessor
{
    private static final LipsLogger logger = LipsLogger.getLipsLogger(OutputProcessor.class.getName());

    private DatagramChannel dc;
    /**
     * Shared log buffer for this instance, reset before each use.
     */
    private StringBuilder logStr = new StringBuilder();

    /**
     * Constructor
     * @param datagramChannel1
     */
    public OutputProcessor(DatagramChannel datagramChannel1)
    {
        logger.info("Creating OutputProcessor");
        this.dc = datagramChannel1;
    }

    /**
     * Send message to the Connected destinations.
     * 
     * @param job
     * @throws IOException
     */
    public void send(Job job) throws IOException
    {
        try
        {
            final RoutingIterator itr = job.getRoutingIterator();

            if (itr != null)
            {
                BytePoolObject bpo;
                // status 2: send the response instead of the original message
                if (job.getStatus() == 2)
                {
                    bpo = job.getResponseUDP().getBytePoolObject();
                }
                else
                    bpo = job.getUDP().getBytePoolObject();

                ByteBuffer buf = bpo.getByteBuffer();
                while (itr.hasNext())
                {
                    Address address = itr.next();

                    if (address != null)
                    {
                        // A full send leaves position at the limit, so a flip before each send
                        // rewinds the same bytes: a 40-byte message flips to position 0 and limit
                        // 40, is sent, ends at position 40, and flips back to 0 and 40 for the
                        // next address. A buffer already at position 0 is sent as it is.
                        if (buf.position() > 0)
                            buf.flip();

                        dc.send(buf, address.getSocketAddress());

                        if (logger.isInfoEnabled())
                        {
                            // Skip heartbeats
                            if (!MessageFactory.isHeartBeatMsg(bpo))
                            {
                                logStr.setLength(0);
                                logStr.append("-> ");
                                logStr.append(bpo);
                                logStr.append(" to ");
                                logStr.append(address);

                                logger.info(logStr);
                            }
                        }

                    }
                }

                // Reached only when every send succeeds; an IOException from send skips it, though
                // the finally block still runs.
                itr.close();
            }
        }
        finally
        {
            // Runs even when there is no routing iterator or a send throws, so a job marked for
            // closing is closed on every path.
            if (job.isCloseAfterSend())
                job.close();
        }
    }
}
