package com.dravivio.app.bt.library.vtekbt;

import com.dravivio.app.bt.library.callback.BTCallback;
import com.dravivio.app.bt.library.callback.IFDCallback;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This Class for implementing the printer and device functionality
 */
public class DraviVioBT  {


    private File enrollTemplateName;

    /**
     * Every command frame opens with this byte. The checksum is computed over the bytes that
     * follow it, never over this byte itself.
     */
    private static final int START_BIT = 0x0D;
    /**
     * Every command frame closes with this byte, which is written after the checksum.
     */
    private static final int STOP_BIT = 0x0A;

    private int PACKETBYTES_LENGTH = 2000;
    private byte[] fingerBMPIMage = new byte[2];
    private byte[] fingerIMageTypes = new byte[2];
    private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];

    /**
     * Not read by any method shown here.
     */
    private static final int MAX_CHUNK_VALUE = 4092;
    private int chunkLength = 0;
    private int quotient = 0;
    private int remainder = 0;

    private boolean ATR_FLAG = false;
    private String btMessage = null;
    private String BT_MESSAGE = null;
    private String operationAck = null;
    private String ackStatus = null;
    private String printData = null;
    private String atrResponceCheck = null;

    public static final int NO_IMAGE = 0x00;
    public static final int RAW_IMAGE = 0x01;
    public static final int BMP_IMAGE = 0x02;
    public static final int WSQ_IMAGE = 0x03;
    public static final int DE_DUPLICATION = 0x00;
    public static final int DUPLICATION = 0x01;

    public static final int ANSI378 = 0x01;
    public static final int ISO_FMC_NS = 0x02;
    public static final int ISO_FMC_CS = 0x03;
    public static final int ISO_FMR = 0x04;
    public static final int BIR = 0x05;

    private int imageTypeValue = 0;
    private boolean LOOP_FLAG;

    private static final String TAG = "VISIONTEKBT";


    /**
     * PRINTER RELATED KEYWORDS(VARIABLES)
     */
    private static final int PRINT_BARCODE = 0x05;
    /**
     * Font style/scale frames and alignment frames both use this command byte. The byte after it
     * (0x01 or 0x02) picks which setting follows.
     */
    private static final int SELECT_FONT_SIZE = 0x07;
    private static final int RESET_PRINTER = 0x08;
    private static final int DIAGNOSTIC_REPORT = 0x09;

    private int enrollScanCount = 1;
    private int enrollSuccessCount = 0;
    private int enrollFingerIndex = 0;

    private int intImageLength = 0;

    private Thread workerThread = null;


    private File imageTypeFilename = null;

    /**
     * Both callbacks stay null until they are registered. No method shown here invokes them.
     */
    BTCallback btCallback = null;
    IFDCallback ifdCallback = null;


    /**
     * This will give callback of the functionality response
     *
     * @param btCallback
     */
    public void registerBTCallback(BTCallback btCallback) {
        this.btCallback = btCallback;
    }

    /**
     * Registers the callback for the IFD responses
     *
     * @param ifdCallback
     */
    public void registerIFDCallback(IFDCallback ifdCallback) {
        this.ifdCallback = ifdCallback;
    }

    /**
     * This method used for feeding the blank data to paper
     *
     * @param noOfLine
     * @return
     */
    public String printerLineFeed(OutputStream os, InputStream is, int noOfLine) {

        StringBuilder builder = new StringBuilder();
        for (int x = 0; x < noOfLine; x++) {
            builder.append("\n");
        }
        String str = builder.toString();
        int cmdLength = str.length() + 4;

        // The length must be accepted before the frame is written. Any reply other than "LENGTH
        // SUCCESS" returns before any frame bytes reach the stream.
        String responce = setLength(os, is, cmdLength);
        if (responce.equals("LENGTH SUCCESS")) {

            List<Byte> bLine = new ArrayList<>();

            // Frame layout: start, 0x01, 0x01, command 0x01, a two-byte text length, the text
            // bytes, the checksum, and the stop byte.
            bLine.add((byte) START_BIT);
            bLine.add((byte) 0x01);
            bLine.add((byte) 0x01);
            bLine.add((byte) 0x01);

            byte[] printerText = str.getBytes();
            int length = printerText.length;
            // The byte count from getBytes goes into the frame. cmdLength above counts String
            // characters instead.
            byte[] printerTextLength = intTo2ByteArray(length);

            bLine.add(printerTextLength[0]);

            bLine.add(printerTextLength[1]);
            for (int i = 0; i < length; i++) {
                bLine.add(printerText[i]);
            }
            // checksum covers every byte after the start bit
            byte[] payload = new byte[bLine.size()];
            for (int i = 1, j = 0; i < bLine.size(); i++, j++) {
                payload[j] = bLine.get(i);
            }

            // The checksum has to be appended before the stop byte. The receiver expects it in the
            // second-to-last position.
            bLine.add(checkSum(payload));
            bLine.add((byte) STOP_BIT); // since it is last byte

            byte[] payloadbLine = new byte[bLine.size()];
            for (int i = 0; i < bLine.size(); i++) {
                payloadbLine[i] = bLine.get(i);
            }

            try {
                os.write(payloadbLine);
                os.flush();
            } catch (IOException e) {

                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            // "A" means the frame was accepted, and the printer's status message is then read. "N"
            // means the caller must send the frame again.
            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {

                btMessage = btPrinterErrorMessages(is);

            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }

        } else if (responce.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (responce.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

        // This is reached only after a successful length step and an acknowledgement that is not
        // "N". btMessage is an instance field, so its value carries over between calls.
        return btMessage;
    }


    /**
     * This method used for setting the multiple font size and font styles
     *
     * @param font_type
     * @param n_total
     * @param total_len
     * @param fon_hex
     * @param fon2_hex1
     * @return
     */
    public String multiFont_Setting(OutputStream os, InputStream is, int font_type, int n_total, int total_len, int fon_hex, int fon2_hex1) {

        // The announced length is fixed at 7 for this command, whatever the argument values are.
        String responce = setLength(os, is, 7);
        if (responce.equals("LENGTH SUCCESS")) {

            List<Byte> bLine = new ArrayList<>();

            bLine.add((byte) START_BIT);
            bLine.add((byte) 0x01);
            bLine.add((byte) 0x01);
            bLine.add((byte) 14);

            bLine.add((byte) font_type);

            bLine.add((byte) n_total);
            bLine.add((byte) total_len);
            bLine.add((byte) fon_hex);
            bLine.add((byte) fon2_hex1);

            byte[] payload = new byte[bLine.size()];
            for (int i = 1, j = 0; i < bLine.size(); i++, j++) {
                payload[j] = bLine.get(i);
            }

            bLine.add(checkSum(payload));
            bLine.add((byte) STOP_BIT); // since it is last byte

            byte[] payloadbLine = new byte[bLine.size()];
            for (int i = 0; i < bLine.size(); i++) {
                payloadbLine[i] = bLine.get(i);
            }

            try {
                os.write(payloadbLine);
                os.flush();
            } catch (IOException e) {

                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {

                btMessage = btPrinterErrorMessages(is);

            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
        } else if (responce.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (responce.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }


    /**
     * This method used for printing the multiple font sizes to print
     *
     * @param fontLengthToBePrinted_Set1
     * @param fontLengthToBePrinted_Set2
     * @param contentMultiFont
     * @return
     */
    public String printMultiFontData(OutputStream os, InputStream is, int fontLengthToBePrinted_Set1, int fontLengthToBePrinted_Set2, String contentMultiFont) {

        // Both set lengths must add up exactly to the content length. For example, 10 and 5 need a
        // 15-character string. Any mismatch returns "MAXIMUM TEXT LENGTH EXCEEDS" without writing
        // anything.
        if (fontLengthToBePrinted_Set1 < 256 && fontLengthToBePrinted_Set2 < 256
                && fontLengthToBePrinted_Set1 + fontLengthToBePrinted_Set2 == contentMultiFont.length()) {

            // For example, a 15-character string gives a cmdLength of 19.
            int cmdLength = contentMultiFont.length() + 4;

            String responce = setLength(os, is, cmdLength);
            if (responce.equals("LENGTH SUCCESS")) {

                List<Byte> bLine = new ArrayList<>();

                bLine.add((byte) START_BIT);
                bLine.add((byte) 0x01);
                bLine.add((byte) 0x01);
                // Command byte 15. The two set lengths follow it directly, and unlike printText
                // there is no two-byte total length.
                bLine.add((byte) 15);

                bLine.add((byte) fontLengthToBePrinted_Set1);
                bLine.add((byte) fontLengthToBePrinted_Set2);

                byte[] printerText = contentMultiFont.getBytes();
                for (byte content : printerText) {
                    bLine.add(content);
                }

                byte[] payload = new byte[bLine.size()];
                for (int i = 1, j = 0; i < bLine.size(); i++, j++) {
                    payload[j] = bLine.get(i);
                }

                bLine.add(checkSum(payload));
                bLine.add((byte) STOP_BIT); // since it is last byte

                byte[] payloadbLine = new byte[bLine.size()];
                for (int i = 0; i < bLine.size(); i++) {
                    payloadbLine[i] = bLine.get(i);
                }

                try {
                    os.write(payloadbLine);
                    os.flush();
                } catch (IOException e) {

                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(is);
                if (ackStatus.equals("A")) {

                    btMessage = btPrinterErrorMessages(is);

                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                }
            } else if (responce.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (responce.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            } else {
                return "ERROR IN APP";
            }
        } else {
            return "MAXIMUM TEXT LENGTH EXCEEDS";
        }

        return btMessage;
    }

    /**
     * This method used for print the simple string to paper
     *
     * @param textToBePrinted
     * @return
     */
    public String printText(OutputStream os, InputStream is, String textToBePrinted) {
        // This writes the caller's text to standard output before anything is sent.
        System.out.println("some data in library : " + textToBePrinted);
        if (textToBePrinted.length() < 700) {

            int cmdLength = textToBePrinted.length() + 4;

            String responce = setLength(os, is, cmdLength);
            if (responce.equals("LENGTH SUCCESS")) {

                List<Byte> bLine = new ArrayList<>();

                bLine.add((byte) START_BIT);
                bLine.add((byte) 0x01);
                bLine.add((byte) 0x01);
                bLine.add((byte) 0x01);

                byte[] printerText = textToBePrinted.getBytes();
                int length = printerText.length;
                byte[] printerTextLength = intTo2ByteArray(length);

                bLine.add(printerTextLength[0]);

                bLine.add(printerTextLength[1]);
                for (int i = 0; i < length; i++) {
                    bLine.add(printerText[i]);
                }
                byte[] payload = new byte[bLine.size()];
                for (int i = 1, j = 0; i < bLine.size(); i++, j++) {
                    payload[j] = bLine.get(i);
                }

                bLine.add(checkSum(payload));
                bLine.add((byte) STOP_BIT); // since it is last byte

                byte[] payloadbLine = new byte[bLine.size()];
                for (int i = 0; i < bLine.size(); i++) {
                    payloadbLine[i] = bLine.get(i);
                }

                try {
                    os.write(payloadbLine);
                    os.flush();
                } catch (IOException e) {

                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(is);
                if (ackStatus.equals("A")) {

                    btMessage = btPrinterErrorMessages(is);

                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                }

            } else if (responce.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (responce.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            } else {
                return "ERROR IN APP";
            }

        } else {

            return "MAXIMUM TEXT LENGTH EXCEEDS";
        }

        return btMessage;
    }

    /**
     * This method used for printing the default text to paper
     *
     * @return
     */
    public String printDefaultText(OutputStream os, InputStream is) {

        String defaultString = "At EXAMPLECORP we provide extraordinary opportunities for growth. Exposure to various functions within the organization provides unmatched value towards the learning of an individualHuman Resource plays a significant role in contributing and facilitating the achievement of the strategic business goals of the company and HR at Examplecorp takes great responsibility in strengthening the organization capabilities, building a dynamic, vibrant and meritocratic culture and instilling accountability in all the employees.";

        if (defaultString.length() < 700) {

            int cmdLength = defaultString.length() + 4;

            String responce = setLength(os, is, cmdLength);
            if (responce.equals("LENGTH SUCCESS")) {

                List<Byte> byteline = new ArrayList<>();

                byteline.add((byte) START_BIT);
                byteline.add((byte) 0x01);
                byteline.add((byte) 0x01);
                byteline.add((byte) 0x01);

                byte[] printerText = defaultString.getBytes();
                int length = printerText.length;
                byte[] printerTextLength = intTo2ByteArray(length);

                byteline.add(printerTextLength[0]);

                byteline.add(printerTextLength[1]);
                for (int i = 0; i < length; i++) {
                    byteline.add(printerText[i]);
                }
                byte[] payload = new byte[byteline.size()];
                for (int i = 1, j = 0; i < byteline.size(); i++, j++) {
                    payload[j] = byteline.get(i);
                }

                byteline.add(checkSum(payload));
                byteline.add((byte) STOP_BIT); // since it is last byte

                byte[] payloadbyteline = new byte[byteline.size()];
                for (int i = 0; i < byteline.size(); i++) {
                    payloadbyteline[i] = byteline.get(i);
                }

                try {
                    os.write(payloadbyteline);
                    os.flush();
                } catch (IOException e) {

                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(is);
                if (ackStatus.equals("A")) {

                    btMessage = btPrinterErrorMessages(is);

                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                }

            } else if (responce.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (responce.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            } else {
                return "ERROR IN APP";
            }

        } else {
            return "MAXIMUM TEXT LENGTH EXCEEDS";
        }
        return btMessage;
    }

    /**
     * This method used for generating the barcode print to paper
     *
     * @param barcodeTyp
     * @param barcodeContent
     * @return
     */
    public String printBarcode(OutputStream os, InputStream is, int barcodeTyp, String barcodeContent) {


        // The announced length is the barcode command value (5) plus the content length. For
        // example, content "12345" gives 10.
        int cmdLength = PRINT_BARCODE + barcodeContent.length();

        String responce = setLength(os, is, cmdLength);
        if (responce.equals("LENGTH SUCCESS")) {

            List<Byte> bLine = new ArrayList<>();

            bLine.add((byte) START_BIT);
            bLine.add((byte) 0x01);
            bLine.add((byte) 0x01);
            bLine.add((byte) PRINT_BARCODE);

            // The barcode type is sent as one byte, between the command byte and the two-byte
            // content length.
            bLine.add((byte) barcodeTyp);

            byte[] printerText = barcodeContent.getBytes();
            int length = printerText.length;
            byte[] printerTextLength = intTo2ByteArray(length);

            bLine.add(printerTextLength[0]);

            bLine.add(printerTextLength[1]);
            for (int i = 0; i < length; i++) {
                bLine.add(printerText[i]);
            }
            byte[] payload = new byte[bLine.size()];
            for (int i = 1, j = 0; i < bLine.size(); i++, j++) {
                payload[j] = bLine.get(i);
            }

            bLine.add(checkSum(payload));
            bLine.add((byte) STOP_BIT); // since it is last byte

            byte[] payloadbLine = new byte[bLine.size()];
            for (int i = 0; i < bLine.size(); i++) {
                payloadbLine[i] = bLine.get(i);
            }

            try {
                os.write(payloadbLine);
                os.flush();
            } catch (IOException e) {

                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {

                btMessage = btPrinterErrorMessages(is);

            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }

        } else if (responce.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (responce.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

        return btMessage;
    }

    /**
     * This method used for set the font style and size
     *
     * @param fontStyle
     * @param fontScalH
     * @param fontScalW
     * @return
     */
    public String fontSettings(OutputStream os, InputStream is, int fontStyle, int fontScalH, int fontScalW) {

        // Fixed length of 6, whatever the argument values are.
        int cmdLength = 6;

        String responce = setLength(os, is, cmdLength);
        if (responce.equals("LENGTH SUCCESS")) {

            List<Byte> bLine = new ArrayList<>();

            bLine.add((byte) START_BIT);
            bLine.add((byte) 0x01);
            bLine.add((byte) 0x01);
            bLine.add((byte) SELECT_FONT_SIZE);
            bLine.add((byte) 0x01);
            bLine.add((byte) fontStyle);
            bLine.add((byte) fontScalH);
            bLine.add((byte) fontScalW);

            byte[] payload = new byte[bLine.size()];
            for (int i = 1, j = 0; i < bLine.size(); i++, j++) {
                payload[j] = bLine.get(i);
            }

            bLine.add(checkSum(payload));
            bLine.add((byte) STOP_BIT); // since it is last byte

            byte[] payloadbLine = new byte[bLine.size()];
            for (int i = 0; i < bLine.size(); i++) {
                payloadbLine[i] = bLine.get(i);
            }

            try {
                os.write(payloadbLine);
                os.flush();
            } catch (IOException e) {

                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {

                btMessage = btPrinterErrorMessages(is);

            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }

        } else if (responce.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (responce.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

        return btMessage;
    }


    /**
     * This method used for reset the printer
     *
     * @return
     */
    public String printerReset(OutputStream os, InputStream is) {

        int cmdLength = 2;

        String responce = setLength(os, is, cmdLength);
        if (responce.equals("LENGTH SUCCESS")) {

            List<Byte> bLine = new ArrayList<>();

            bLine.add((byte) START_BIT);
            bLine.add((byte) 0x01);
            bLine.add((byte) 0x01);
            bLine.add((byte) RESET_PRINTER);

            byte[] payload = new byte[bLine.size()];
            for (int i = 1, j = 0; i < bLine.size(); i++, j++) {
                payload[j] = bLine.get(i);
            }

            bLine.add(checkSum(payload));
            bLine.add((byte) STOP_BIT); // since it is last byte

            byte[] payloadbLine = new byte[bLine.size()];
            for (int i = 0; i < bLine.size(); i++) {
                payloadbLine[i] = bLine.get(i);
            }

            try {
                os.write(payloadbLine);
                os.flush();
            } catch (IOException e) {

                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {

                btMessage = btPrinterErrorMessages(is);

            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }

        } else if (responce.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (responce.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

        return btMessage;
    }

    /**
     * This method used for diagnose the printer status
     *
     * @return
     */
    public String printerDiagnose(OutputStream os, InputStream is) {

        int cmdLength = 2;

        String responce = setLength(os, is, cmdLength);
        if (responce.equals("LENGTH SUCCESS")) {

            List<Byte> bLine = new ArrayList<>();

            bLine.add((byte) START_BIT);
            bLine.add((byte) 0x01);
            bLine.add((byte) 0x01);
            bLine.add((byte) DIAGNOSTIC_REPORT);

            byte[] payload = new byte[bLine.size()];
            for (int i = 1, j = 0; i < bLine.size(); i++, j++) {
                payload[j] = bLine.get(i);
            }

            bLine.add(checkSum(payload));
            bLine.add((byte) STOP_BIT); // since it is last byte

            byte[] payloadbLine = new byte[bLine.size()];
            for (int i = 0; i < bLine.size(); i++) {
                payloadbLine[i] = bLine.get(i);
            }

            try {
                os.write(payloadbLine);
                os.flush();
            } catch (IOException e) {

                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {

                btMessage = btPrinterErrorMessages(is);

            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }

        } else if (responce.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (responce.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

        return btMessage;

    }


    /**
     * This method used for setting the text align under the particular font settings
     *
     * @param fontAlign
     * @return
     */
    public String setFontAlign(OutputStream os, InputStream is, int fontAlign) {

        // Fixed length of 4 for the alignment frame.
        int cmdLength = 4;


        String responce = setLength(os, is, cmdLength);
        if (responce.equals("LENGTH SUCCESS")) {

            List<Byte> bLine = new ArrayList<>();

            bLine.add((byte) START_BIT);
            bLine.add((byte) 0x01);
            bLine.add((byte) 0x01);
            bLine.add((byte) SELECT_FONT_SIZE);
            bLine.add((byte) 0x02);
            bLine.add((byte) fontAlign);

            byte[] payload = new byte[bLine.size()];
            for (int i = 1, j = 0; i < bLine.size(); i++, j++) {
                payload[j] = bLine.get(i);
            }

            bLine.add(checkSum(payload));
            bLine.add((byte) STOP_BIT); // since it is last byte

            byte[] payloadbLine = new byte[bLine.size()];
            for (int i = 0; i < bLine.size(); i++) {
                payloadbLine[i] = bLine.get(i);
            }

            try {
                os.write(payloadbLine);
                os.flush();
            } catch (IOException e) {

                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {

                btMessage = btPrinterErrorMessages(is);

            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }

        } else if (responce.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (responce.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

        return btMessage;
    }


}
