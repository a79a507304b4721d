/*
 * Feeds each status code through terminal.answerNext and checks the text a reader call returns, or
 * for fingerprint jobs the callback it fires. Each code follows a normal "LS" and "A" exchange, so
 * only the answer-to-text mapping is under test. Where code tables are looped, each code is passed
 * as the assertion message so that a failing row is named.
 */
package com.dravivio.app.bt.library.vtekbt;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The codes each reader maps to the text a call returns or the callback it fires. */
public class ReaderCodesTest extends TerminalTestBase {

    @Test
    public void printerStatusCodes() {
        String[][] codes = {
                {"02", "PRINTER OPEN ERROR"}, {"03", "PAPER NOT PRESENT"}, {"04", "LID IS OPEN PLEASE CLOSE THE LID"},
                {"06", "MAXIMUM LENGTH EXCEEDED"}, {"13", "LOW VOLTAGE"}, {"IO", "INVALID-FONT-SELECTION"},
                {"29", "NO LINES TO PRINT"}, {"DF", "Discovery Failed"}, {"FF", "Zlog_Fail"}};
        for (String[] code : codes) {
            terminal.answerNext(code[0]);
            // The same reset call is reused for every printer code, since the code alone decides
            // the text.
            assertEquals(code[0], code[1], bt.printerReset(os, is));
        }
    }

    @Test
    public void diagnoseByte() {
        // The text for "3" joins the texts for "1" and "2".
        String[][] codes = {
                {"1", "PAPER NOT PRESENT"}, {"2", "LID IS OPEN PLEASE CLOSE THE LID"},
                {"3", "LID IS OPEN PLEASE CLOSE THE LID AND PAPER NOT PRESENT"}, {"4", "OVER TEMPARATURE"},
                {"8", "LOW BATTERY"}, {"N", "RESEND THE DATA"}};
        for (String[] code : codes) {
            terminal.answerNext(code[0]);
            assertEquals(code[0], code[1], bt.printerDiagnose(os, is));
        }
    }

    @Test
    public void cardStatusWords() {
        // Its reports are ignored; only the returned text is checked.
        bt.registerIFDCallback(response -> { });
        byte[][] buffer = CardJobsTest.apdus();
        Object[][] replies = {
                {CardJobsTest.cardReply(bytes(0x69, 0x85)), "NO RECORDS FOUND"},
                {CardJobsTest.cardReply(bytes(0x6A, 0x86)), "0 NO RECORD NOT FOUND"},
                {CardJobsTest.cardReply(bytes(0x01, 0x02, 0x03, 0xC0, 0x21)), "CARD NOT PRESENT"},
                {"26", "CARD NOT PRESENT"}, {"25", "CARD SELECTION FAILED"}, {"28", "OPERATION FAILED"}};
        for (Object[] reply : replies) {
            // "99" comes first, and the second answer, a card reply block or a short code, decides
            // the result.
            terminal.answerNext("99", reply[0]);
            assertEquals(reply[1], bt.ifdCardCommandSend(os, is, 5, buffer));
        }
    }

    @Test
    public void rfidCodes() {
        String[][] codes = {
                {"34", "TAMA OPEN ERROR"}, {"35", "TAMA AUTH FAILED"}, {"36", "TAMA WRITE FAILED"},
                {"37", "TAMA READ FAILED"}, {"38", "TAMA TARGET NOT FOUND"}};
        for (String[] code : codes) {
            terminal.answerNext(code[0]);
            assertEquals(code[0], code[1], bt.rfidRead(os, is, 1, 5, 0, 2, new byte[0]));
        }
        // The write call reads past "39" and only "40" gives success.
        terminal.answerNext("39", "40");
        assertEquals("TAMA WRITE SUCCESS", bt.rfidWrite(os, is, 1, 2, 4, 5, bytes(1), "HELLO"));
    }

