package com.dravivio.app.bt.library.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the DraviVio Bluetooth terminal (printer, fingerprint scanner, smart-card and RFID
 * reader), for tests and the example. It is not the device: it checks the frames the library
 * writes as shared/JOBS.md describes them and answers with what the caller set.
 *
 * Each write() is one frame. A length frame is answered "LS" when its XOR checks, else "LF". The
 * command frames that follow have their XOR checked; once their bodies add up to the announced
 * length it answers "A" and then the answers set with answerNext (or "99"), or "N" when a checksum
 * or the length was wrong. A two-byte CR LF write is taken and ignored.
 *
 * Each read(byte[]) hands out exactly one answer; with none within a few seconds it throws
 * IOException, as a dropped link does.
 */
public class TerminalStandIn {

    private static final long READ_WAIT_SECONDS = 3;

    private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private final List<byte[]> accepted = new ArrayList<>();
    private List<byte[]> nextAnswers = new ArrayList<>();
    private List<byte[]> pendingBodies = new ArrayList<>();
    private int announced = -1;
    private int received = 0;
    private boolean faulty = false;

    private final OutputStream output = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            frame(Arrays.copyOfRange(b, off, off + len));
        }
    };

    private final InputStream input = new InputStream() {
        private byte[] rest = null;

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            byte[] answer = rest;
            rest = null;
            if (answer == null) {
                try {
                    answer = replies.poll(READ_WAIT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (answer == null) {
                    throw new IOException("link dropped: no answer from the terminal");
                }
            }
            int count = Math.min(len, answer.length);
            System.arraycopy(answer, 0, b, off, count);
            if (count < answer.length) {
                rest = Arrays.copyOfRange(answer, count, answer.length);
            }
            return count;
        }
    };

    public OutputStream getOutputStream() {
        return output;
    }

    public InputStream getInputStream() {
        return input;
    }

    /**
     * Sets what the terminal answers after it accepts the next command: status codes as Strings
     * ("99", "ES", "C5", ...) or data blocks as byte arrays, each handed out by one read.
     */
    public synchronized void answerNext(Object... answers) {
        nextAnswers = new ArrayList<>();
        for (Object answer : answers) {
            nextAnswers.add(answer instanceof String
                    ? ((String) answer).getBytes(StandardCharsets.ISO_8859_1) : (byte[]) answer);
        }
    }

    /** The bodies of the command frames accepted so far, in order. */
    public synchronized List<byte[]> acceptedBodies() {
        return new ArrayList<>(accepted);
    }

    private synchronized void frame(byte[] frame) {
        if (frame.length == 2 && frame[0] == 0x0D && frame[1] == 0x0A) {
            return;
        }
        if (announced < 0) {
            lengthFrame(frame);
        } else {
            commandFrame(frame);
        }
    }

    private void lengthFrame(byte[] frame) {
        if (frame.length == 6 && frame[0] == 0x0D && frame[5] == 0x0A
                && (frame[1] ^ frame[2] ^ frame[3]) == frame[4]) {
            announced = ((frame[1] & 0xFF) << 16) | ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
            received = 0;
            faulty = false;
            pendingBodies = new ArrayList<>();
            replies.add("LS".getBytes(StandardCharsets.ISO_8859_1));
        } else {
            replies.add("LF".getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private void commandFrame(byte[] frame) {
        int n = frame.length;
        boolean wellFormed = n >= 4 && frame[0] == 0x0D && frame[n - 1] == 0x0A;
        if (wellFormed) {
            byte xor = 0;
            for (int i = 1; i < n - 2; i++) {
                xor ^= frame[i];
            }
            faulty |= xor != frame[n - 2];
            pendingBodies.add(Arrays.copyOfRange(frame, 2, n - 2));
            received += n - 4;
            if (received < announced) {
                return;
            }
        }
        boolean wrong = !wellFormed || faulty || received != announced;
        announced = -1;
        if (wrong) {
            replies.add(new byte[]{'N'});
            return;
        }
        accepted.addAll(pendingBodies);
        replies.add(new byte[]{'A'});
        if (nextAnswers.isEmpty()) {
            replies.add("99".getBytes(StandardCharsets.ISO_8859_1));
        } else {
            replies.addAll(nextAnswers);
        }
        nextAnswers = new ArrayList<>();
    }
}
