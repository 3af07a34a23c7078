/*
 * A single-threaded NIO dispatcher that puts UDP datagram channels (a mobile port and two vida
 * ports) and an optional TCP listener on one Selector. Received datagrams and length-prefixed TCP
 * messages become InputJobs on the queue returned by getInputQueue. Jobs passed to
 * addOutputJobQueue are routed per address to a UDP queue, a per-connection TCP deque or the DTLS
 * processor, and the selector is woken. The select loop in run then switches keys with pending
 * output to OP_WRITE and drains their queues. The receive buffers and log builder are used only
 * from the loop's executor thread.
 */
package com.bridenia.rf.lips.iodispatcher;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.transferobject.client.RoutingIterator;
import com.bridenia.rf.lips.transferobject.client.RoutingState;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.scheduler.InputJob;
import com.bridenia.rf.lips.transferobject.scheduler.Job;
import com.bridenia.rf.lips.transferobject.scheduler.OutputJob;
import com.bridenia.rf.lips.util.ConfigSettings;
import com.bridenia.rf.lips.util.LipsLogger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

public class InputOutputProcessor implements Runnable {
	private static final LipsLogger logger = LipsLogger.getLipsLogger(InputOutputProcessor.class.getName());

	/**
	 * Reused by every TCP read; it holds the 4-byte header of the message currently being read.
	 */
	private ByteBuffer headerBuffer = ByteBuffer.allocate(4);
	/**
	 * Sized to the larger of the TCP and UDP maxima so one buffer serves both TCP payloads and
	 * datagrams; a TCP header announcing more than its capacity closes the connection.
	 */
	private ByteBuffer readBuffer = ByteBuffer.allocate(
			Math.max(ConfigSettings.getInstance().getMaxTCPSize(), ConfigSettings.getInstance().getMaxUDPSize()));

	private BlockingQueue<InputJob> inputQueue = null;

	private BlockingQueue<OutputJob> mobileQueue = null;
	private BlockingQueue<OutputJob> vidaQueue = null;
	/**
	 * One output deque per accepted client key, created only when TCP is enabled, so every TCP
	 * path checks it for null. accept stores LinkedBlockingDeque values, which the putFirst cast
	 * in writeTCP depends on.
	 */
	private ConcurrentHashMap<SelectionKey, BlockingQueue<OutputJob>> tcpOutputHash = null;
	/**
	 * Leftovers of an unfinished read per connection: index 0 holds the header bytes so far, index
	 * 1 the payload bytes so far or null.
	 */
	private final ConcurrentHashMap<SelectionKey, ByteBuffer[]> tcpPendingReads = new ConcurrentHashMap<>();
	/**
	 * Jobs whose buffer was partly written; membership tells writeTCP the buffer is already
	 * flipped.
	 */
	private final Set<OutputJob> partialTcpJobs = Collections.newSetFromMap(new ConcurrentHashMap<>());

	private DatagramChannel mobileChannel = null;
	private DatagramChannel vidaChannel1 = null;
	private DatagramChannel vidaChannel2 = null;

	private ServerSocketChannel tcpChannel = null;

	private SelectionKey mobileKey = null;
	private SelectionKey vidaKey = null;

	private ScheduledExecutorService executorService = null;
	private Selector selector;
	private boolean stopRequest = false;
	private boolean initialized = false;
	/**
	 * Holds the SO_KEEPALIVE constructor flag, which accept applies to both SO_KEEPALIVE and
	 * TCP_NODELAY.
	 */
	private boolean tcpOptions = true;
	private DtlsServerProcessor dtlsProcessor = null;
	private StringBuilder logStr = new StringBuilder();

	// Constructors
	public InputOutputProcessor(int mobilePort, boolean enableTCP, DtlsServerProcessor dtlsServerProcessor) {
		// Both vida ports are passed as -1, so only the mobile UDP port and, if enabled, TCP are
		// opened, with the keepalive flag false.
		this(mobilePort, -1, -1, enableTCP, false, dtlsServerProcessor);
	}

	public InputOutputProcessor(int mobilePort, boolean enableTCP) {
		this(mobilePort, -1, -1, enableTCP, false, null);
	}

