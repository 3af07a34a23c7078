/*
 * Starts an InputOutputProcessor on a free loopback port with a DtlsServerProcessor on its own
 * channel, and stops it after each test. Each test plays a client: a UDP socket, a TCP socket, or
 * a DTLS client built on the JDK's SSLEngine. The test sends input and checks the whole message
 * comes out of the input queue. It then queues an output Job whose byte-pool address points back
 * at that client, and reads the bytes the dispatcher sent. The setup's ConfigSettings paths point
 * at a test certificate and key, which the DTLS test also trusts as the server's certificate.
 */
package com.bridenia.rf.lips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridenia.rf.lips.iodispatcher.DtlsServerProcessor;
import com.bridenia.rf.lips.iodispatcher.InputOutputProcessor;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.messages.TcpConstants;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.messages.DtlsAddress;
import com.bridenia.rf.lips.transferobject.scheduler.InputJob;
import com.bridenia.rf.lips.transferobject.scheduler.Job;
import com.bridenia.rf.lips.util.ConfigSettings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The IO dispatcher on a loopback port takes UDP datagrams and length-prefixed TCP messages into
 * its input queue, and sends queued output back to the UDP sender, over the TCP connection and,
 * encrypted, to a DTLS client that completed its handshake with the DTLS processor.
 */
public class InputOutputProcessorTest {

    /**
     * All sockets stay on the loopback interface.
     */
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private InputOutputProcessor processor;
    /**
     * The one port the dispatcher uses for both UDP and TCP; clients connect to it.
     */
    private int port;
    /**
     * The DTLS server's own channel, separate from the dispatcher port; the DTLS client handshakes
     * with its local address.
     */
    private DatagramChannel dtlsChannel;

    @Before
    public void startDispatcher() throws Exception {
        // The DTLS processor reads the files ConfigSettings names: here a self-signed test certificate and its key.
        String pems = Paths.get(getClass().getResource("/lips").toURI()).toString();
        ConfigSettings.getInstance().setDtlsServerCertificate(pems + "/dtls-cert.pem");
        ConfigSettings.getInstance().setDtlsServerKey(pems + "/dtls-key.pem");
        // Port 0 lets the system pick a free port for the DTLS channel.
        dtlsChannel = DatagramChannel.open().bind(new InetSocketAddress(LOOPBACK, 0));
        DtlsServerProcessor dtls = new DtlsServerProcessor(dtlsChannel);
        // The dispatcher binds UDP and TCP on the same port, so take one that is free for both.
        for (int attempt = 0; processor == null || !processor.isInitialized(); attempt++) {
            assertTrue("no free port", attempt < 10);
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
            processor = new InputOutputProcessor(port, true, dtls);
        }
        // Started only after initialisation succeeded, so the reading threads have bound sockets.
        processor.start();
    }

    @After
    public void stopDispatcher() throws Exception {
        // Stopped before closing; the DTLS channel is closed last since the processor was built on
        // it.
        processor.stop();
        processor.close();
        dtlsChannel.close();
    }

    /**
     * Every receive and poll below has a 5 s limit; the 20 s timeout ends the test if the
     * dispatcher never answers.
     */
    @Test(timeout = 20000)
    public void receivesUdpAndSendsQueuedOutputBack() throws Exception {
        try (DatagramSocket client = new DatagramSocket(new InetSocketAddress(LOOPBACK, 0))) {
            // Makes receive throw after 5 s instead of blocking for ever.
            client.setSoTimeout(5000);
            byte[] keepAlive = {3, 1, 7, 0, 0, 0, 0, 9};
            client.send(new DatagramPacket(keepAlive, keepAlive.length, LOOPBACK, port));

            InputJob in = processor.getInputQueue().poll(5, TimeUnit.SECONDS);
            assertNotNull("no UDP input", in);
            // The job's data array can be longer than the message, so only getLength bytes are
            // compared.
            assertArrayEquals(keepAlive, Arrays.copyOf(in.getData(), in.getLength()));
            // The input job records the sender's address, which is what the reply below is sent
            // to.
            assertEquals(client.getLocalPort(), ((InetSocketAddress) in.getAddress().getSocketAddress()).getPort());

            // The reply goes to the address the mobile message carries.
            AbstractMsg reply = MessageFactory.getMobileMessage((short) 3, (short) 1);
            // Copying the input's address onto the reply sends it to this client's port.
            reply.getBytePoolObject().setAddress(in.getAddress());
            // Output only leaves through the queue; the dispatcher picks the job up and writes it.
            processor.addOutputJobQueue(new Job(System.currentTimeMillis(), reply, Job.TYPE_OUTPUT));

            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            client.receive(packet);
            // The reply arrives as one eight-byte datagram.
            assertArrayEquals(new byte[] {3, 1, 0, 0, 0, 0, 0, 0}, Arrays.copyOf(packet.getData(), packet.getLength()));
        }
    }

