package com.dravivio.app.bt.library.vtekbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Jobs 13 and 14: the smart-card (IFD) and RFID readers. */
public class CardJobsTest extends TerminalTestBase {

    static final byte[] ATR = bytes(0x3B, 0x6E, 0x00, 0x00, 0x80, 0x31);

    /** The 300-byte card reply: payload length at 1..2, payload from 3. */
    static byte[] cardReply(byte[] payload) {
        byte[] reply = new byte[300];
        reply[0] = 0x0D;
        reply[2] = (byte) payload.length;
        System.arraycopy(payload, 0, reply, 3, payload.length);
        return reply;
    }

    /** The caller's APDU table; each command reads the row it uses. */
    static byte[][] apdus() {
        byte[][] buffer = new byte[7][];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = bytes(0x00, 0xB0 + i, 0x01, 0x02, 0x10);
        }
        return buffer;
    }

    @Test
    public void smartCard() {
        List<byte[]> responses = new ArrayList<>();
        bt.registerIFDCallback(responses::add);
        byte[][] buffer = apdus();

        terminal.answerNext("99", cardReply(ATR));
        assertEquals("OPERATION SUCCESS", bt.ifdCardSelection(os, is, 1, 10));
        assertArrayEquals(ATR, responses.get(0));

        terminal.answerNext("99", cardReply(bytes(0x90, 0x00)));
        assertEquals("OPERATION SUCCESS", bt.ifdCardCommandSend(os, is, 5, buffer));
        terminal.answerNext("99", cardReply(bytes(0x90, 0x00)));
        assertEquals("OPERATION SUCCESS", bt.ifdWriteRecord(os, is, 5, buffer, "1234"));
        terminal.answerNext("99", cardReply(concat(ascii("HELLO"), bytes(0xFF, 0xFF, 0xFF, 0x90, 0x00))));
        assertEquals("Record Data : HELLO", bt.ifdReadRecord(os, is, 5, buffer, 3));
        terminal.answerNext("99", cardReply(bytes(0x00, 0x07, 0x90, 0x00)));
        assertEquals("Number of Records : 7", bt.ifdNumberOfRecords(os, is, 5, buffer));
        terminal.answerNext("99", cardReply(bytes(0x90, 0x00)));
        assertEquals("OPERATION SUCCESS", bt.ifdFormatCards(os, is, 5, buffer));

        List<byte[]> frames = frames();
        assertArrayEquals(bytes(3, 1, 1, 10), frames.get(0));
        assertArrayEquals(concat(bytes(3, 2, 5), buffer[0]), frames.get(1));
        assertArrayEquals(concat(bytes(3, 2, 9), buffer[1], bytes(4), ascii("1234")), frames.get(2));
        assertArrayEquals(bytes(3, 2, 5, 0x00, 0xB4, 0x00, 3, 0x10), frames.get(3));
        assertArrayEquals(concat(bytes(3, 2, 5), buffer[5]), frames.get(4));
        assertArrayEquals(concat(bytes(3, 2, 5), buffer[6]), frames.get(5));
        assertEquals(6, responses.size());
    }

    @Test
    public void rfidCard() {
        terminal.answerNext("40");
        assertEquals("TAMA WRITE SUCCESS", bt.rfidWrite(os, is, 1, 2, 4, 5, bytes(1, 2, 3, 4, 5, 6), "HELLO"));
        terminal.answerNext((Object) concat(ascii("GATE-7"), bytes(0), ascii("LVL"), bytes(2, 0, 0, 0, 0, 0)));
        assertEquals("RFID DATA : GATE-7\0LVL\u0002\0\0\0\0\0", bt.rfidRead(os, is, 1, 5, 0, 2, bytes(0xFF, 0xFF)));
        terminal.answerNext((Object) ascii("0123456789ABCDEF0123456789abcdef"));
        assertEquals("RFID DATA : 0123456789ABCDEF0123456789abcdef", bt.rfidRead(os, is, 1, 5, 0, 2, new byte[0]));

        List<byte[]> frames = frames();
        assertArrayEquals(concat(bytes(7, 1, 1, 2, 4, 5, 5, 1, 2, 3, 4, 5, 6), ascii("HELLO")), frames.get(0));
        assertArrayEquals(bytes(7, 2, 1, 5, 0, 2, 0xFF, 0xFF), frames.get(1));
    }
}