	protected InputOutputProcessor(int mobilePort, int vidaPort1, int vidaPort2, boolean enableTCP,
			boolean SO_KEEPALIVE, DtlsServerProcessor dtlsServerProcessor) {
		// Each channel is opened only when its port is not -1. An IOException stops the remaining
		// setup, leaves initialized false and is only logged; the queues and executor below are
		// created either way.
		try {

			int bufferSize = ConfigSettings.getInstance().getSocketBufferSize();

			// Mobile Port
			if (mobilePort != -1) {
				mobileChannel = DatagramChannel.open();
				DatagramSocket datagram = mobileChannel.socket();

				if (logger.isDebugEnabled()) {
					logger.debug("mobileChannel socket receive buffer size: " + datagram.getReceiveBufferSize());
					logger.debug("mobileChannel socket send buffer size: " + datagram.getSendBufferSize());
				}

				// Sizes are set before bind; the debug lines before and after show what size the
				// OS actually granted.
				datagram.setReceiveBufferSize(bufferSize);
				datagram.setSendBufferSize(bufferSize);

				if (logger.isDebugEnabled()) {
					logger.debug("mobileChannel new socket receive buffer size: " + datagram.getReceiveBufferSize());
					logger.debug("mobileChannel new socket send buffer size: " + datagram.getSendBufferSize());
				}

				SocketAddress mobileAddress = new InetSocketAddress(mobilePort);
				datagram.bind(mobileAddress);

				if (enableTCP) {
					tcpChannel = ServerSocketChannel.open();

					if (logger.isDebugEnabled()) {
						logger.debug("tcpChannel socket receive buffer size: "
								+ tcpChannel.socket().getReceiveBufferSize());
					}

					tcpChannel.socket().setReceiveBufferSize(bufferSize);

					if (logger.isDebugEnabled()) {
						logger.debug("tcpChannel new socket receive buffer size: "
								+ tcpChannel.socket().getReceiveBufferSize());
					}

					// The listener binds the same InetSocketAddress as the mobile UDP socket,
					// sharing the port number over the other protocol.
					tcpChannel.socket().bind(mobileAddress);
				}
			}

			// Vida Port 1
			if (vidaPort1 != -1) {
				vidaChannel1 = DatagramChannel.open();
				DatagramSocket datagram = vidaChannel1.socket();

				if (logger.isDebugEnabled()) {
					logger.debug("vidaChannel1 socket receive buffer size: " + datagram.getReceiveBufferSize());
					logger.debug("vidaChannel1 socket send buffer size: " + datagram.getSendBufferSize());
				}

				datagram.setReceiveBufferSize(bufferSize);
				datagram.setSendBufferSize(bufferSize);

				if (logger.isDebugEnabled()) {
					logger.debug("vidaChannel1 new socket receive buffer size: " + datagram.getReceiveBufferSize());
					logger.debug("vidaChannel1 new socket send buffer size: " + datagram.getSendBufferSize());
				}

				SocketAddress vidaAddress1 = new InetSocketAddress(vidaPort1);
				datagram.bind(vidaAddress1);
			}

			// Vida Port 2
			if (vidaPort2 != -1) {
				vidaChannel2 = DatagramChannel.open();
				DatagramSocket datagram = vidaChannel2.socket();

				if (logger.isDebugEnabled()) {
					logger.debug("vidaChannel2 socket receive buffer size: " + datagram.getReceiveBufferSize());
					logger.debug("vidaChannel2 socket send buffer size: " + datagram.getSendBufferSize());
				}

				datagram.setReceiveBufferSize(bufferSize);
				datagram.setSendBufferSize(bufferSize);

				if (logger.isDebugEnabled()) {
					logger.debug("vidaChannel2 new socket receive buffer size: " + datagram.getReceiveBufferSize());
					logger.debug("vidaChannel2 new socket send buffer size: " + datagram.getSendBufferSize());
				}

				SocketAddress vidaAddress2 = new InetSocketAddress(vidaPort2);
				datagram.bind(vidaAddress2);
			}

			// Selector
			selector = Selector.open();

			if (mobileChannel != null) {
				mobileChannel.configureBlocking(false);
				// The attachment is the channel type: read picks readTCP on TCP_CHANNEL, write
				// picks the output queue from it, and each InputJob receives it.
				mobileKey = mobileChannel.register(selector, SelectionKey.OP_READ, BytePoolObject.MOBILE_CHANNEL);
			}

			if (vidaChannel1 != null) {
				vidaChannel1.configureBlocking(false);
				vidaKey = vidaChannel1.register(selector, SelectionKey.OP_READ, BytePoolObject.VIDA_CHANNEL);
			}

			if (vidaChannel2 != null) {
				vidaChannel2.configureBlocking(false);
				// No key is kept for this channel, so checkQueues never gives it write interest;
				// it only receives, and vida output goes out through vidaChannel1.
				vidaChannel2.register(selector, SelectionKey.OP_READ, BytePoolObject.VIDA_CHANNEL);
			}

			if (tcpChannel != null) {
				tcpChannel.configureBlocking(false);
				tcpChannel.register(selector, SelectionKey.OP_ACCEPT, BytePoolObject.TCP_CHANNEL);
				tcpOutputHash = new ConcurrentHashMap<>();
			}

			initialized = true;

		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
		}

		tcpOptions = SO_KEEPALIVE;

		inputQueue = new LinkedBlockingQueue<>();
		mobileQueue = new LinkedBlockingQueue<>();
		vidaQueue = new LinkedBlockingQueue<>();

		executorService = Executors.newSingleThreadScheduledExecutor();

		dtlsProcessor = dtlsServerProcessor;
	}