    @Test
    public void deviceCodes() {
        // "31" after "19" gives the load failure, while "32" alone gives USB NOT FOUND.
        terminal.answerNext("19", "31");
        assertEquals("APP LOAD FAIL", bt.appLoad(os, is));
        terminal.answerNext("32");
        assertEquals("USB NOT FOUND", bt.appLoad(os, is));
        // "IO" means REBOOT FAILED here, but INVALID-FONT-SELECTION for printerReset: the same
        // code reads differently per call.
        terminal.answerNext("IO");
        assertEquals("REBOOT FAILED", bt.deviceReboot(os, is));
    }

    @Test
    public void fingerprintReplies() {
        String[][] codes = {
                {"20", "FP INITIALIZATION FAILED"}, {"21", "ENROLL FAILED"}, {"22", "VERIFICATION FAILED"},
                {"23", "TEMPLATE NOT FOUND"}, {"N", "RESEND THE DATA"}};
        for (String[] code : codes) {
            // The verify call expects "ES" before the code that decides its result.
            terminal.answerNext("ES", code[0]);
            assertEquals(code[0], code[1], bt.fingerprintVerify(os, is));
        }
        String[][] licence = {{"GF", "FUSED BUT GENERATION FAILED"}, {"NF", "FUSE NOT DONE"}, {"FF", "FUSE FAILED"}};
        for (String[] code : licence) {
            terminal.answerNext(code[0]);
            assertEquals(code[0], code[1], bt.generate_Licence(os, is));
        }
    }

    @Test
    public void fingerprintRepliesReachTheirCallbacks() throws Exception {
        bt.registerBTCallback(recorder());
        // Each guidance code fires its own callback in order, and the job keeps reading until "22"
        // ends it. awaitEvent returns all eight events up to that last one.
        terminal.answerNext("C1", "C2", "C3", "C4", "C6", "51", "52", "22");
        bt.fingerprintMultipleTemplatesVerification(os, is, 1, 2, 1, bytes(1), bytes(2));
        assertEquals(Arrays.asList("onMoveFingerDown:MOVE FINGER DOWN", "onMoveFingerLeft:MOVE FINGER LEFT",
                "onMoveFingerRight:MOVE FINGER RIGHT", "onMoveFingerUP:MOVE FINGER UP",
                "onPressFingerHard:PRESS FINGER HARD", "onSameFinger:SAME FINGER DETECTED",
                "onInvalidData:INVALID DUPLICATE PARAMETERS", "onVerificationFailed:VERIFICATION FAILED"),
                awaitEvent("onVerificationFailed"));

        String[][] codes = {
                {"20", "onFingerPrintInitializationFailed:FP INITIALIZATION FAILED"}, {"21", "onEnrollFailed:ENROLL FAILED"},
                {"41", "onTemplateConversionFailed:TEMPLATE CONVERSION FAILED"},
                {"42", "onInvalidTemplateType:INVALID TEMPLATE TYPE"}, {"43", "onInvalidTimeout:INVALID TIMEOUT"},
                {"44", "onFingerPrintScannerTimeout:FP TIMEOUT"},
                {"45", "onInternalFingerPrintModuleCommunicationerror:FP COMMUNICATION ERROR"},
                {"46", "onInvalidImageType:INVALID IMAGE TYPE"}, {"47", "onTemplateLimitExceeds:NO OF TEMPLATES EXCEEDED"},
                {"23", "onVerificationFailed:TEMPLATE NOT FOUND"}, {"N", "onInvalidData:RESEND THE DATA"}};
        for (String[] code : codes) {
            // a fresh instance each time: a finished worker may still be winding down on the last one
            DraviVioBT next = new DraviVioBT();
            next.registerBTCallback(recorder());
            terminal.answerNext(code[0]);
            next.fingerprintMultipleTemplatesVerification(os, is, 1, 2, 1, bytes(1), bytes(2));
            // For example, "onEnrollFailed:ENROLL FAILED" gives the name "onEnrollFailed".
            String name = code[1].substring(0, code[1].indexOf(':'));
            assertEquals(Arrays.asList(code[1]), awaitEvent(name));
        }
    }
}
