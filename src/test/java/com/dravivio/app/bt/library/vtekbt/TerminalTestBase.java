/*
 * Shared fixture. Each test gets a TerminalStandIn with its two streams, a library instance bt,
 * and a recorder that turns BTCallback calls into strings on a queue. awaitEvent lets a test block
 * until a given callback arrives, since the fingerprint jobs report from another thread. The
 * remaining helpers build byte arrays, read and write files under Robolectric's external storage,
 * and script inputs through replies() to reach failures the terminal itself never produces.
 */
package com.dravivio.app.bt.library.vtekbt;

import android.os.Environment;

import com.dravivio.app.bt.library.callback.BTCallback;
import com.dravivio.app.bt.library.terminal.TerminalStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DraviVioBT as a caller uses it, talking to the terminal's stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class TerminalTestBase {

    /**
     * JUnit creates a new instance for each test method, so terminal, bt and the event queue start
     * empty every time.
     */
    protected final TerminalStandIn terminal = new TerminalStandIn();
    protected final OutputStream os = terminal.getOutputStream();
    protected final InputStream is = terminal.getInputStream();
    protected final DraviVioBT bt = new DraviVioBT();

    /** Callbacks received, as "name" or "name:message", and the arguments of the last of each. */
    protected final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Keyed by method name, so a later callback of the same name overwrites the earlier arguments.
     */
    protected final Map<String, Object[]> eventArgs = new ConcurrentHashMap<>();

    protected BTCallback recorder() {
        // Every BTCallback method lands here. A String first argument gives "name:message", any
        // other argument gives just the name, and null is returned as the result.
        return (BTCallback) Proxy.newProxyInstance(BTCallback.class.getClassLoader(),
                new Class<?>[]{BTCallback.class}, (proxy, method, args) -> {
                    eventArgs.put(method.getName(), args);
                    events.add(args[0] instanceof String ? method.getName() + ":" + args[0] : method.getName());
                    return null;
                });
    }

    /** The callbacks received up to and including the first one of the given name. */
    protected List<String> awaitEvent(String name) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        while (true) {
            // Waits up to 20 seconds for each event. Events after the matched one stay queued for
            // the next call.
            String event = events.poll(20, TimeUnit.SECONDS);
            if (event == null) {
                throw new AssertionError("no " + name + " callback; got " + seen);
            }
            seen.add(event);
            // The ":" check keeps a name from matching a longer name that begins with it.
            if (event.equals(name) || event.startsWith(name + ":")) {
                return seen;
            }
        }
    }

    /** The bodies of all accepted command frames, joined. */
    protected byte[] sent() {
        // Joins the bodies of every command accepted in the test so far, including those from
        // before a writes.clear().
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] body : terminal.acceptedBodies()) {
            all.write(body, 0, body.length);
        }
        return all.toByteArray();
    }

    protected List<byte[]> frames() {
        // Only bodies of commands the terminal answered "A" are listed; length frames and rejected
        // commands are absent.
        return terminal.acceptedBodies();
    }

    protected static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Only the low 8 bits are kept, so 0xFF becomes the byte -1.
            out[i] = (byte) values[i];
        }
        return out;
    }

    protected static byte[] ascii(String text) {
        // ISO-8859-1 maps each char from 0 to 255 onto one byte.
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    protected static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.write(part, 0, part.length);
        }
        return all.toByteArray();
    }

    /** Bytes 0x20.. counting up, none of them 0x0C. */
    protected static byte[] pattern(int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            // The values cycle 0x20 to 0x79 every 90 bytes (index 90 gives 0x20 again). All stay
            // below 0x80, so new String(pattern(n)) has n chars under an ASCII-compatible default
            // charset.
            out[i] = (byte) (0x20 + i % 90);
        }
        return out;
    }

    protected static File external(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    protected static File write(File file, byte[] data) throws IOException {
        // Creates parent folders such as fp_Data first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    protected static byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** A reply frame of the "SS" kind: 0x0D, two length bytes, the payload and four trailer bytes. */
    protected static byte[] ssFrame(String payload) {
        byte[] data = ascii(payload);
        // The length goes in as the bytes 0 and data.length, so payloads are limited to 255 bytes.
        // For example, "ZLOG-LINE-1" gives 0x0D, 0, 11, then the text.
        return concat(bytes(0x0D, 0, data.length), data, bytes(0x05, 0x00, 0x0D, 0x0A));
    }

    /** A 4096-byte block per 4092 bytes of [three length bytes, image, padding]. */
    protected static byte[][] imageBlocks(byte[] image, int count) {
        // The stream is count * 4092 bytes: a 3-byte big-endian image length, the image, then zero
        // padding. The image must fit in count * 4092 - 3 bytes.
        byte[] stream = new byte[count * 4092];
        stream[0] = (byte) (image.length >> 16);
        stream[1] = (byte) (image.length >> 8);
        stream[2] = (byte) image.length;
        System.arraycopy(image, 0, stream, 3, image.length);
        byte[][] blocks = new byte[count][];
        for (int i = 0; i < count; i++) {
            // Each block is 0x0D, a countdown from count to 1, 4092 stream bytes, 0 and 0x0A,
            // which makes 4096 bytes. With count 2, the countdowns are 2 then 1.
            blocks[i] = concat(bytes(0x0D, count - i), Arrays.copyOfRange(stream, i * 4092, (i + 1) * 4092), bytes(0, 0x0A));
        }
        return blocks;
    }

    /** Put among replies(...), it ends the input: from there on each read returns -1. */
    protected static final byte[] END = new byte[0];

    /** An input that hands out one reply per read, then fails as a dropped link. */
    protected static InputStream replies(Object... replies) {
        Deque<byte[]> queue = new ArrayDeque<>();
        for (Object reply : replies) {
            // A String becomes ISO-8859-1 bytes; any other value must be a byte[].
            queue.add(reply instanceof String ? ascii((String) reply) : (byte[]) reply);
        }
        return new InputStream() {
            @Override
            public int read() {
                // A single-byte read fails the call, so only array reads are served.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Each read hands out exactly one whole reply, whatever len asks for, and a read
                // with no reply left throws as a dropped link.
                byte[] reply = queue.poll();
                if (reply == null) {
                    throw new IOException("link dropped");
                }
                if (reply == END) {
                    // Pushed back so that every later read also returns -1.
                    queue.push(END);
                    return -1;
                }
                System.arraycopy(reply, 0, b, off, reply.length);
                return reply.length;
            }
        };
    }
}