	public BlockingQueue<InputJob> getInputQueue() {
		return inputQueue;
	}

	private boolean isStopRequest() {
		return stopRequest;
	}

	private void setStopRequest(boolean stopRequest) {
		this.stopRequest = stopRequest;
	}

	public void start() {
		setStopRequest(false);
		// The loop runs on the executor's single thread; the stop flag is reset first so a loop
		// started after stop keeps running.
		executorService.execute(this);
	}

	public void stop() {

		setStopRequest(true);
		// Wakeup returns a blocked select so the loop reaches the stop check.
		selector.wakeup();
	}

	@Override
	public void run() {
		while (!isStopRequest()) {
			try {
				// select blocks until a key is ready or wakeup is called; a wakeup returns 0,
				// skipping key handling but still reaching checkQueues, which is how newly queued
				// output gets write interest.
				int keyCount = selector.select();
				if (keyCount > 0) {
					Set<SelectionKey> selectedKeys = selector.selectedKeys();
					Iterator<SelectionKey> iter = selectedKeys.iterator();
					while (iter.hasNext()) {
						SelectionKey key = iter.next();
						// Each key is handled for one ready operation per pass, readability first.
						if (key.isReadable()) {
							read(key);
						} else if (key.isAcceptable()) {
							accept(key);
						} else if (key.isWritable()) {
							write(key);
						}
					}
					// The selector never removes handled keys itself; without this they would be
					// handled again on the next pass.
					selectedKeys.clear();
				}
				checkQueues();

			} catch (ClosedSelectorException e) {

				logger.warn(e.getMessage(), e);
			} catch (IllegalStateException e) {

				logger.warn(e.getMessage(), e);
			} catch (IOException e) {

				logger.warn(e.getMessage(), e);
			} catch (RuntimeException e) {

				logger.warn(e.getMessage(), e);
			}

		}
	}

