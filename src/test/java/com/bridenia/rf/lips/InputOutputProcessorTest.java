package com.bridenia.rf.lips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridenia.rf.lips.iodispatcher.InputOutputProcessor;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.messages.TcpConstants;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.scheduler.InputJob;
import com.bridenia.rf.lips.transferobject.scheduler.Job;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * M5: the IO dispatcher on a loopback port takes UDP datagrams and length-prefixed TCP messages into
 * its input queue, and sends queued output back to the UDP sender and over the TCP connection.
 */
public class InputOutputProcessorTest {

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private InputOutputProcessor processor;
    private int port;

    @Before
    public void startDispatcher() throws Exception {
        // The dispatcher binds UDP and TCP on the same port, so take one that is free for both.
        for (int attempt = 0; processor == null || !processor.isInitialized(); attempt++) {
            assertTrue("no free port", attempt < 10);
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
            processor = new InputOutputProcessor(port, true);
        }
        processor.start();
    }

    @After
    public void stopDispatcher() {
        processor.stop();
        processor.close();
    }

    @Test(timeout = 20000)
    public void receivesUdpAndSendsQueuedOutputBack() throws Exception {
        try (DatagramSocket client = new DatagramSocket(new InetSocketAddress(LOOPBACK, 0))) {
            client.setSoTimeout(5000);
            byte[] keepAlive = {3, 1, 7, 0, 0, 0, 0, 9};
            client.send(new DatagramPacket(keepAlive, keepAlive.length, LOOPBACK, port));

            InputJob in = processor.getInputQueue().poll(5, TimeUnit.SECONDS);
            assertNotNull("no UDP input", in);
            assertArrayEquals(keepAlive, Arrays.copyOf(in.getData(), in.getLength()));
            assertEquals(client.getLocalPort(), ((InetSocketAddress) in.getAddress().getSocketAddress()).getPort());

            // The reply goes to the address the mobile message carries.
            AbstractMsg reply = MessageFactory.getMobileMessage((short) 3, (short) 1);
            reply.getBytePoolObject().setAddress(in.getAddress());
            processor.addOutputJobQueue(new Job(System.currentTimeMillis(), reply, Job.TYPE_OUTPUT));

            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            client.receive(packet);
            assertArrayEquals(new byte[] {3, 1, 0, 0, 0, 0, 0, 0}, Arrays.copyOf(packet.getData(), packet.getLength()));
        }
    }

    @Test(timeout = 20000)
    public void receivesLengthPrefixedTcpAndWritesOutputToTheConnection() throws Exception {
        try (Socket client = new Socket(LOOPBACK, port)) {
            client.setSoTimeout(5000);
            byte[] message = {1, TcpConstants.TCP_TYPE_WRAPPER, 0, 3, 30, 1, 2};
            client.getOutputStream().write(message);

            InputJob in = processor.getInputQueue().poll(5, TimeUnit.SECONDS);
            assertNotNull("no TCP input", in);
            assertArrayEquals(message, Arrays.copyOf(in.getData(), in.getLength()));

            AbstractMsg heartbeat = MessageFactory.getTcpControlMsg(TcpConstants.TCP_VERSION_1, TcpConstants.TCP_TYPE_HEARTBEAT);
            heartbeat.getBytePoolObject().setAddress(new Address(in.getAddress().getSocketChannel()));
            processor.addOutputJobQueue(new Job(System.currentTimeMillis(), heartbeat, Job.TYPE_OUTPUT));

            byte[] written = new byte[4];
            int read = 0;
            while (read < written.length) {
                read += client.getInputStream().read(written, read, written.length - read);
            }
            assertArrayEquals(new byte[] {1, TcpConstants.TCP_TYPE_HEARTBEAT, 0, 0}, written);
        }
    }
}