    @Test(timeout = 20000)
    public void receivesLengthPrefixedTcpAndWritesOutputToTheConnection() throws Exception {
        // The TCP listener shares the UDP port chosen in setup.
        try (Socket client = new Socket(LOOPBACK, port)) {
            client.setSoTimeout(5000);
            byte[] message = {1, TcpConstants.TCP_TYPE_WRAPPER, 0, 3, 30, 1, 2};
            client.getOutputStream().write(message);

            InputJob in = processor.getInputQueue().poll(5, TimeUnit.SECONDS);
            assertNotNull("no TCP input", in);
            // All seven bytes, header included, come out as one input job.
            assertArrayEquals(message, Arrays.copyOf(in.getData(), in.getLength()));

            AbstractMsg heartbeat = MessageFactory.getTcpControlMsg(TcpConstants.TCP_VERSION_1, TcpConstants.TCP_TYPE_HEARTBEAT);
            // For TCP the reply address wraps the accepted connection's SocketChannel, so the
            // bytes go down the same connection.
            heartbeat.getBytePoolObject().setAddress(new Address(in.getAddress().getSocketChannel()));
            processor.addOutputJobQueue(new Job(System.currentTimeMillis(), heartbeat, Job.TYPE_OUTPUT));

            byte[] written = new byte[4];
            int read = 0;
            // A stream read can return fewer bytes than asked for, so reads go on until all four
            // are in.
            while (read < written.length) {
                read += client.getInputStream().read(written, read, written.length - read);
            }
            assertArrayEquals(new byte[] {1, TcpConstants.TCP_TYPE_HEARTBEAT, 0, 0}, written);
        }
    }

    @Test(timeout = 20000)
    public void sendsEncryptedToADtlsClientAfterItsHandshake() throws Exception {
        // A trust store holding only the test certificate, so the self-signed server certificate
        // passes the client's checks.
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with no stream and no password creates an empty key store.
        trusted.load(null, null);
        trusted.setCertificateEntry("server", CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("/lips/dtls-cert.pem")));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("DTLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLEngine engine = context.createSSLEngine();
        // Client mode makes this engine start the handshake with the first wrap.
        engine.setUseClientMode(true);
        engine.beginHandshake();

        try (DatagramChannel client = DatagramChannel.open().bind(new InetSocketAddress(LOOPBACK, 0))) {
            // in holds received datagrams and data holds unwrapped plaintext; 65536 bytes holds
            // any UDP datagram.
            ByteBuffer in = ByteBuffer.allocate(65536);
            ByteBuffer data = ByteBuffer.allocate(65536);
            HandshakeStatus status = engine.getHandshakeStatus();
            // The handshake is run by hand, driven by the engine's status, until it reports
            // FINISHED or NOT_HANDSHAKING.
            while (status != HandshakeStatus.FINISHED && status != HandshakeStatus.NOT_HANDSHAKING) {
                if (status == HandshakeStatus.NEED_WRAP) {
                    // All records of a flight in one datagram, as many DTLS clients send them.
                    ByteBuffer out = ByteBuffer.allocate(65536);
                    // Wrapping an empty buffer yields only handshake records; each pass adds the
                    // next record of the flight to out.
                    while (status == HandshakeStatus.NEED_WRAP) {
                        status = engine.wrap(ByteBuffer.allocate(0), out).getHandshakeStatus();
                    }
                    // flip turns the written records into readable ones before the send to the
                    // DTLS server channel.
                    client.send(out.flip(), dtlsChannel.getLocalAddress());
                } else if (status == HandshakeStatus.NEED_TASK) {
                    // Delegated tasks run on this thread, then the status is read again.
                    engine.getDelegatedTask().run();
                    status = engine.getHandshakeStatus();
                } else {
                    // Only NEED_UNWRAP needs a new datagram. Any other unwrap status keeps reading
                    // the records still left in the current one.
                    if (status == HandshakeStatus.NEED_UNWRAP) {
                        client.receive(in.clear());
                        in.flip();
                    }
                    status = engine.unwrap(in, data).getHandshakeStatus();
                }
            }

            AbstractMsg keepAlive = MessageFactory.getMobileMessage((short) 3, (short) 1);
            DtlsAddress address = new DtlsAddress();
            // The DTLS address is the client's own socket address, the one its handshake came
            // from, so the server finds that session.
            address.setSocketAddress(client.getLocalAddress());
            keepAlive.getBytePoolObject().setAddress(address);
            processor.addOutputJobQueue(new Job(System.currentTimeMillis(), keepAlive, Job.TYPE_OUTPUT));

            // Handshake records the server sends again come first and unwrap to no data.
            do {
                // data is cleared each round, so a non-zero position means this datagram held
                // application data.
                client.receive(in.clear());
                engine.unwrap(in.flip(), data.clear());
            } while (data.position() == 0);
            // The decrypted bytes match the eight-byte message the UDP test received in plain
            // form.
            assertArrayEquals(new byte[] {3, 1, 0, 0, 0, 0, 0, 0}, Arrays.copyOf(data.array(), data.position()));
        }
    }
}
