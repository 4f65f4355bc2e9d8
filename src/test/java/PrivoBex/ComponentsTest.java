/*
 * Tests the protocol components' text settings and event forwarding, plus the SSH session channel
 * and the transfer progress adapter. Settings are checked by sending "Name" to read and
 * "Name=Value" to write. Writes must reply with an empty string, and unknown names must throw an
 * exception wrapping code 201. Events are checked with dynamic-proxy listeners that log each call
 * as its method name and deep-printed arguments, so the expected logs are plain strings. Raw
 * channel messages are assembled with DataOutputStream and fed to the channel.
 */
package PrivoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ComponentsTest
{
    /**
     * A listener that records each call as "method(arguments)".
     */
    static <T> T recorder(Class<T> type, List<String> calls) {
        // Every call through the proxy is logged and returns null, which suits the void listener
        // methods; args is null for a method without parameters, hence the empty array.
        InvocationHandler handler = (proxy, method, args) -> {
            calls.add(method.getName() + Arrays.deepToString(args == null ? new Object[0] : args));
            return null;
        };
        // The proxy implements only the given interface and is defined in that interface's class
        // loader.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    static Object sample(Class<?> type) {
        // One fixed value per parameter type, so the expected log entry can be built from the same
        // arguments.
        if (type == int.class) return 7;
        if (type == long.class) return 9L;
        if (type == boolean.class) return true;
        if (type == String.class) return "s";
        if (type == byte[].class) return new byte[] {1, 2};
        if (type == boolean[].class) return new boolean[] {true};
        // Any other parameter type gets a String[], which deepToString prints as [a, b].
        return new String[] {"a", "b"};
    }

    /**
     * Calls every event of the interface on the wrapper and checks that the listener got each
     * with the same arguments, and that a wrapper without a listener takes them all.
     */
    static <T> void eventsReachListener(Class<T> listener, Function<T, Object> wrap, Object bare) throws Exception {
        List<String> calls = new ArrayList<>();
        // The wrapper is a component built around the recording listener, for example new
        // SshClient(listener).
        Object wrapper = wrap.apply(recorder(listener, calls));
        // getMethods includes inherited interface methods, so SyslogListener is exercised with
        // every SyslogEvents callback.
        for (Method m : listener.getMethods()) {
            Object[] args = Arrays.stream(m.getParameterTypes()).map(ComponentsTest::sample).toArray();
            // Clearing the log first makes the assertion demand exactly one logged call per event.
            calls.clear();
            // Invoking through the interface's Method requires the wrapper to implement that
            // interface; otherwise invoke throws IllegalArgumentException.
            m.invoke(wrapper, args);
            assertEquals(List.of(m.getName() + Arrays.deepToString(args)), calls, m.getName());
            // The bare component has no listener, and each event must still complete without
            // throwing.
            m.invoke(bare, args);
        }
    }

    /**
     * Checks that defaults read back as text and that names match ignoring case ("Port" then
     * "port"). An unknown name must throw SshRuntimeException whose cause carries code 201, and a
     * non-numeric port must be refused.
     */
    @Test
    void sshClientSettingsAndEvents() throws Exception {
        SshClient client = new SshClient();
        assertEquals("22", client.execute("Port"));
        assertEquals("none,zlib", client.execute("CompressionAlgorithms"));
        assertEquals("false", client.execute("KeepAlive"));
        assertEquals("2", client.execute("ProtocolVersion"));
        assertEquals("", client.execute("Port=2222"));
        assertEquals("2222", client.execute("port"));
        assertEquals("", client.execute("User=ann"));
        assertEquals("ann", client.execute("User"));
        SshRuntimeException unknown = assertThrows(SshRuntimeException.class, () -> client.execute("Colour"));
        assertEquals(201, ((SshException) unknown.getCause()).getCode());
        assertThrows(SshRuntimeException.class, () -> client.execute("Port=many"));
        // SshClient::new builds a client around the recorder; the client made without a listener
        // serves as the bare one.
        eventsReachListener(SshEventListener.class, SshClient::new, client);
    }

    /**
     * The adapter reports failures as ComponentRuntimeException wrapping ComponentException, and
     * writing an unknown name fails just as reading one does.
     */
    @Test
    void sshAdapterSettings() {
        SshAdapter adapter = new SshAdapter();
        assertEquals("1", adapter.send("Format"));
        assertEquals("false", adapter.send("Active"));
        assertEquals("", adapter.send("Data"));
        assertEquals("", adapter.send("Data=payload"));
        assertEquals("payload", adapter.send("Data"));
        assertEquals("", adapter.send("Subject=Hi"));
        assertEquals("Hi", adapter.send("SUBJECT"));
        ComponentRuntimeException unknown = assertThrows(ComponentRuntimeException.class, () -> adapter.send("Nope=1"));
        assertEquals(201, ((ComponentException) unknown.getCause()).getCode());
    }

    /**
     * Only the start of EncryptionAlgorithms is fixed by the test, so further algorithms may
     * follow the first.
     */
    @Test
    void sftpAdapterSettingsAndEvents() throws Exception {
        SftpListenerAdapter sftp = new SftpListenerAdapter();
        assertEquals("60", sftp.execute("Timeout"));
        assertEquals("22", sftp.execute("Port"));
        assertEquals("2", sftp.execute("ProtocolLevel"));
        assertEquals("", sftp.execute("MacAlgorithms"));
        assertTrue(sftp.execute("EncryptionAlgorithms").startsWith("aes256-ctr,"));
        assertEquals("", sftp.execute("Host=files.example"));
        assertEquals("files.example", sftp.execute("Host"));
        assertThrows(ComponentRuntimeException.class, () -> sftp.execute("Colour"));
        eventsReachListener(SftpEventListener.class, SftpListenerAdapter::new, sftp);
    }

    /**
     * Password starts empty and can be set; Overwrite defaults to true and reads back false after
     * being written.
     */
    @Test
    void sessionAdapterSettingsAndEvents() throws Exception {
        SessionListenerAdapter session = new SessionListenerAdapter();
        assertEquals("4", session.execute("ProtocolVersion"));
        assertEquals("true", session.execute("Passive"));
        assertEquals("true", session.execute("Overwrite"));
        assertEquals("", session.execute("Password"));
        assertEquals("", session.execute("Password=secret"));
        assertEquals("secret", session.execute("Password"));
        assertEquals("", session.execute("Overwrite=false"));
        assertEquals("false", session.execute("Overwrite"));
        assertThrows(ComponentRuntimeException.class, () -> session.execute("Colour"));
        eventsReachListener(SessionEventListener.class, SessionListenerAdapter::new, session);
    }

    /**
     * SyslogForwarder's getValue follows the same read and write command form as the other
     * components, with code 201 for an unknown name.
     */
    @Test
    void syslogForwarderSettingsAndEvents() throws Exception {
        SyslogForwarder syslog = new SyslogForwarder();
        assertEquals("514", syslog.getValue("RemotePort"));
        assertEquals("514", syslog.getValue("LocalPort"));
        assertEquals("255.255.255.255", syslog.getValue("RemoteHost"));
        assertEquals("false", syslog.getValue("AutoConnect"));
        assertEquals("", syslog.getValue("RemoteHost=logs.example"));
        assertEquals("logs.example", syslog.getValue("RemoteHost"));
        SyslogRuntimeException unknown = assertThrows(SyslogRuntimeException.class, () -> syslog.getValue("Facility"));
        assertEquals(201, ((SyslogException) unknown.getCause()).getCode());
        eventsReachListener(SyslogListener.class, SyslogForwarder::new, syslog);
    }

    /**
     * Layout: one type byte and a zero int, then each field in order. An Integer is four
     * big-endian bytes, a Boolean is one byte, and a String is a four-byte length followed by its
     * UTF-8 bytes.
     */
    static byte[] message(int type, Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        out.writeInt(0);
        for (Object f : fields) {
            if (f instanceof Integer) {
                out.writeInt((Integer) f);
            } else if (f instanceof Boolean) {
                out.writeBoolean((Boolean) f);
            } else {
                byte[] b = ((String) f).getBytes(StandardCharsets.UTF_8);
                out.writeInt(b.length);
                out.write(b);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Returns whatever receive reports for the message; the channel-request checks below assert on
     * it.
     */
    static boolean feed(SessionChannel channel, int type, Object... fields) throws Exception {
        return channel.receive(new SshMessage(message(type, fields)));
    }

    @Test
    void sessionChannelDeliversToTheSessionListener() throws Exception {
        List<String> calls = new ArrayList<>();
        SshClient client = new SshClient(recorder(SshEventListener.class, calls));
        SshSession session = new SshSession(client, client);
        SessionChannel channel = new SessionChannel("session");
        boolean[] closed = {false};
        // The close callback sets closed[0], so the test can see the channel close on EOF.
        channel.open(session, "ch1", () -> closed[0] = true);

        // Plain data must be logged as reportMessage with 0, extended data of type 1 as
        // reportMessage with 1, and extended type 2 as reportError 304 prefixed with the channel
        // name.
        feed(channel, ChannelBase.CHANNEL_DATA, "out text");
        feed(channel, ChannelBase.CHANNEL_EXTENDED_DATA, 1, "err text");
        feed(channel, ChannelBase.CHANNEL_EXTENDED_DATA, 2, "odd");
        assertEquals(List.of("reportMessage[0, ch1, out text]", "reportMessage[1, ch1, err text]",
            "reportError[304, ch1: Unexpected channel extended data type: 2.]"), calls);

        assertTrue(feed(channel, ChannelBase.CHANNEL_REQUEST, "exit-status", true, 3));
        assertEquals(3, channel.getExitStatus());
        assertFalse(feed(channel, ChannelBase.CHANNEL_REQUEST, "exit-signal", false, "TERM", false, "stopped", "en"));
        assertFalse(feed(channel, ChannelBase.CHANNEL_REQUEST, "keepalive@openssh.com", true));
        session.setKeepAlive(true);
        assertTrue(feed(channel, ChannelBase.CHANNEL_REQUEST, "keepalive@openssh.com", true));

        // appendLine adds a newline only when the line lacks one, so "second\n" is not doubled.
        channel.appendLine("first");
        channel.appendLine("second\n");
        assertEquals("first\nsecond\n", channel.getText());

        // EOF must both mark EOF as sent and run the close callback; data delivered afterwards
        // must reach no listener.
        feed(channel, ChannelBase.CHANNEL_EOF);
        assertTrue(channel.isEofSent());
        assertTrue(closed[0]);
        calls.clear();
        channel.deliverData("dropped".getBytes(StandardCharsets.UTF_8));
        assertTrue(calls.isEmpty());
    }

    /**
     * Kind 1 must become upload true and other kinds false, and times are resolved against the
     * session start, so 500 gives Date(1_000_500). The adapter is active only while it holds an
     * undisposed session, and one built with a null target must still take events.
     */
    @Test
    void transferEventsBecomeProgress() {
        List<String> calls = new ArrayList<>();
        ProgressAdapter adapter = new ProgressAdapter(recorder(EventTarget.class, calls));
        assertFalse(adapter.isActive());
        TransferSession session = new TransferSession(1_000_000L);
        adapter.setHandler(session);
        assertTrue(adapter.isActive());
        adapter.onEvent("report.pdf", "/up", 1, 500L, 0L, 2048L, "", "", "", 0);
        adapter.onEvent("photo.jpg", "/down", 2, 700L, 0L, 10L, "", "", "", 0);
        assertEquals(List.of("onProgress[report.pdf, true, 2048, " + new java.util.Date(1_000_500L) + ", ]",
            "onProgress[photo.jpg, false, 10, " + new java.util.Date(1_000_700L) + ", ]"), calls);
        session.dispose();
        assertFalse(adapter.isActive());
        new ProgressAdapter(null).onEvent("x", "/", 1, 0L, 0L, 0L, "", "", "", 0);
    }
}
