package com.bridenia.rf.lips.iodispatcher;

import com.bridenia.rf.lips.util.ConfigSettings;
import com.bridenia.rf.lips.util.LipsLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLParameters;

/**
 * Sends messages to encrypted (DTLS) addresses. Each peer gets its own server-mode DTLS SSLEngine
 * of the JDK, set up with the certificate and key files (PEM, key in PKCS#8) that ConfigSettings
 * names. The records it wraps go out through the given datagram channel, which a thread of its own
 * reads (in blocking mode) until it is closed, to answer each peer's handshake. Application data can
 * only be wrapped once the peer's handshake is done; until then a message is not sent.
 */
public class DtlsServerProcessor {
	private static final LipsLogger logger = LipsLogger.getLipsLogger(DtlsServerProcessor.class.getName());

	private final DatagramChannel channel;
	private final SSLContext sslContext;
	private final Map<SocketAddress, SSLEngine> engines = new ConcurrentHashMap<>();

	public DtlsServerProcessor(DatagramChannel channel) throws IOException, GeneralSecurityException {
		this.channel = channel;

		ConfigSettings config = ConfigSettings.getInstance();
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null makes an empty in-memory store. setKeyEntry throws on a store that was
		// never loaded.
		keyStore.load(null, null);
		// The same empty password must be given to KeyManagerFactory.init, or the key cannot be
		// recovered.
		keyStore.setKeyEntry("server", readKey(config.getDtlsServerKey()), new char[0],
				readCertificates(config.getDtlsServerCertificate()));

		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, new char[0]);
		sslContext = SSLContext.getInstance("DTLS");
		// Null trust managers and random source make the JDK use its defaults.
		sslContext.init(keyManagers.getKeyManagers(), null, null);

		Thread receiver = new Thread(this::receive, "DTLS receive");
		// As a daemon, it does not keep the JVM running. It ends when the channel closes.
		receiver.setDaemon(true);
		receiver.start();
	}

	/**
	 * Synchronized with handshake, because an SSLEngine must not be used by two threads at once.
	 */
	public synchronized void send(DtlsMessage message) {
		SocketAddress peer = message.getAddress() != null ? message.getAddress().getSocketAddress() : null;
		if (peer == null) {
			logger.error("DTLS message without a socket address");
			return;
		}
		try {
			// A new peer gets a fresh server-mode engine, which cannot start a handshake itself.
			// The first message to that peer is therefore dropped, not queued or retried.
			SSLEngine engine = engines.computeIfAbsent(peer, address -> createEngine());
			SSLEngineResult result = wrap(engine, message.getData(), peer);
			// Nothing was consumed, so none of the message was encrypted or sent.
			if (result.bytesConsumed() == 0) {
				logger.warn("DTLS session with " + peer + " is not established (" + result.getHandshakeStatus()
						+ "), message not sent");
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}

	private SSLEngineResult wrap(SSLEngine engine, ByteBuffer data, SocketAddress peer) throws IOException {
		// The session's packet buffer size bounds one wrapped record.
		ByteBuffer record = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
		SSLEngineResult result = engine.wrap(data, record);
		if (result.bytesProduced() > 0) {
			record.flip();
			channel.send(record, peer);
		}
		return result;
	}

	private void receive() {
		// Room for the largest datagram.
		ByteBuffer record = ByteBuffer.allocate(65536);
		ByteBuffer data = ByteBuffer.allocate(65536);
		while (channel.isOpen()) {
			try {
				record.clear();
				// This call blocks. Closing the channel makes it throw; the error is logged only
				// while the channel is still open, and then the loop ends.
				SocketAddress peer = channel.receive(record);
				record.flip();
				handshake(engines.computeIfAbsent(peer, address -> createEngine()), record, data, peer);
			} catch (IOException e) {
				if (channel.isOpen()) {
					logger.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Unwraps the peer's datagram one record at a time and answers with the handshake records its
	 * engine wraps, until the engine waits for the peer's next datagram or the handshake is done.
	 * Application data that a peer sends is not kept. It holds the same lock as send, so that an engine
	 * is never wrapped or unwrapped by two threads at once.
	 */
	private synchronized void handshake(SSLEngine engine, ByteBuffer record, ByteBuffer data, SocketAddress peer)
			throws IOException {
		while (record.hasRemaining()) {
			data.clear();
			SSLEngineResult result = engine.unwrap(record, data);
			// The engine took nothing, such as an incomplete or rejected record. The rest of the
			// datagram is dropped rather than looped on forever.
			if (result.bytesConsumed() == 0) {
				return;
			}
			HandshakeStatus status = result.getHandshakeStatus();
			// NEED_UNWRAP, NOT_HANDSHAKING or FINISHED end this loop, and the next record of the
			// datagram, if any, is unwrapped.
			while (status == HandshakeStatus.NEED_TASK || status == HandshakeStatus.NEED_WRAP
					|| status == HandshakeStatus.NEED_UNWRAP_AGAIN) {
				if (status == HandshakeStatus.NEED_TASK) {
					// Runs on the receive thread while holding the lock, so send waits until the
					// task is done.
					engine.getDelegatedTask().run();
					status = engine.getHandshakeStatus();
				} else if (status == HandshakeStatus.NEED_WRAP) {
					// An empty source means only handshake records are produced.
					status = wrap(engine, ByteBuffer.allocate(0), peer).getHandshakeStatus();
				} else {
					data.clear();
					// The engine has buffered input to process and is fed the rest of the same
					// datagram.
					status = engine.unwrap(record, data).getHandshakeStatus();
				}
			}
		}
	}

	private SSLEngine createEngine() {
		SSLEngine engine = sslContext.createSSLEngine();
		engine.setUseClientMode(false);
		SSLParameters parameters = engine.getSSLParameters();
		// Caps each record at the MTU, so one record fits one datagram.
		parameters.setMaximumPacketSize(ConfigSettings.getInstance().getDtlsServerMTU());
		engine.setSSLParameters(parameters);
		return engine;
	}

	private static Certificate[] readCertificates(String file) throws IOException, GeneralSecurityException {
		try (InputStream in = new FileInputStream(file)) {
			// Every certificate in the file is read in file order. setKeyEntry needs the key's own
			// certificate first, followed by its chain.
			return CertificateFactory.getInstance("X.509").generateCertificates(in).toArray(new Certificate[0]);
		}
	}

	private static PrivateKey readKey(String file) throws IOException, GeneralSecurityException {
		String pem = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.US_ASCII);
		// Removes the BEGIN and END lines. The MIME decoder ignores the line breaks in between.
		byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]*-----", ""));
		try {
			// RSA is tried first, and EC if the key is not RSA. Any other key type throws from the
			// EC attempt.
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
		} catch (InvalidKeySpecException e) {
			return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(der));
		}
	}
}
