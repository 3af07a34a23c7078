/*
 * Covers small LIPS helpers one by one, each with inputs built in the test. These include pooled
 * byte buffers and the byte-array codecs, and the round-robin server settings and a properties
 * subclass fed from a temp file. They also include the shutdown handler with a recording alarm
 * manager, and caller checks against a proxy-built cache. Then come routing with a connection
 * manager that records DTLS closes, job retry counting and closing, the IP converter, and the
 * length check on a short message. Packets and addresses come from MessageDecodeTest's shared
 * helpers.
 */
package com.bridenia.rf.lips;

import static com.bridenia.rf.lips.MessageDecodeTest.UDP;
import static com.bridenia.rf.lips.MessageDecodeTest.received;
import static com.bridenia.rf.lips.MessageDecodeTest.udp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridenia.rf.beon.agents.BeonBaseAgent;
import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.snmp.rma.BeonAlarmMap;
import com.bridenia.rf.lips.snmp.rma.NullAlarmManager;
import com.bridenia.rf.lips.snmp.rma.ShutdownHandler;
import com.bridenia.rf.lips.transferobject.client.IClientState;
import com.bridenia.rf.lips.transferobject.client.RoutingState;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.messages.DtlsAddress;
import com.bridenia.rf.lips.transferobject.messages.IConnectionManager;
import com.bridenia.rf.lips.transferobject.scheduler.Job;
import com.bridenia.rf.lips.util.AbstractProperties;
import com.bridenia.rf.lips.util.ConfigSettings;
import com.bridenia.rf.lips.util.IP_Converter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Byte pools and helpers, settings, the shutdown alert, validation against the server
 * cache, routing and jobs, and the address converter.
 */
public class LipsSupportTest {

    /**
     * One user id serves as caller, registered client and routed user in the tests below.
     */
    private static final UserId USER = new UserId(2, 3, 4, 0xABCDE);

    @Test
    public void bytePoolCopyAndByteHelpersKeepValues() {
        // A pooled object holding four received bytes, so its buffer position is 4.
        BytePoolObject original = received(UDP, 1, 2, 3, 4);
        original.setChannelType(BytePoolObject.VIDA_CHANNEL);
        BytePoolObject copy = MessageFactory.getBytePoolObject();
        // copy takes over the buffer position, the address and the channel type.
        copy.copy(original);
        assertEquals(4, copy.getByteBuffer().position());
        assertEquals(UDP, copy.getAddress());
        assertEquals(BytePoolObject.VIDA_CHANNEL.intValue(), copy.getChannelType());
        // Releasing a pool object drops its buffer, so the released original reads null.
        MessageFactory.releaseBytePoolObject(original);
        assertNull(original.getByteBuffer());

        byte[] buffer = new byte[16];
        // Values past the signed short and int ranges prove the unsigned reads. The short fills
        // offsets 0-1, the int 2-5, and the user id starts at 6.
        ByteArrayHelper.setUnsignedShort(buffer, 0, 0xFFEE);
        ByteArrayHelper.setUnsignedInt(buffer, 2, 0xFFFFFFF0L);
        assertEquals(0xFFEE, ByteArrayHelper.getUnsignedShort(buffer, 0));
        assertEquals(0xFFFFFFF0L, ByteArrayHelper.getUnsignedInt(buffer, 2));
        // Passing true writes the long form, which isLongForm then reads back from the same
        // offset.
        ByteArrayHelper.setUserId(buffer, 6, USER, true);
        assertTrue(ByteArrayHelper.isLongForm(buffer, 6));
        assertEquals(USER, ByteArrayHelper.getUserId(buffer, 6));
        // Two lower-case hex digits per byte, with the leading zero kept: 0x01 gives "01".
        assertEquals("ab01", ByteArrayHelper.toHexString(new byte[] {(byte) 0xAB, 0x01}));
        assertEquals("0001", ByteArrayHelper.toHexString(new byte[] {0, 0x01}));
    }