	/**
	 * interestOps replaces the whole set, so a key with pending output stops reading until its
	 * writer drains the queue and restores OP_READ.
	 */
	private void checkQueues() {
		if (!mobileQueue.isEmpty()) {
			mobileKey.interestOps(SelectionKey.OP_WRITE);
		}
		if (!vidaQueue.isEmpty()) {
			vidaKey.interestOps(SelectionKey.OP_WRITE);
		}
		if (tcpOutputHash != null) {
			Iterator<Map.Entry<SelectionKey, BlockingQueue<OutputJob>>> iterator = tcpOutputHash.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<SelectionKey, BlockingQueue<OutputJob>> entry = iterator.next();
				BlockingQueue<OutputJob> tcpQueue = entry.getValue();

				if (tcpQueue != null) {
					if (!tcpQueue.isEmpty()) {
						entry.getKey().interestOps(SelectionKey.OP_WRITE);
					}
				}
			}
		}
	}

	private void accept(SelectionKey key) throws IOException {

		SocketChannel sc = ((ServerSocketChannel) key.channel()).accept();
		sc.configureBlocking(false);

		sc.setOption(StandardSocketOptions.SO_KEEPALIVE, tcpOptions);
		sc.setOption(StandardSocketOptions.TCP_NODELAY, tcpOptions);

		if (logger.isDebugEnabled()) {
			logger.debug("Accepted TCP connection from " + sc.getRemoteAddress());
		}
		SelectionKey clientKey = sc.register(selector, SelectionKey.OP_READ, BytePoolObject.TCP_CHANNEL);
		// A fresh deque per connection; closeChannel removes it again.
		tcpOutputHash.put(clientKey, new LinkedBlockingDeque<>());

		if (logger.isDebugEnabled()) {
			logger.debug("tcpOutputHash size " + tcpOutputHash.size());
		}
	}

	private void read(SelectionKey key) throws IOException {
		if (key.attachment().equals(BytePoolObject.TCP_CHANNEL)) {
			readTCP(key);
		} else {
			readUDP(key);
		}
	}

	private void readTCP(SelectionKey key) {
		try {
			SocketChannel socketChannel = (SocketChannel) key.channel();
			Integer channelType = (Integer) key.attachment();

			// Saved header bytes are copied back first, so the read continues after them; with 3
			// bytes saved, position is 3 and the read asks for just 1 more.
			headerBuffer.clear();
			ByteBuffer[] pendingRead = tcpPendingReads.remove(key);
			if (pendingRead != null) {
				headerBuffer.put(pendingRead[0]);
			}

			// A single read may return fewer than 4 header bytes; bytes of an unfinished header or
			// payload are kept per connection and restored on the next readiness event.
			int bytesRead = socketChannel.read(headerBuffer);
			if (logger.isInfoEnabled()) {
				logStr.setLength(0);
				logStr.append("TCP HEADER <- ");
				logStr.append(ByteArrayHelper.toHexString(headerBuffer));
				logStr.append(" from ");
				logStr.append(socketChannel.getRemoteAddress());
				logger.info(logStr);
			}

			// A read of -1 means the peer closed its side, so the connection is closed.
			if (bytesRead != -1) {
				if (!headerBuffer.hasRemaining()) {
					// Bytes 2-3 of the header hold the payload length
					short headerMessageLength = headerBuffer.getShort(2);
					if (headerMessageLength == 0) {
						// A zero-length message is queued with the header alone.
						inputQueue.put(new InputJob(headerBuffer, socketChannel, channelType));
					} else if (headerMessageLength > readBuffer.capacity()) {
						logger.error("TCP message length " + headerMessageLength + " exceeds buffer size "
								+ readBuffer.capacity() + " from " + socketChannel.getRemoteAddress());
						closeChannel(key);
					} else if (headerMessageLength > 0) {
						// The limit caps the read at the message end; saved payload bytes go back
						// first, so with length 16 and 10 bytes saved the read takes at most 6.
						readBuffer.clear();
						readBuffer.limit(headerMessageLength);
						if (pendingRead != null && pendingRead[1] != null) {
							readBuffer.put(pendingRead[1]);
						}

						// A payload split across TCP segments is kept until it is complete; the
						// limit set above keeps this read from consuming the next message's header.
						int bufferMessageLength = socketChannel.read(readBuffer);
						if (logger.isInfoEnabled()) {
							if (!MessageFactory.isTcpHeartBeatMsg(headerBuffer)) {
								logStr.setLength(0);
								logStr.append("TCP <- ");
								logStr.append(ByteArrayHelper.toHexString(headerBuffer, readBuffer));
								logStr.append(" from ");
								logStr.append(socketChannel.getRemoteAddress());
								logger.info(logStr);
							}
						}
						// Bytes still missing keep both header and payload for the next event, a
						// full payload is queued, and end of stream closes the connection.
						if (bufferMessageLength != -1 && readBuffer.hasRemaining()) {
							keepPartialRead(key, true);
						} else if (bufferMessageLength != -1) {
							inputQueue.put(new InputJob(headerBuffer, readBuffer, socketChannel, channelType));
						} else {
							closeChannel(key);
						}
					}
				} else {
					// Header still incomplete: only the header bytes are kept.
					keepPartialRead(key, false);
				}
			} else {
				closeChannel(key);
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			closeChannel(key);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void keepPartialRead(SelectionKey key, boolean withPayload) {
		// The bytes up to each position are copied into new arrays because the shared buffers are
		// overwritten by the next read on any connection; the wrapped buffers start at position 0
		// so the later put copies them in full.
		ByteBuffer header = ByteBuffer.wrap(Arrays.copyOf(headerBuffer.array(), headerBuffer.position()));
		ByteBuffer payload = withPayload
				? ByteBuffer.wrap(Arrays.copyOf(readBuffer.array(), readBuffer.position()))
				: null;
		tcpPendingReads.put(key, new ByteBuffer[] { header, payload });
	}

	public void closeChannel(SocketChannel sc) {
		if (sc != null) {
			// Remove key from tcpOutputHash
			SelectionKey scKey = sc.keyFor(selector);

			closeChannel(scKey);
			closeSocket(sc);
		}
	}

	private void closeSocket(SocketChannel sc) {
		try {
			sc.close();
			if (sc.socket() != null) {
				sc.socket().close();
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void closeChannel(SelectionKey key) {
		if (key != null) {
			try {
				if (logger.isDebugEnabled()) {
					logger.debug("Closing channel for key " + key);
				}

				// Dropping the queue discards unsent output, and the matching partial entries and
				// saved reads are cleared with it.
				BlockingQueue<OutputJob> closedQueue = tcpOutputHash.remove(key);
				if (closedQueue != null) {
					partialTcpJobs.removeAll(closedQueue);
				}
				tcpPendingReads.remove(key);

				if (logger.isDebugEnabled()) {
					logger.debug("tcpOutputHash size " + tcpOutputHash.size());
				}

				// Close Channel
				key.channel().close();
				closeSocket((SocketChannel) key.channel());
				// Closing the channel already deregisters its keys; cancel marks this key invalid
				// at once.
				key.cancel();

			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	private void readUDP(SelectionKey key) {
		try {
			DatagramChannel datagramChannel = (DatagramChannel) key.channel();

			Integer channelType = (Integer) key.attachment();

			// After receive, the position equals the datagram length; bytes beyond the buffer's
			// capacity are discarded by receive.
			readBuffer.clear();

			// In non-blocking mode receive returns null when no datagram is waiting, and nothing
			// is queued.
			SocketAddress address = datagramChannel.receive(readBuffer);

			if (address != null) {
				InputJob inputJob = new InputJob(readBuffer, address, channelType);
				if (logger.isInfoEnabled()) {
					if (!MessageFactory.isHeartBeatMsg(readBuffer, inputJob.getAddress())) {
						logStr.setLength(0);
						logStr.append("UDP <- ");
						logStr.append(ByteArrayHelper.toHexString(readBuffer));
						logStr.append(" from ");
						logStr.append(address);
						logger.info(logStr);
					}
				}

				inputQueue.put(inputJob);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void write(SelectionKey key) {
		// Any attachment other than the two UDP types is treated as a TCP client key. Vida output
		// always leaves through vidaChannel1.
		if (BytePoolObject.MOBILE_CHANNEL.equals(key.attachment())) {
			writeUDP(key, mobileChannel, mobileQueue);
		} else if (BytePoolObject.VIDA_CHANNEL.equals(key.attachment())) {
			writeUDP(key, vidaChannel1, vidaQueue);
		} else {
			writeTCP(key, tcpOutputHash.get(key));
		}
	}

	/**
	 * The loop stops at the first partial write. Interest goes back to OP_READ only once the queue
	 * is empty; otherwise the key stays in write mode and the next writable event resumes.
	 */
	private void writeTCP(SelectionKey key, BlockingQueue<OutputJob> outputQueue) {
		try {
			if (outputQueue != null) {
				while (!outputQueue.isEmpty()) {
					OutputJob outputJob = outputQueue.poll();
					// A job only partly written is put back at the head and the loop stops; the
					// next write event resumes from the buffer's current position.
					if (outputJob != null && !writeTCP((SocketChannel) key.channel(), outputJob)) {
						((LinkedBlockingDeque<OutputJob>) outputQueue).putFirst(outputJob);
						break;
					}
				}
				if (outputQueue.isEmpty()) {
					key.interestOps(SelectionKey.OP_READ);
				}
			} else {
				logger.error("writeTCP: Null Queue for Key " + key);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns false if part of the data is still unsent
	 *
	 * @return boolean
	 */
	private boolean writeTCP(SocketChannel sc, OutputJob outputJob) {
		// An IOException also returns true, so the failed job is dropped rather than retried.
		try {
			ByteBuffer buffer = outputJob.getData();

			SocketAddress remoteAddress = sc.getRemoteAddress();

			// A position above zero is taken to mean the buffer was just filled and needs a flip;
			// a retried buffer that was partly sent is already flipped and goes on from its
			// position.
			if (!partialTcpJobs.remove(outputJob) && buffer.position() > 0) {
				buffer.flip();
			}

			sc.write(buffer);
			// The socket buffer took only part of the data; the job is marked so its buffer is not
			// flipped again on retry.
			if (buffer.remaining() > 0) {
				partialTcpJobs.add(outputJob);
				return false;
			}

			if (logger.isInfoEnabled()) {
				if (!MessageFactory.isTcpHeartBeatMsg(buffer)) {
					logStr.setLength(0);
					logStr.append("TCP HEADER -> ");
					logStr.append(ByteArrayHelper.toHexString(buffer, 0, 4));
					logStr.append(" to ");
					logStr.append(remoteAddress);
					logger.info(logStr);

					logStr.setLength(0);
					logStr.append("TCP -> ");
					logStr.append(ByteArrayHelper.toHexString(buffer));
					logStr.append(" to ");
					logStr.append(remoteAddress);
					logger.info(logStr);

				}
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			partialTcpJobs.remove(outputJob);
		}
		return true;
	}

	/**
	 * Fully sent jobs are closed. On an unsent job the loop stops and waits for the next writable
	 * event.
	 */
	private void writeUDP(SelectionKey key, DatagramChannel datagramChannel, BlockingQueue<OutputJob> outputQueue) {
		try {
			while (!outputQueue.isEmpty()) {
				OutputJob outputJob = outputQueue.poll();
				if (outputJob != null) {
					if (writeUDP(datagramChannel, outputJob)) {
						outputJob.close();
					} else // UDP doesn't send message if zero bytes sent
					{
						// A LinkedBlockingQueue has no putFirst, so the unsent job goes to the
						// tail and may leave after jobs queued behind it.
						outputQueue.put(outputJob);
						break;
					}
				}
			}
			if (outputQueue.isEmpty()) {
				key.interestOps(SelectionKey.OP_READ);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns false if part of the data is still unsent
	 *
	 * @return boolean
	 */
	private boolean writeUDP(DatagramChannel datagramChannel, OutputJob outputJob) {
		// A non-blocking datagram send moves either the whole buffer or nothing, so remaining data
		// means nothing was sent. A job with no socket address returns true and is closed unsent.
		try {
			Address address = outputJob.getAddress();
			if (address != null && address.getSocketAddress() != null) {
				ByteBuffer buffer = outputJob.getData();
				// After a zero-byte send the flipped buffer is still at position 0, so a retry
				// does not flip it again.
				if (buffer.position() > 0) {
					buffer.flip();
				}
				datagramChannel.send(buffer, address.getSocketAddress());

				if (buffer.remaining() > 0) {
					return false;
				}

				if (logger.isInfoEnabled()) {
					if (!MessageFactory.isHeartBeatMsg(buffer, address)) {
						logStr.setLength(0);
						logStr.append("UDP -> ");
						logStr.append(ByteArrayHelper.toHexString(buffer));
						logStr.append(" to ");
						logStr.append(address);
						logger.info(logStr);
					}
				}
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return true;
	}

	public void addOutputJobQueue(Job oJob) {
		if (!oJob.isClosed()) {
			AbstractMsg msg = null;

			// Status 2 selects the response message; otherwise the request message is sent.
			if (oJob.getStatus() == 2) {
				msg = oJob.getResponseUDP();
			} else {
				msg = oJob.getUDP();
			}

			if (msg != null && msg.getBytePoolObject() != null) {
				// The channel type stored in the message's pool object chooses the UDP queue or
				// the TCP path.
				int channelType = msg.getBytePoolObject().getChannelType();
				if (channelType == BytePoolObject.VIDA_CHANNEL.intValue()) { // VIDA

					addOutputJobUDP(oJob, msg, vidaQueue);

				} else if (channelType == BytePoolObject.MOBILE_CHANNEL.intValue()) { // MOBILE

					addOutputJobUDP(oJob, msg, mobileQueue);

				} else if (channelType == BytePoolObject.TCP_CHANNEL.intValue()) { // TCP

					addOutputJobTCP(oJob, msg);
				} else {
					logger.error(
							"Unknown Channel Type of " + channelType + " for Message " + msg.getBytePoolObject());
				}

				// A close-after-send job is closed once its output has been queued, not after the
				// bytes leave.
				if (oJob.isCloseAfterSend()) {
					oJob.close();
				}

				// Wake up Selector to Send Messages
				selector.wakeup();
			}
		}
	}

	private void addOutputJobTCP(Job oJob, AbstractMsg msg) {
		if (tcpOutputHash != null) {
			// Each routed address with a socket channel gets its own OutputJob wrapping the
			// message's pool object, after the message is finalized with that address's routing
			// state.
			RoutingIterator iter = oJob.getRoutingIterator();
			if (iter != null) {
				while (iter.hasNext()) {
					Address address = iter.next();
					if (address != null && address.getSocketChannel() != null) {
						RoutingState routingState = oJob.getRoutingState(address);
						if (routingState != null) {
							msg.finalizeParameters(routingState);
						}

						SelectionKey sk = address.getSocketChannel().keyFor(selector);
						// The key must still be in the map, that is, accepted by this processor
						// and not closed since.
						if (sk != null && tcpOutputHash.containsKey(sk)) {
							if (!tcpOutputHash.get(sk).offer(new OutputJob(msg.getBytePoolObject()))) {
								logger.error("TCP Output Queue is Full");
							}
						} else {
							logger.error("tcpOutputHash does not contain key for " + address);
						}
					}
				}
				// The routing iterator is closed after every address has been visited.
				iter.close();
			} else {
				logger.error("routingIterator is null");
			}
		} else {
			logger.error("addOutputJobTCP tcpOutputHash is null");
		}
	}

	private void addOutputJobUDP(Job oJob, AbstractMsg msg, BlockingQueue<OutputJob> udpQueue) {

		RoutingIterator iter = oJob.getRoutingIterator();
		if (iter != null) {
			while (iter.hasNext()) {
				Address address = iter.next();
				if (address != null) {
					RoutingState routingState = oJob.getRoutingState(address);
					if (routingState != null) {
						msg.finalizeParameters(routingState);
					}

					// The address is stored on the pool object just before it is wrapped or handed
					// to DTLS.
					msg.getBytePoolObject().setAddress(address);
					if (!address.isEncrypted()) {
						if (!udpQueue.offer(new OutputJob(msg.getBytePoolObject()))) {
							logger.error("UDP Output Queue is Full");
						}
					} else {
						// DTLS
						if (dtlsProcessor != null) {
							dtlsProcessor.send(new DtlsMessage(msg.getBytePoolObject()));
						} else {
							logger.error("Sending Encrypted Message without DtlsProcessor");
						}
					}
				}
			}

			// A null iterator sends nothing and logs nothing.
			iter.close();
		}
	}

	public boolean isInitialized() {
		// True only when the constructor finished all setup without an IOException.
		return initialized;
	}

	/**
	 * The TCP listener and client channels are closed here as well; closing the selector first makes
	 * a running select loop throw ClosedSelectorException.
	 */
	public void close() {
		setStopRequest(true);
		// shutdown rejects new tasks but does not interrupt the running loop; closing the selector
		// below is what breaks it out.
		executorService.shutdown();
		try {
			if (selector != null) {
				selector.close();
			}
			if (mobileChannel != null) {
				mobileChannel.close();
			}
			if (vidaChannel1 != null) {
				vidaChannel1.close();
			}
			if (vidaChannel2 != null) {
				vidaChannel2.close();
			}
			if (tcpOutputHash != null) {
				// closeChannel removes entries while this loop runs; the map's iterator tolerates
				// that, and each client's partial writes and saved reads are cleared with it.
				for (SelectionKey clientKey : tcpOutputHash.keySet()) {
					closeChannel(clientKey);
				}
			}
			if (tcpChannel != null) {
				tcpChannel.close();
			}
			// Clearing drops unread input and unsent UDP output.
			if (inputQueue != null) {
				inputQueue.clear();
			}

			if (mobileQueue != null) {
				mobileQueue.clear();
			}

			if (vidaQueue != null) {
				vidaQueue.clear();
			}

		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}

	}

}
