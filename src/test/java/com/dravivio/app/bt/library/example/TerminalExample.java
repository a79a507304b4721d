package com.dravivio.app.bt.library.example;

import com.dravivio.app.bt.library.terminal.TerminalStandIn;
import com.dravivio.app.bt.library.vtekbt.DraviVioBT;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example: a caller's part, with the terminal's stand-in in place of the Bluetooth
 * socket and Robolectric as the Android host. Not part of the default test run; the README gives
 * its command.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalExample {

    @Test
    public void run() {
        TerminalStandIn terminal = new TerminalStandIn();
        OutputStream os = terminal.getOutputStream();
        InputStream is = terminal.getInputStream();
        DraviVioBT bt = new DraviVioBT();

        System.out.println("printText: " + bt.printText(os, is, "Thank you for shopping with us"));

        // devInfo reads each field from a fixed offset in this 325-byte block: 0, 60, 110, 210 and
        // 225. The unused bytes stay zero.
        byte[] version = new byte[325];
        put(version, 0, "U-Boot 2019.04");
        put(version, 60, "Linux 4.19.35");
        put(version, 110, "rootfs 3.2.1");
        put(version, 210, "PP-00012345");
        put(version, 225, "App 1.0.7");
        // The cast passes the whole block as one answer.
        terminal.answerNext((Object) version);
        System.out.println("devInfo:\n" + bt.devInfo(os, is));
    }

    private static void put(byte[] block, int offset, String text) {
        // US-ASCII gives one byte per character, so each field occupies exactly its length from
        // its offset.
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, block, offset, bytes.length);
    }
}