    @Test
    public void settingsRoundRobinServersAndReloadPropertyFiles() throws Exception {
        ConfigSettings settings = ConfigSettings.getInstance();
        // Both servers are on one host and differ by port: the first is the LAS address, the
        // second the backup.
        settings.setLasServerList(Arrays.asList("127.0.0.1", "127.0.0.1"), Arrays.asList(31001, 31002));
        assertEquals(31001, IP_Converter.getPort(settings.getLasAddress()));
        assertEquals(31002, IP_Converter.getPort(settings.getBackupLasAddress()));
        // Each switch swaps the two, so two switches return to 31001.
        settings.switchLasAddress();
        assertEquals(31002, IP_Converter.getPort(settings.getLasAddress()));
        settings.switchLasAddress();
        assertEquals(31001, IP_Converter.getPort(settings.getLasAddress()));

        File file = File.createTempFile("lips", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), "heartbeat=45\nbad=x\n".getBytes(StandardCharsets.ISO_8859_1));
        // Set before construction, since the subclass returns this static field as its file name.
        FileProperties.file = file.getPath();
        FileProperties props = new FileProperties();
        // The first call reports a reload; the second reports none while the file is unchanged.
        assertTrue(props.propsReloaded());
        assertFalse(props.propsReloaded());
        assertEquals(45, props.getIntProperty("heartbeat", 0));
        // "x" is not a number and "missing" is absent; both give the default passed in.
        assertEquals(7L, props.getLongProperty("bad", 7L));
        assertEquals((short) 3, props.getShortProperty("missing", (short) 3));
    }

    /**
     * Reads its settings from the static file and returns itself as the instance.
     */
    static class FileProperties extends AbstractProperties {
        static String file;

        @Override
        protected AbstractProperties getAbstractInstance() {
            return this;
        }

        @Override
        protected String getPropFileName() {
            return file;
        }
    }

    @Test
    public void serverShutdownAlertReachesTheAlarmManager() {
        List<String> alerts = new ArrayList<>();
        // Records each alert as its name followed by the number of addresses it names.
        NullAlarmManager alarmManager = new NullAlarmManager() {
            @Override
            public int raiseAlert(String name, String[] addresses, String message) {
                alerts.add(name + addresses.length);
                return 1;
            }
        };
        // The handler runs on this thread, so the alert is already recorded when run returns.
        new ShutdownHandler(new BeonBaseAgent(alarmManager)).run();
        // Exactly one alert, the common server shutdown one, with zero addresses.
        assertEquals(Arrays.asList(BeonAlarmMap.commonServerShutdownAlert + 0), alerts);
        // Formats an address as "host:port".
        assertArrayEquals(new String[] {"127.0.0.1:40000"}, BeonAlarmMap.formatAddress(UDP));
    }

    @Test
    public void validatorChecksCallerAgainstTheServerCache() throws Exception {
        // Every method of this proxy returns null; it only has to be a non-null client state.
        IClientState registered = (IClientState) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IClientState.class}, (proxy, method, args) -> null);
        // The cache knows only USER: getClientState for USER gives the registered state, and
        // everything else gives null.
        ICacheHelper cache = (ICacheHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ICacheHelper.class},
                (proxy, method, args) -> "getClientState".equals(method.getName()) && USER.equals(args[0]) ? registered : null);

        // A registered caller calling another user passes.
        assertTrue(MsgValidator.checkCallerAndCallee(USER, new UserId(2, 3, 5, 0xABCDE), UDP, cache));
        // Rejected because the caller is not in the cache.
        assertRejected(() -> MsgValidator.checkCallerAndCallee(new UserId(2, 3, 9, 0xABCDE), USER, UDP, cache));
        // Rejected because the caller and callee are the same user.
        assertRejected(() -> MsgValidator.checkCallerAndCallee(USER, USER, UDP, cache));
    }

    /**
     * Lets lambdas throw the checked MessageValidationException.
     */
    interface Check {
        void run() throws MessageValidationException;
    }

    private static void assertRejected(Check check) {
        try {
            check.run();
            fail("not rejected");
        } catch (MessageValidationException expected) {
            assertTrue(expected.getMessage().contains("127.0.0.1:40000"));
        }
    }

    @Test
    public void routingFollowsTransportChangesAndJobsCountRetries() throws Exception {
        List<Address> closedDtls = new ArrayList<>();
        // Only closeDtls does anything here: it records the address so the test can count closes.
        IConnectionManager connections = new IConnectionManager() {
            public void openDtls(DtlsAddress dtlsAddress) {
            }

            public void closeChannel(Address clientChannel, boolean errorMode) {
            }

            public void closeDtls(DtlsAddress dtlsAddress) {
                closedDtls.add(dtlsAddress);
            }
        };
        DtlsAddress secure = new DtlsAddress();
        secure.setSocketAddress(udp(40001).getSocketAddress());
        // The routing starts on the DTLS address, so it reports encrypted.
        RoutingState routing = new RoutingState(null, secure, USER, null, 0, null, connections);
        assertTrue(routing.getAddress().isEncrypted());
        // Moving to plain UDP closes the old DTLS session exactly once through the connection
        // manager.
        routing.setAddress(UDP, connections);
        assertFalse(routing.getAddress().isEncrypted());
        assertEquals(UDP, routing.getAddress());
        assertEquals(1, closedDtls.size());

        AbstractMsg request = MessageFactory.getMobileMessage((short) 3, (short) 1);
        request.getBytePoolObject().setAddress(UDP);
        // With 3 passed in, isRetry is true before sending and after two sends, and turns false
        // after the third.
        Job job = new Job(System.currentTimeMillis(), request, Job.TYPE_REGISTER, 3, 1000);
        assertTrue(job.isRetry());
        job.setSentTime(System.currentTimeMillis());
        job.setSentTime(System.currentTimeMillis());
        assertTrue(job.isRetry());
        job.setSentTime(System.currentTimeMillis());
        assertFalse(job.isRetry());
        // The routing iterator starts at the message's own address.
        assertEquals(UDP, job.getRoutingIterator().next());
        // Closing the job also releases the message's pool object.
        job.close();
        assertTrue(job.isClosed());
        assertNull(request.getBytePoolObject());
    }

    @Test
    public void convertsAddressesAndRejectsTruncatedMessages() throws Exception {
        // The dotted string becomes four bytes, and getLong reads them most-significant first,
        // giving 0x7F000001.
        byte[] loopback = IP_Converter.getBytes("127.0.0.1");
        assertEquals(Long.valueOf(0x7F000001L), IP_Converter.getLong(loopback));
        assertArrayEquals(loopback, IP_Converter.getBytes(0x7F000001L));
        assertEquals("127.0.0.1", IP_Converter.getHostAddress(UDP));
        assertEquals(40000, IP_Converter.getPort(UDP));

        try {
            // Three bytes where the message needs 8: the exception names both counts.
            MessageFactory.getMessage(received(UDP, 3, 1, 7));
            fail("a 3-byte keep-alive was accepted");
        } catch (MessageLengthException expected) {
            assertTrue(expected.getMessage().contains("Expected 8 but received 3"));
        }
    }
}
