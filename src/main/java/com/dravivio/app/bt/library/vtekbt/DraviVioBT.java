package com.dravivio.app.bt.library.vtekbt;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;
import com.dravivio.app.bt.library.bmpconverter.BitmapConvertor;
import com.dravivio.app.bt.library.callback.BTCallback;
import com.dravivio.app.bt.library.callback.IFDCallback;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * This Class for implementing the printer and device functionality
 *
 * Interface between an Android App and a
 * DraviVio Bluetooth thermal printer.
 *
 * Sends framed commands over a Bluetooth stream pair and reads back the acknowledgement. Every
 * public method first announces the payload size with setLength, then writes the frames, then
 * reads one ack. The fields below are overwritten on each call, so one instance should serve one
 * transfer at a time.
 *
 * Wraps the framed byte protocol spoken over a Bluetooth stream pair. Every request first
 * announces its length with setLength, then sends a frame of 0x0D, 0x01, category, optional sub
 * category, content, checksum and 0x0A, and then reads a one byte reply. The btMessage and
 * ackStatus fields are shared by all calls, so one instance should not serve two requests at once.
 *
 * Bluetooth fingerprint client state. One worker thread reads replies into shared buffers and
 * reports each outcome through btCallback.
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
    private byte[] imageBlockAck = new byte[2];// For sending "\r\n" to applet
    private byte[] enrollImageBlockAck = new byte[2];
    /**
     * Creating a array of bytes to read the incoming data
     *
     * This buffer is reused for every top-level read. Only the first `read` bytes of it are valid
     * after each call.
     */
    private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];

    /**
     * Data bytes that one full frame carries. With 0x0D, the frame count, the checksum and 0x0A
     * a full frame is 4096 bytes.
     */
    private static final int MAX_CHUNK_VALUE = 4092;
    /**
     * These counters are instance fields shared by every send method. Two transfers running on one
     * instance at the same time would overwrite each other's frame counts.
     *
     * This field holds the chunk count from the last transfer and is kept between calls.
     *
     * Number of frames for the current transfer: the data length plus the header, / 4092,
     * rounded up.
     */
    private int chunkLength = 0;
    /**
     * This is the number of chunks still to send. It counts down as each full chunk goes out, so a
     * value of 1 marks the final or only chunk.
     *
     * quotient counts down as full frames are written. When it reaches 1, the next frame is
     * treated as the last one.
     */
    private int quotient = 0;
    /**
     * This is the data length less the 4092-byte pieces before the last chunk. The last chunk
     * carries this many data bytes plus the header bytes, 4092 at most.
     */
    private int remainder = 0;

    private boolean ATR_FLAG = false;
    /**
     * This is the last printer status message, returned after an "A" ack. An ack that is neither
     * "A" nor "N" is returned itself instead.
     *
     * btMessage and ackStatus are instance state overwritten on every call. Concurrent calls on
     * one instance would share them.
     */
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

    private int imageTypeValue = NO_IMAGE;
    /* Applet variable declaration starts... */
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

    /**
     * This is the number of enrollment passes the worker runs. It is also the "ES" count at which
     * enrollment is treated as complete.
     */
    private int enrollScanCount = 1;
    private int enrollSuccessCount = 0;
    private int enrollFingerIndex = 0;

    private int intImageLength = 0;

    private Thread workerThread = null;


    private File imageTypeFilename = null;

    /**
     * Both callbacks stay null until they are registered.
     *
     * Starts as null here. The enrollment and multiple-template methods invoke it on every
     * outcome, so it must be assigned before they are called.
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
            } else {
                return ackStatus;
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
            } else {
                return ackStatus;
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
            int cmdLength = contentMultiFont.getBytes().length + 4;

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
                } else {
                    return ackStatus;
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

            int cmdLength = textToBePrinted.getBytes().length + 4;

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
                } else {
                    return ackStatus;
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
                } else {
                    return ackStatus;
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
        int cmdLength = PRINT_BARCODE + barcodeContent.getBytes().length;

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
            } else {
                return ackStatus;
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
            } else {
                return ackStatus;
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
            } else {
                return ackStatus;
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
            } else {
                return ackStatus;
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
            } else {
                return ackStatus;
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
	 * Set Language to the printer
	 * @param out OutputStream
	 * @param ack InputStream
	 * @param language Language value
	 * @return btMessage btMessage
	 */
	public String setLanguage(OutputStream out, InputStream ack, int language){
		 // The printer must accept the announced length before the frame is sent. Any status other
		 // than "LENGTH SUCCESS" skips the write entirely.
		 String fLS = setLength(out,ack, 4);
		 if(fLS.equals("LENGTH SUCCESS"))
		 {
			List <Byte> setLanguage = new ArrayList<Byte>();
			setLanguage.add((byte)START_BIT);
			setLanguage.add((byte)0x01); // Version
			setLanguage.add((byte)0x01); // Channel
			setLanguage.add((byte)SELECT_FONT_SIZE); // Command
			setLanguage.add((byte)0x03);
		 	// The language value is cast to a byte, so only its low 8 bits reach the printer.
		 	setLanguage.add((byte) language);
		 	byte []data = new byte[setLanguage.size()];
		 	// The checksum covers every byte after the 0x0D start byte. The array is one slot
		 	// longer than the bytes copied, so its last element stays zero.
		 	for(int i=1,j=0;i<setLanguage.size();i++,j++){
		 		data[j] = setLanguage.get(i);
		 	}
		 	// The checksum and the 0x0A end byte are appended after the checksum is computed, so
		 	// neither is included in it.
		 	setLanguage.add(checkSum(data));
		 	setLanguage.add((byte)STOP_BIT);
		 	byte []setLang = new byte[setLanguage.size()];
			for(int i=0;i<setLanguage.size();i++){
			 		setLang[i] = setLanguage.get(i);
			}
			try {
				out.write(setLang);
				out.flush();
			} catch (IOException ex) {
				ex.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			// "A" means accepted, and the status text is then read from the stream. "N" asks the
			// caller to resend. Any other reply is returned as it is.
			ackStatus = readAckByte(ack);
	         if(ackStatus.equals("A"))
	         {
	         	btMessage = btPrinterErrorMessages(ack);
	         }
	         else if(ackStatus.equals("N"))
	         {
	         	return "RESEND THE DATA";
	         }
	         else
	         {
	         	return ackStatus;
	         }
			 return btMessage;
		 }
		 else if(fLS.equals("LENGTH FAILED"))
		 {
			 return "LENGTH SET FAILED";
		 }
		 else if(fLS.equals("BROKEN PIPE ERROR"))
		 {
			 return "BROKEN PIPE ERROR";
		 }
		 else
		 {
			return "ERROR IN APP";
		 } 
	}

	/**
	 * Print stored BMP Image in Bluetooth DraviVio thermal printer
	 * @param out OutputStream
	 * @param ack InputStream
	 * @param bmpName BMP Name (String)
	 * @return btMessage btMessage
	 */
	public String printStoredBMP(OutputStream out, InputStream ack, String bmpName){
		// The value 3 added here matches the command byte, the name-length byte and the checksum.
		// The name's encoded byte count is what is announced.
		String startCmdStatus = setLength(out, ack, bmpName.getBytes().length+3);
		if(startCmdStatus.equals("LENGTH SUCCESS"))
		{
			List <Byte> print = new ArrayList<Byte>();
			/********* Print BMP Image in DraviVio Printer ***********/
			print.add((byte)START_BIT);
			print.add((byte)0x01); // Version No 
			print.add((byte)0x01); // channel (0x01)
			print.add((byte)0x04); // Print BMP image without Data
			byte [] strTobyte = bmpName.getBytes();
			// The name length travels as one byte, so names longer than 255 bytes wrap.
			print.add((byte)strTobyte.length); 
			for(int i=0;i<strTobyte.length;i++)
			{
				print.add(strTobyte[i]);
			}
			 /***************************************/
			
			/************** Checksum **************/
			int len = 0;
			byte []bydata = new byte[print.size()];
			for(int i=1;i<print.size();i++)
			{
				bydata[len++] = print.get(i);
			}
			print.add(checkSum(bydata));
			/***************************************/
		
			/************** End Byte **************/
			print.add((byte)STOP_BIT);
			/***************************************/
			
			byte []byte_data = new byte[print.size()];
			for(int i=0;i<print.size();i++){
					byte_data[i] = print.get(i);
			}
			try {
				//Send data to thermal printer
				out.write(byte_data);
				out.flush();
			} catch (IOException ex) {
				ex.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			// Read the ACK byte from the printer
			ackStatus = readAckByte(ack);
	         if(ackStatus.equals("A"))
	         {
	         	btMessage = btPrinterErrorMessages(ack);
	         }
	         else if(ackStatus.equals("N"))
	         {
	         	return "RESEND THE DATA";
	         }
	         else
	         {
	         	return ackStatus;
	         }
			 return btMessage;
		 }
		 else if(startCmdStatus.equals("LENGTH FAILED"))
		 {
			 return "LENGTH SET FAILED";
		 }
		 else if(startCmdStatus.equals("BROKEN PIPE ERROR"))
		 {
			 return "BROKEN PIPE ERROR";
		 }
		 else
		 {
			return "ERROR IN APP";
		 }  
	}
	
	
	/**
	 * Add dynamic data to print
	 * @param out OutputStream
	 * @param ack InputStream
	 * @param xAspixel X axis pixel value (int)
	 * @param yAspixel Y axis pixel value (int)
	 * @param justType Justification Type (int)
	 * @param charDimension Character Dimension (int)
	 * @param dynamicData Dynamic data to print in thermal printer (String)
	 * @return btMessage btMessage
	 */
	public String addDataToPrint(OutputStream out, InputStream ack, int xAspixel, int yAspixel, int justType, int charDimension, String dynamicData)
	{
		// The value 8 added here covers the bytes that follow the channel byte besides the text
		// itself, which counts as its encoded bytes.
		String startCmdStatus = setLength(out, ack, dynamicData.getBytes().length+8);
		if(startCmdStatus.equals("LENGTH SUCCESS"))
		{
			List <Byte> print = new ArrayList<Byte>();
			
			/**************** Add Dynamic Data to print **********/
			print.add((byte)START_BIT);
			print.add((byte)0x01); // Version No 
			print.add((byte)0x01); // channel (0x01 )
			print.add((byte)0x0A); // Add dynamic data to print
			// The position, justification and dimension values are each truncated to one byte.
			print.add((byte)xAspixel); // x axis in pixel
			print.add((byte)yAspixel); // y axis in pixel
			print.add((byte)justType); // Justification type
			print.add((byte)charDimension); // character dimension 
			/**************** Print Dynamic Data ***************/
			byte []strTobyte = dynamicData.getBytes();
			int data_p = strTobyte.length;
			// The text length travels as two bytes, so lengths from 65536 up wrap.
			byte []strlen = intTo2ByteArray(data_p);
			print.add(strlen[0]); 
			print.add(strlen[1]); 
			for(int i=0;i<data_p;i++)
			{
				print.add(strTobyte[i]);
			}
			 /***************************************/
			
			/************** checksum **************/
			int len = 0;
			byte []bydata = new byte[print.size()];
			for(int j=1;j<print.size();j++)
			{
				bydata[len++] = print.get(j);
			}
			print.add(checkSum(bydata));
			/***************************************/
			
			/************** End Byte **************/
			print.add((byte)STOP_BIT);
			/***************************************/
			
			byte []byte_data = new byte[print.size()];
			for(int j=0;j<print.size();j++)
			{
				byte_data[j] = print.get(j);
			}
			try {
				// send data to thermal printer
				out.write(byte_data);
				out.flush();
			} catch (IOException ex) {
				ex.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			// read ACK byte from the printer
			ackStatus = readAckByte(ack);
	         if(ackStatus.equals("A"))
	         {
	         	btMessage = btPrinterErrorMessages(ack);
	         }
	         else if(ackStatus.equals("N"))
	         {
	         	return "RESEND THE DATA";
	         }
	         else
	         {
	         	return ackStatus;
	         }
			 return btMessage;
		 }
		 else if(startCmdStatus.equals("LENGTH FAILED"))
		 {
			 return "LENGTH SET FAILED";
		 }
		 else if(startCmdStatus.equals("BROKEN PIPE ERROR"))
		 {
			 return "BROKEN PIPE ERROR";
		 }
		 else
		 {
			 return "ERROR IN APP";
		 }
	}
	
	
	/**
	 * Print Dynamic data in Bluetooth DraviVio thermal printer
	 * @param out OutputStream
	 * @param ack InputStream
	 * @return btMessage btMessage
	 * 
	 *         Note : Please refer function named "addDataToPrint"
	 *         		  to know to enter dynamic data to print.
	 */
	public String printAddData(OutputStream out, InputStream ack)
	{
		// Only the command byte and the checksum follow here, so the announced length is 2. Send
		// this after one or more addDataToPrint calls.
		String startCmdStatus = setLength(out,ack, 2);
		if(startCmdStatus.equals("LENGTH SUCCESS"))
		{
			List <Byte> print = new ArrayList<Byte>();
			
			/****************** print add data **********/
			print.add((byte)START_BIT); // Starting byte
			print.add((byte)0x01); // Version No 
			print.add((byte)0x01); // channel (0x01)
			print.add((byte)0x0B); // print add data (0x0B)
			 /***************************************/
			
			/************** Checksum **************/
			int len = 0;
			byte []bydata = new byte[print.size()];
			for(int j=1;j<print.size();j++)
			{
				bydata[len++] = print.get(j);
			}
			print.add(checkSum(bydata));
			/***************************************/
			
			/************** End Byte **************/
			print.add((byte)STOP_BIT);
			/***************************************/
			
			byte []byte_data = new byte[print.size()];
			for(int j=0;j<print.size();j++)
			{
				byte_data[j] = print.get(j);
			}
			try {
				// send data to thermal printer
				out.write(byte_data);
				out.flush();
			} catch (IOException ex) {
				ex.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			// read ACK byte from the printer
			ackStatus = readAckByte(ack);
	         if(ackStatus.equals("A"))
	         {
	         	btMessage = btPrinterErrorMessages(ack);
	         }
	         else if(ackStatus.equals("N"))
	         {
	         	return "RESEND THE DATA";
	         }
	         else
	         {
	         	return ackStatus;
	         }
			 return btMessage;
		 }
		 else if(startCmdStatus.equals("LENGTH FAILED"))
		 {
			 return "LENGTH SET FAILED";
		 }
		 else if(startCmdStatus.equals("BROKEN PIPE ERROR"))
		 {
			 return "BROKEN PIPE ERROR";
		 }
		 else
		 {
			 return "ERROR IN APP";
		 } 
	}
	
	
	/**
	 * Print a file in Bluetooth DraviVio thermal printer
	 * @param out OutputStream
	 * @param ack InputStream
	 * @param billFile File (file name of print)
	 * @return btMessage btMessage
	 */
	public String printBillFile(OutputStream out, InputStream ack, File billFile)
	{
		List<Byte> print = new ArrayList<Byte>();
		List<Byte> chunkData = new ArrayList<Byte>();
		if(billFile.exists()){
			// The file is read whole into memory. A single read call is made and not checked for a
			// short read.
			byte []byteData = new byte[(int)billFile.length()];
			
			// Cache the file 
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(billFile);
				try {
					fis.read(byteData);
					fis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}
			
			String startCmdStatus = setLength(out, ack, byteData.length+4);
			if(startCmdStatus.equals("LENGTH SUCCESS"))
			{
				// The payload is laid out as channel, command, two length bytes, then the data,
				// which is the data length plus 4. It is split into 4092-byte pieces. Each piece
				// is framed as 0x0D, the chunks-remaining count, the piece, the checksum and 0x0A,
				// giving 4096 bytes per full chunk.
				int dataLength = byteData.length;
				byte[] lenByte = intTo2ByteArray(dataLength);
				// The 4 header bytes ride in front of the data, so it takes (length + 4)/4092
				// chunks, rounded up. For 5000 data bytes that gives 2 chunks, and the last
				// carries 908 data bytes.
				quotient = (dataLength+4+MAX_CHUNK_VALUE-1)/MAX_CHUNK_VALUE;
				remainder = dataLength-(quotient-1)*MAX_CHUNK_VALUE;
				chunkLength = quotient;
				
				print.add((byte)0x01); // Channel 1
				print.add((byte)0x0C); //Print Bill
				// 2 byte length
				print.add(lenByte[0]);
				print.add(lenByte[1]);
				for(int i=0;i<byteData.length;i++)
				{
					print.add(byteData[i]);
				}
				//  Start of the packet and number of chunks
				chunkData.add((byte)START_BIT);
				// The chunk count is stored in one byte, so more than 255 chunks wraps.
				chunkData.add((byte)chunkLength);
				
				for(int i=0;i<print.size();i++)
				{
					chunkData.add(print.get(i));
				}
				
				// End of the packet: checksum placeholder and end byte
				chunkData.add((byte)0x05);
				chunkData.add((byte)STOP_BIT);

				for(int i=0;i<chunkLength;i++)
				{
					if(quotient != 1)
					{
						if(quotient != 0){
							// Full chunk of 4092 bytes
							chunkData.set(0,(byte)START_BIT);
							// Chunks count down, so the last chunk sent carries 1.
							chunkData.set(1,(byte)(chunkLength-i));
							for(int k=0,l=2; k<MAX_CHUNK_VALUE; k++,l++)
							{
								chunkData.set(l,print.get(k+(i*MAX_CHUNK_VALUE)));
							}
							// Byte 1 through byte 4093 (count plus data) are checksummed. The
							// array has 4094 slots, so the final slot stays zero.
							byte [] checksumByte = new byte[4094];
							for(int k=0,l=1; l<4094; k++,l++)
							{
								checksumByte[k] = chunkData.get(l);
							}
							chunkData.set(4094,checkSum(checksumByte));
							chunkData.set(4095,(byte)STOP_BIT);
							byte [] byteData2 = new byte[4096];
							for(int j=0;j<4096;j++)
							{
								byteData2[j] = chunkData.get(j);
							}
							try {
								out.write(byteData2);
								out.flush();
							} catch (IOException ex) {
								ex.printStackTrace();
								return "BROKEN PIPE ERROR";
							}
							quotient--;
							continue;
						}
						return"CHUNK FAILED";
					}
					if(quotient == 1 && i > 0)
					{
						// Last chunk after full chunks
						List<Byte> lastChunk = new ArrayList<Byte>();
						lastChunk.add((byte)START_BIT);
						lastChunk.add((byte)(chunkLength-i));
						// In the 5000-byte example, the second chunk takes 908+4 = 912 bytes
						// starting at index 4092, which covers all 5004 payload bytes.
						for(int k=0; k<remainder+4; k++)
						{
							lastChunk.add(print.get(k+(i*MAX_CHUNK_VALUE)));
						}
						byte [] checksumByte = new byte[lastChunk.size()];
						for(int k=0,l=1; l<lastChunk.size(); k++,l++)
						{
							checksumByte[k] = lastChunk.get(l);
						}
						lastChunk.add(checkSum(checksumByte));
						lastChunk.add((byte)STOP_BIT);
						byte []byteData1 = new byte[lastChunk.size()];
						for(int j=0;j<lastChunk.size();j++)
						{
							byteData1[j] = lastChunk.get(j);
						}
						try {
							out.write(byteData1);
							out.flush();
						} catch (IOException ex) {
							// A write failure on the last chunk is only logged here. Execution
							// continues to the ack read.
							ex.printStackTrace();
						}
						continue;
					}
					// Single chunk
					chunkData.set(1,(byte)(chunkLength-i));
					byte [] checksumByte = new byte[remainder+4+2];
					for(int k=0,l=1; l<remainder+4+2; k++,l++)
					{
						checksumByte[k] = chunkData.get(l);
					}
					chunkData.set(remainder+4+2,checkSum(checksumByte));
					chunkData.set(remainder+4+3,(byte)STOP_BIT);
					byte []byteData1 = new byte[remainder+4+4];
					for(int j=0;j<remainder+4+4;j++)
					{
						byteData1[j] = chunkData.get(j);
					}
					try {
						out.write(byteData1);
						out.flush();
					} catch (IOException ex) {
						ex.printStackTrace();
						return "BROKEN PIPE ERROR";
					}
				}
				// Read the ACK byte from the printer
				ackStatus = readAckByte(ack);
		         if(ackStatus.equals("A"))
		         {
		         	btMessage = btPrinterErrorMessages(ack);
		         }
		         else if(ackStatus.equals("N"))
		         {
		         	return "RESEND THE DATA";
		         }
		         else
		         {
		         	return ackStatus;
		         }
				 return btMessage;
			 }
			 else if(startCmdStatus.equals("LENGTH FAILED"))
			 {
				 return "LENGTH SET FAILED";
			 }
			 else if(startCmdStatus.equals("BROKEN PIPE ERROR"))
			 {
				 return "BROKEN PIPE ERROR";
			 }
			 else
			 {
				return "ERROR IN APP";
			 }
		}
		else
		{
			return "FILE NOT FOUND IN SDCARD";
		}
	}
	
	
	/**
	 * Print a String in Bluetooth DraviVio thermal printer
	 * @param out OutputStream
	 * @param ack InputStream
	 * @param billData String (Data print)
	 * @return btMessage btMessage
	 */
	public String printBillString(OutputStream out, InputStream ack, String billData)
	{
		
		List <Byte> print = new ArrayList<Byte>();
		List <Byte> dataToPrint = new ArrayList<Byte>();
		byte []byteData = billData.getBytes();
		// The announced length is the encoded byte count plus the 4 header bytes. The same
		// chunking and framing as printBillFile follow.
		String dataStatus = setLength(out, ack, byteData.length+4);
		if(dataStatus.equals("LENGTH SUCCESS"))
		{
			int dataLength = byteData.length;
			byte[] lenByte = intTo2ByteArray(dataLength);
			// This gives (length + 4)/4092 rounded up, so for example 4092 bytes needs 2 chunks.
			quotient = (dataLength+4+MAX_CHUNK_VALUE-1)/MAX_CHUNK_VALUE;
			remainder = dataLength-(quotient-1)*MAX_CHUNK_VALUE;
			chunkLength = quotient; // finding needed number of chunk
			print.add((byte)0x01);
			print.add((byte)0x0C); //Print Bill
			// 2 byte length
			print.add(lenByte[0]);
			print.add(lenByte[1]);
			for(int i=0;i<byteData.length;i++)
			{
				print.add(byteData[i]);
			}
			
			// Start of the packet
			dataToPrint.add((byte)START_BIT); 
			// The chunk count is stored in one byte, so more than 255 chunks wraps.
			dataToPrint.add((byte)chunkLength); // number of chunks
			for(int i=0;i<print.size();i++) 
			{
				dataToPrint.add(print.get(i));
			}
			// End of the packet: checksum placeholder and end byte
			dataToPrint.add((byte)0x05);
			dataToPrint.add((byte)STOP_BIT);
			for(int i=0;i<chunkLength;i++)
			{
				if(quotient != 1)
				{
					if(quotient != 0){
						// Full chunk of 4092 bytes
						dataToPrint.set(0,(byte)START_BIT);
						dataToPrint.set(1,(byte)(chunkLength-i));
						for(int j=0,k=2; j < MAX_CHUNK_VALUE;j++,k++)
						{
							dataToPrint.set(k,print.get(j+(i*MAX_CHUNK_VALUE)));
						}
						// The checksum covers indexes 1 to 4093, and the last array slot is left
						// zero.
						byte []checksumByte = new byte[4094];
						for(int k=0,l=1; l<4094; k++,l++)
						{
							checksumByte[k] = dataToPrint.get(l);
						}
						dataToPrint.set(4094,checkSum(checksumByte));
						dataToPrint.set(4095,(byte)STOP_BIT);
						byte []byteData2 = new byte[4096];
						for(int j=0;j<4096;j++)
						{
							byteData2[j] = dataToPrint.get(j);
						}
						try {
							out.write(byteData2);
							out.flush();
						} catch (IOException ex) {
							ex.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
						quotient--;
						continue;
					}
					return"CHUNK FAILED";
				}
				// The last chunk is built separately because it is shorter than 4096 bytes.
				if(quotient == 1 && i > 0)
				{
					// Last chunk after full chunks
					List <Byte> lastChunk = new ArrayList<Byte>();
					lastChunk.add((byte)START_BIT);
					lastChunk.add((byte)(chunkLength-i));
					for(int k=0; k<remainder+4; k++)
					{
						lastChunk.add(print.get(k+(i*MAX_CHUNK_VALUE)));
					}
					byte []checksumByte = new byte[lastChunk.size()];
					for(int k=0,l=1; l<lastChunk.size(); k++,l++)
					{
						checksumByte[k] = lastChunk.get(l);
					}
					lastChunk.add(checkSum(checksumByte));
					lastChunk.add((byte)STOP_BIT);
					byte []byteData1 = new byte[lastChunk.size()];
					for(int j=0;j<lastChunk.size();j++)
					{
						byteData1[j] = lastChunk.get(j);
					}
					try {
						out.write(byteData1);
						out.flush();
					} catch (IOException ex) {
						// A write failure on the last chunk is only logged, and the ack is still
						// read.
						ex.printStackTrace();
					}
					continue;
				}
				// Single chunk
				dataToPrint.set(1,(byte)(chunkLength-i));
				byte []checksumByte = new byte[remainder+4+2];
				for(int k=0,l=1; l<remainder+4+2; k++,l++)
				{
					checksumByte[k] = dataToPrint.get(l);
				}
				dataToPrint.set(remainder+4+2,checkSum(checksumByte));
				dataToPrint.set(remainder+4+3,(byte)STOP_BIT);
				byte []byteData1 = new byte[remainder+4+4];
				for(int j=0;j<remainder+4+4;j++)
				{
					byteData1[j] = dataToPrint.get(j);
				}
				try {
					out.write(byteData1);
					out.flush();
				} catch (IOException ex) {
					ex.printStackTrace();
					return "BROKEN PIPE ERROR";
				}
			}
			// Read the ACK byte from the printer
			ackStatus = readAckByte(ack);
	         if(ackStatus.equals("A"))
	         {
	         	btMessage = btPrinterErrorMessages(ack);
	         }
	         else if(ackStatus.equals("N"))
	         {
	         	return "RESEND THE DATA";
	         }
	         else
	         {
	         	return ackStatus;
	         }
			 return btMessage;
		 }
		 else if(dataStatus.equals("LENGTH FAILED"))
		 {
			 return "LENGTH SET FAILED";
		 }
		 else if(dataStatus.equals("BROKEN PIPE ERROR"))
		 {
			 return "BROKEN PIPE ERROR";
		 }
		 else
		 {
			return "ERROR IN APP";
		 } 

	}
	
	
	/**
	 * Append dynamic data to the DynamicData file on external storage
	 * @param data String (Dynamic data)
	 * @param xAxis Integer (X axis position)
	 * @param yAxis Integer (Y axis position)
	 * @param textBold Integer
	 * @param textWH Integer
	 * @param ulLine Integer
	 * @return String message
	 */
	@SuppressLint("SdCardPath")
	public String addDynamicData(String data, int xAxis, int yAxis, int textBold, int textWH, int ulLine )
	{
		 // Each record is written as data~length~x~y~bold~size~underline on its own line. The
		 // length is the character count, and a '~' inside the data is not escaped.
		 printData = 
	             	 data+ '~' + data.length()
	             	 +'~' +xAxis +'~' +yAxis+'~' 
	                 +textBold+'~'+textWH+'~'+ ulLine + '\n';
		 File sdCard = Environment.getExternalStorageDirectory();
		 
		 Log.d( "VISIONTEKBT", "THE SDCARD PATH : " + sdCard);
		 String fileName = sdCard + "/DynamicData";
		 Log.d( "VISIONTEKBT", "THE BILL PATH : " + fileName );
		 try
		 	{
			 File writeFile = new File(fileName);

		         // if file doesn't exists, then create it
		         if ( !writeFile.exists( ) ) {
		        	 // A FileWriter in append mode would also create the file, so this check only
		        	 // matters when the file is missing.
		        	 writeFile.createNewFile( );
		         }
	             // append string to file
		         FileWriter fileWritter = new FileWriter( writeFile, true );
		         BufferedWriter bufferWritter = new BufferedWriter( fileWritter );
		         PrintWriter printWriter = new PrintWriter( bufferWritter );
		         printWriter.print( printData );
		         // Closing the PrintWriter flushes the buffered text to the file.
		         printWriter.close( );
		         bufferWritter.close( );
		         fileWritter.close( );
		         return "DATA IS ADDED SUCCESSFULLY"; 
		}
		    catch ( IOException e ) 
		    {
		    	e.printStackTrace( );
		    	return "DATA IS NOT ADDED";
			}	
	}
	

	@SuppressLint("SdCardPath")
	public String printDataDynamically(OutputStream outputStream,InputStream inputStream) {
		byte[] buffer;
		byte[] bufLength;
		List<Byte> file_byte = new ArrayList<Byte>();
		List<Byte> sending_byte = new ArrayList<Byte>();
		
		//Reading a file from SDcard.
		
		String path = Environment.getExternalStorageDirectory().toString();
		
		Log.d("VISIONTEKBT","THE SDCARD PATH : "+Environment.getExternalStorageDirectory());
		
		File billfile = new File(path+"/"+"DynamicData");
		Log.d("VISIONTEKBT","THE BILL PATH : "+billfile);
		
		int length = (int) billfile.length();
		
		Log.d("VISIONTEKBT","LENGTH"+billfile.length());
		
		if (billfile.exists()){
			buffer = new byte[length];
			FileInputStream fs;
			try {
				fs = new FileInputStream(billfile);
				try {
					fs.read(buffer);
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		else{
			return "FILE NOT FOUND IN SDCARD";
		}
			
		
		// The length announced to setLength is the data size plus the 4-byte header prepended
		// below.
		int Filelength = 4 + buffer.length;
		
		String result = setLength(outputStream, inputStream, Filelength);
		
		if(result.equals("LENGTH SUCCESS")){
			
			int filedata_length = buffer.length;
			
			bufLength = intTo2ByteArray(filedata_length);
			
			// Frames carry 4092 payload bytes each, and the header rides in front, so the data
			// takes (length + 4) / 4092 frames, rounded up. For example, 5000 bytes give 2 frames,
			// and the last frame carries 908 data bytes.
			chunkLength = (filedata_length+4+MAX_CHUNK_VALUE-1)/MAX_CHUNK_VALUE;
			quotient = chunkLength;
			remainder = filedata_length-(chunkLength-1)*MAX_CHUNK_VALUE;
			
			// The text header is 0x01 0x0C followed by the data length in two bytes from
			// intTo2ByteArray.
			sending_byte.add((byte) 0x01);
			sending_byte.add((byte) 0x0C);
			sending_byte.add(bufLength[0]);
			sending_byte.add(bufLength[1]);
			
			for(int i=0;i<filedata_length;i++){
				sending_byte.add(buffer[i]);
			}
			
			// file_byte is laid out as a single frame: 0x0D, frame count, header plus data, 0x05,
			// 0x0A. Later steps overwrite its slots by fixed index, so this order must stay as it
			// is.
			file_byte.add((byte) START_BIT);
			file_byte.add((byte)chunkLength);
			
			for(int i=0;i<sending_byte.size();i++){
				file_byte.add(sending_byte.get(i));
			}
			
			file_byte.add((byte) 0x05);
			file_byte.add((byte) STOP_BIT);
			
			byte[] buffer1;

			
			// Each pass sends one frame of 0x0D, a countdown byte, a 4092-byte slice of
			// sending_byte, a checksum and 0x0A. The countdown equals chunkLength - data_length,
			// so it reaches 1 on the last frame.
			for(int data_length=0;data_length<chunkLength;data_length++){
				
				if(quotient == 1){
					
					if(quotient == 1 && data_length > 0){
						List<Byte> dynamic_byte = new ArrayList<Byte>();
						// This is the trailing partial frame of a multi-frame send. It is rebuilt
						// from sending_byte rather than file_byte because file_byte's tail was
						// never refreshed for it.
						dynamic_byte.add((byte) START_BIT);
						dynamic_byte.add((byte)(chunkLength-data_length));
						
						// sending_byte still carries the 4 header bytes in front of the data, so
						// the last slice starts at data_length * 4092 and runs for remainder + 4
						// bytes. For example, 5000 data bytes give remainder 908, and the slice is
						// sending_byte[4092..5003].
						for(int resend = 0;resend < remainder+4;resend++){
							dynamic_byte.add(sending_byte.get(data_length*MAX_CHUNK_VALUE + resend));
						}
						
						int length1 = dynamic_byte.size();
						byte[] sum = new byte[length1];
						// The checksum skips the leading 0x0D, matching the full frames, and is
						// appended before the closing 0x0A.
						for(int calSum = 0,j = 1;j < length1;calSum++,j++){
							sum[calSum] = dynamic_byte.get(j);
						}
						
						dynamic_byte.add(checkSum(sum));
						
						dynamic_byte.add((byte) STOP_BIT);
						
						buffer1 = new byte[dynamic_byte.size()];
						
						for(int i_temp=0;i_temp < dynamic_byte.size(); i_temp++){
							
							buffer1[i_temp] = dynamic_byte.get(i_temp);
						}
						
						try {
							outputStream.write(buffer1);
							outputStream.flush();
						} catch (IOException e) {
							
							e.printStackTrace();
						}
					}
					else{
						
						// When the data fits in one frame, file_byte is already the whole frame,
						// so only the countdown byte is rewritten here.
						file_byte.set(1, (byte) (chunkLength - data_length));
						byte[]	sumArray = new byte[remainder + 2 + 4];
						
						// file_byte holds 0x0D, count, 4 header bytes, remainder data bytes, 0x05,
						// 0x0A. The 0x05 slot at remainder + 6 is overwritten with the checksum,
						// and remainder + 7 keeps 0x0A.
						int checksumPos = remainder + 6;
						int stopPos = remainder + 7;
						
						// The checksum covers everything after the leading 0x0D, starting from the
						// countdown byte.
						for(int i_temp=0,j_temp=1;j_temp < checksumPos;i_temp++,j_temp++){
							
							sumArray[i_temp] = file_byte.get(j_temp);
						}
					
						file_byte.set(checksumPos, checkSum(sumArray));
					
						file_byte.set(stopPos, (byte) STOP_BIT);
						
						byte[] buffer2 = new byte[stopPos + 1];
						
						for(int i_temp=0;i_temp < buffer2.length; i_temp++){
							
							buffer2[i_temp] = file_byte.get(i_temp);
						}
						 

						try {
							outputStream.write(buffer2);
							outputStream.flush();
						} catch (IOException e) {
							
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
					}
				}
				else{
					
					if(quotient!=0){
						
						// The first 4096 bytes of file_byte are reused as a scratch frame.
						// Positions 2..4093 are overwritten with the next 4092-byte slice of
						// sending_byte.
						file_byte.set(0, (byte) START_BIT);
						file_byte.set(1, (byte)(chunkLength - data_length));
						
						for(int k=0,m=2;k<MAX_CHUNK_VALUE;k++,m++){
							
							file_byte.set(m,sending_byte.get((data_length*MAX_CHUNK_VALUE)+k));
						}
						
						{
							byte[] file_send_byte = new byte[4094];
							
							int k = 0;
							// The 4093 bytes from the countdown through the end of the slice feed
							// the checksum, which is stored at 4094. The 0x0A at 4095 brings the
							// frame to 4096 bytes.
							for(int m=1;m<4094;m++,k++){
								
								file_send_byte[k] = file_byte.get(m);
								
							}
							
							file_byte.set(4094, checkSum(file_send_byte));
							file_byte.set(4095, (byte) STOP_BIT);
							
							int chunk_array_length = 4096;
							
							byte[] file_send_chunk = new byte[chunk_array_length];
							
							for(int m=0;m<chunk_array_length;m++){
								
								file_send_chunk[m] = file_byte.get(m);
							}
							
							try {
								
								
								
								outputStream.write(file_send_chunk);
								outputStream.flush();
								
							} catch (IOException e) {
								
								e.printStackTrace();
								return "BROKEN PIPE ERROR";
							}
							
							
						
						}
						
						// quotient counts the frames still to send. Once it reaches 1, the next
						// pass takes the partial-frame branch.
						quotient--;
					}
					else
						return "CHUNK FAILED";
				}
			}
			
			// After all frames are sent, one status is read. "A" is followed by a printer message,
			// and "N" asks the caller to send the whole file again.
			ackStatus = readAckByte(inputStream);
			
			if(ackStatus.equals("A")){
				btMessage = btPrinterErrorMessages(inputStream);
			}
			else if(ackStatus.equals("N")){
				return "RESEND THE DATA";
			}
			else{
				return ackStatus;
			}
			
			// The file is deleted after success and after an invalid-format reply, so the same
			// data is not sent again in either case. Any other message leaves the file in place
			// for a retry.
			if(btMessage.equals("OPERATION SUCCESS")){
				billfile.delete();
			}
			else if(btMessage.equals("DATA INVALID FORMAT")){
				billfile.delete();
			}
			
			return btMessage;
		}
		else if(result.equals("LENGTH FAILED")){
			return "LENGTH SET FAILED";
		}
		else if(result.equals("BROKEN PIPE ERROR")){
			return "BROKEN PIPE ERROR";
		}
		else{
			return "ERROR IN APP";
		}
	
	}
	
	
	// Print BMPImage Starts
	public String printImage(OutputStream outputStream,
			InputStream inputStream, File file) {
		byte[] buffer;
		byte[] bufLength;
		List<Byte> file_byte = new ArrayList<Byte>();
		List<Byte> sending_byte = new ArrayList<Byte>();
		
		int length = (int) file.length();

		if (file.exists()) {
			buffer = new byte[length];
			FileInputStream fs;
			try {
				fs = new FileInputStream(file);
				try {
					fs.read(buffer);
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		else {
			return "FILE NOT FOUND IN SDCARD";
		}

		// Image data gets a 5-byte header, so the announced length is the size plus 5.
		int Filelength = 5 + buffer.length;

		String result = setLength(outputStream, inputStream, Filelength);
		
		if (result.equals("LENGTH SUCCESS")) {

			int filedata_length = buffer.length;

			bufLength = intTo4ByteArray(filedata_length);


			// the header rides in front of the data, so it takes (length + 5)/4092 chunks, rounded up
			chunkLength = (filedata_length + 5 + MAX_CHUNK_VALUE - 1) / MAX_CHUNK_VALUE;
			quotient = chunkLength;
			remainder = filedata_length - (chunkLength - 1) * MAX_CHUNK_VALUE;

			// The image header is 0x01 0x02 followed by bytes 1..3 of intTo4ByteArray, giving
			// three length bytes instead of two.
			sending_byte.add((byte) 0x01);
			sending_byte.add((byte) 0x02);
			sending_byte.add(bufLength[1]);
			sending_byte.add(bufLength[2]);
			sending_byte.add(bufLength[3]);

			for (int i = 0; i < filedata_length; i++) {
				sending_byte.add(buffer[i]);
			}

			file_byte.add((byte) START_BIT);
			file_byte.add((byte) chunkLength);

			for (int i = 0; i < sending_byte.size(); i++) {
				file_byte.add(sending_byte.get(i));
			}

			file_byte.add((byte) 0x05);
			file_byte.add((byte) STOP_BIT);

			byte[] buffer1;
			for (int data_length = 0; data_length < chunkLength; data_length++) {

				if (quotient == 1) {

					if (quotient == 1 && data_length > 0) {
						List<Byte> dynamic_byte = new ArrayList<Byte>();
						dynamic_byte.add((byte) START_BIT);
						dynamic_byte.add((byte)(chunkLength-data_length));
						
						// The header is 5 bytes here, so the trailing slice spans remainder + 5
						// bytes of sending_byte.
						for(int resend = 0;resend < remainder+5;resend++){
							dynamic_byte.add(sending_byte.get(data_length * MAX_CHUNK_VALUE + resend));
						}
						
						int length1 = dynamic_byte.size();
												
						byte[] sum1 = new byte[length1];
						
						for(int calSum = 0,j = 1;j < length1;calSum++,j++){
							
							sum1[calSum] = dynamic_byte.get(j);
							
						}
						
						dynamic_byte.add(checkSum(sum1));
						
						dynamic_byte.add((byte) STOP_BIT);
						
						buffer1 = new byte[dynamic_byte.size()];
						
						for(int i_temp=0;i_temp < dynamic_byte.size(); i_temp++){
							
							buffer1[i_temp] = dynamic_byte.get(i_temp);
							
						}
						
						try {
							outputStream.write(buffer1);
							outputStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {

						file_byte.set(1, (byte) (chunkLength - data_length));

						// The single-frame layout is shifted by one from the text case because of
						// the 5-byte header. The 0x05 slot at remainder + 7 takes the checksum,
						// and 0x0A sits at remainder + 8.
						int finalchunk_array_length = 2 + remainder + 4 + 1;
						
						int checksumPos = remainder + 7;
						int stopPos = remainder + 8;

						byte[] finalbuf_sequence = new byte[finalchunk_array_length];

						int finali = 1;
						int finalj = 0;
						// The checksum takes remainder + 6 bytes, starting at the countdown byte.
						for (int finals = 0; finals < 6 + remainder; finals++, finali++, finalj++) {

							finalbuf_sequence[finalj] = file_byte
									.get(finali);

						}

						file_byte.set(checksumPos, checkSum(finalbuf_sequence));

						file_byte.set(stopPos, (byte) STOP_BIT);
						
						
						byte[] buffer2 = new byte[ stopPos + 1 ];
						
						for(int i_temp=0;i_temp < buffer2.length; i_temp++){
							
							buffer2[i_temp] = file_byte.get(i_temp);
							
						}
						 
						try {
							outputStream.write(buffer2);
							outputStream.flush();
							
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
					}
				} else {

					if (quotient != 0) {

						file_byte.set(0, (byte) START_BIT);
						file_byte.set(1, (byte) (chunkLength - data_length));

						int j, k;
						for (k = 0, j = 2; k < MAX_CHUNK_VALUE; k++, j++) {

							file_byte.set(j, sending_byte
									.get((data_length * MAX_CHUNK_VALUE) + k));
						}

						int chunk_array_length = 4094;

						byte[] buf_sequence = new byte[chunk_array_length];

						for (int i = 0, ii = 1; ii < chunk_array_length; i++, ii++) {

							buf_sequence[i] = file_byte.get(ii);
						}

						file_byte.set(4094, checkSum(buf_sequence));
						file_byte.set(4095, (byte) STOP_BIT);
						int chunk_array_length1 = 4096;

						byte[] file_send_chunk = new byte[chunk_array_length1];

						for (int m = 0; m < chunk_array_length1; m++) {

							file_send_chunk[m] = file_byte.get(m);
						}

						try {

							outputStream.write(file_send_chunk);
							outputStream.flush();
						} catch (IOException e) {

							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
						quotient--;
					} else
						return "CHUNK FAILED";
				}
			}
			// Read the Ack & Nack
			ackStatus = readAckByte(inputStream);

			if (ackStatus.equals("A")) {
				btMessage = btPrinterErrorMessages(inputStream);
				
			} 
			else if(ackStatus.equals("N")){
				return "RESEND THE DATA";
			}
			else{
				return ackStatus;
			}
		
			return btMessage;
		} else if (result.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (result.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";

		} else {

			return "ERROR IN APP";

		}
	}
	
	// BMPImage printing Ends

	

	public String printPdfFile(OutputStream outputStream,
			InputStream inputStream) {

		String poppler_path = null;

		byte[] buffer;
		byte[] bufLength;

		List<Byte> file_byte = new ArrayList<Byte>();
		List<Byte> sending_byte = new ArrayList<Byte>();
		
		poppler_path = Environment.getExternalStorageDirectory().toString()
				+ "/pdftobmp";

		File f1 = new File(poppler_path);

		// listFiles returns null if the directory is missing; a missing or empty folder holds no
		// page to print.
		File file[] = f1.listFiles();
		if (file == null || file.length == 0) {
			return "FILE NOT FOUND IN SDCARD";
		}

		for (int page = 0; page < 1; page++) {

			File images = new File(poppler_path + "/" + "pdf-" + (page + 1)
					+ ".png");

			Log.d("Files", "FileName:" + images);

			if (images.exists()) {

				String InImage = scaleImage(images.toString(), 384);

				String imagename = bmpConversion(InImage);

				File bmpFile = new File(imagename);

				if (bmpFile.exists()) {
					buffer = new byte[(int) bmpFile.length()];
					FileInputStream fs;
					try {
						fs = new FileInputStream(bmpFile);
						try {
							fs.read(buffer);
							fs.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				else {
					return "FILE NOT FOUND IN SDCARD";
				}

				int Filelength = 5 + buffer.length;

				String result = setLength(outputStream, inputStream, Filelength);

				if (result.equals("LENGTH SUCCESS")) {

					int filedata_length = buffer.length;

					bufLength = intTo4ByteArray(filedata_length);

					// the header rides in front of the data, so it takes (length + 5)/4092 chunks, rounded up
					chunkLength = (filedata_length + 5 + MAX_CHUNK_VALUE - 1) / MAX_CHUNK_VALUE;
					quotient = chunkLength;
					remainder = filedata_length - (chunkLength - 1) * MAX_CHUNK_VALUE;

					sending_byte.add((byte) 0x01);
					sending_byte.add((byte) 0x02);
					sending_byte.add(bufLength[1]);
					sending_byte.add(bufLength[2]);
					sending_byte.add(bufLength[3]);

					for (int i = 0; i < filedata_length; i++) {
						sending_byte.add(buffer[i]);
					}

					file_byte.add((byte) START_BIT);
					file_byte.add((byte) chunkLength);

					for (int i = 0; i < sending_byte.size(); i++) {
						file_byte.add(sending_byte.get(i));
					}

					file_byte.add((byte) 0x05);
					file_byte.add((byte) STOP_BIT);

					byte[] buffer1;
					
					for (int data_length = 0; data_length < chunkLength; data_length++) {

						if (quotient == 1) {

							if (quotient == 1 && data_length > 0) {

								List<Byte> dynamic_byte = new ArrayList<Byte>();
								dynamic_byte.add((byte) START_BIT);
								dynamic_byte.add((byte)(chunkLength-data_length));
								
								// The 5-byte image header applies here as well, so the trailing
								// slice covers remainder + 5 bytes.
								for(int resend = 0;resend < remainder+5;resend++){
									dynamic_byte.add(sending_byte.get(data_length * MAX_CHUNK_VALUE + resend));
								}
								
								int length = dynamic_byte.size();
														
								byte[] sum = new byte[length];
								
								for(int calSum = 0,i_temp=1;i_temp < length; calSum++,i_temp++){
									
									sum[calSum] = dynamic_byte.get(i_temp);
								}
								
								dynamic_byte.add(checkSum(sum));
								
								dynamic_byte.add((byte) STOP_BIT);
								
								buffer1 = new byte[dynamic_byte.size()];
								
								for(int i_insert = 0;i_insert < buffer1.length;i_insert++){
									
									buffer1[i_insert] = dynamic_byte.get(i_insert);
									
								}
																	
								try {
									outputStream.write(buffer1);
									outputStream.flush();
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {

								file_byte.set(1,
										(byte) (chunkLength - data_length));

								// These offsets match printImage: the checksum goes to remainder +
								// 7 and 0x0A to remainder + 8.
								int finalchunk_array_length = 2 + remainder + 4 + 1;
								
								int checksumPos = remainder + 7;
								int stopPos = remainder + 8;

								byte[] finalbuf_sequence = new byte[finalchunk_array_length];

								int finali = 1;
								int finalj = 0;

								for (int finals = 0; finals < 6 + remainder; finals++, finali++, finalj++) {

									finalbuf_sequence[finalj] = file_byte
											.get(finali);

								}

								file_byte.set(checksumPos,
										checkSum(finalbuf_sequence));

								file_byte.set(stopPos, (byte) STOP_BIT);

								
								byte[] buffer2 = new byte[ stopPos + 1 ];
								
								for(int i_temp=0;i_temp < buffer2.length; i_temp++){
									
									buffer2[i_temp] = file_byte.get(i_temp);
									
								}
								 

								try {
									outputStream.write(buffer2);
									outputStream.flush();
								} catch (IOException e) {
									e.printStackTrace();
									return "BROKEN PIPE ERROR";
								}
							}
						} else {

							if (quotient != 0) {

								file_byte.set(0, (byte) START_BIT);
								file_byte.set(1, (byte) (chunkLength - data_length));

								int j, k;
								for (k = 0, j = 2; k < MAX_CHUNK_VALUE; k++, j++) {

									file_byte
											.set(j, sending_byte
													.get((data_length * MAX_CHUNK_VALUE)
															+ k));
								}

								int chunk_array_length = 4094;

								byte[] buf_sequence = new byte[chunk_array_length];

								for (int i = 0, ii = 1; ii < chunk_array_length; i++, ii++) {

									buf_sequence[i] = file_byte.get(ii);
								}

								file_byte.set(4094, checkSum(buf_sequence));
								file_byte.set(4095, (byte) STOP_BIT);
								int chunk_array_length1 = 4096;

								byte[] file_send_chunk = new byte[chunk_array_length1];

								for (int m = 0; m < chunk_array_length1; m++) {

									file_send_chunk[m] = file_byte.get(m);
								}

								try {

									outputStream.write(file_send_chunk);
									outputStream.flush();
								} catch (IOException e) {

									e.printStackTrace();
									return "BROKEN PIPE ERROR";
								}
								quotient--;
							} else
								return "CHUNK FAILED";
						}
					}

					ackStatus = readAckByte(inputStream);

					if (ackStatus.equals("A")) {
						btMessage = btPrinterErrorMessages(inputStream);
					} 
					else if(ackStatus.equals("N")){
						return "RESEND THE DATA";
					}
					else{
						return ackStatus;
					}
				} else if (result.equals("LENGTH FAILED")) {
					return "LENGTH SET FAILED";
				} else if (result.equals("BROKEN PIPE ERROR")) {
					return "BROKEN PIPE ERROR";

				} else {

					return "ERROR IN APP";

				}
			} else {
				return "FILE NOT FOUND IN SDCARD";
			}
		}
		// When the loop completes, this returns the message read after the "A" status.
		return btMessage;
	}


    /**
     * Scales and converts the image, announces the total length, then sends the framed print
     * command (0x01, 0x02, three length bytes, image) in packets of up to 4096 bytes. It returns a
     * status string, never throws for I/O, and reports a missing source or converted file as "FILE
     * NOT FOUND IN SDCARD".
     */
    public String printDynamicImage(OutputStream bluetoothOutput, InputStream bluetoothInput, File imageFilePath) {
        List<Byte> arrayList = new ArrayList<Byte>();
        List<Byte> longByteList = new ArrayList<Byte>();

        //check if the image path is valid
        if (imageFilePath.exists()) {
            // The converted file, not the original, is what gets sent, so its length drives all of
            // the framing arithmetic below.
            String currentPath = scaleImage(imageFilePath.toString(), 384);//scale image to 384
            currentPath = bmpConversion(currentPath); //convert the scaled image to bmp
            File bmpFilePath = new File(currentPath); //create file from the bmp file

            //check   if the bmp file exits in the filepath and convert it to byte array
            if (bmpFilePath.exists()) {
                //array to store the selected image of type byte
                byte[] printImage = new byte[(int) bmpFilePath.length()];
                try {
                    //read the selected image into byte array
                    FileInputStream fileInputStream = new FileInputStream(bmpFilePath);
                    try {
                        // A single read call is relied on to fill the array. On an exception the
                        // array stays partly or wholly zero and is still sent.
                        fileInputStream.read(printImage);
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }

                // The announced length is the 5 header bytes plus the image. It has to match what
                // the frames carry, or the printer's count will disagree with the data received.
                String setLength = setLength(bluetoothOutput, bluetoothInput, (5 + printImage.length));
                if (setLength.equals("LENGTH SUCCESS")) {
                    //get the length of the byte array
                    int stringLength = printImage.length;
                    //convert the length of type int to byte
                    byte[] arrayByteInt = intTo4ByteArray(stringLength);
                    // Each frame carries at most 4092 data bytes. Adding the 0x0D start byte, a
                    // countdown byte, the checksum and the 0x0A end byte brings a full frame to
                    // exactly 4096 bytes.
                    //chunk or frame value or no of packets which to be divide to send over bluetooth
                    // The header rides in front of the data, so it takes (length + 5)/4092
                    // frames, rounded up. Worked example: a 10000-byte image gives remainder 1816
                    // and quotient 3, so three frames are sent.
                    quotient = (stringLength + 5 + MAX_CHUNK_VALUE - 1) / MAX_CHUNK_VALUE;
                    remainder = stringLength - (quotient - 1) * MAX_CHUNK_VALUE;
                    chunkLength = quotient;
                    //constructing data to be send over blutooth including stx,printer command,message,length,etx,lrc etc
                    arrayList.add((byte) 0x01); //command
                    arrayList.add((byte) 0x02); //command
                    // Only the last three of the four length bytes are sent, so lengths must fit
                    // in three bytes.
                    arrayList.add(arrayByteInt[1]);
                    arrayList.add(arrayByteInt[2]);
                    arrayList.add(arrayByteInt[3]);

                    for (int j = 0; j < stringLength; j++) {
                        arrayList.add(printImage[j]);
                    }
                    //construct the chunk to be sent over to bluetooth printer based on the length of the data passed.
                    longByteList.add((byte) START_BIT);
                    longByteList.add((byte) chunkLength);
                    //add data to be send to list
                    for (int i = 0; i < arrayList.size(); i++) {
                        longByteList.add(arrayList.get(i));
                    }
                    // These two trailing bytes matter only when the data fits in a single frame,
                    // and even then the checksum and end byte overwrite them.
                    longByteList.add((byte) 0x05);
                    longByteList.add((byte) STOP_BIT);
                    //iterate loop based on chunk length
                    for (int i = 0; i < chunkLength; i++) {
                        //send full-size packets while more than one packet remains
                        if (quotient != 1) {
                            // A zero quotient means there is no data to frame, so the transfer
                            // stops before anything is written.
                            if (quotient == 0) {
                                //returns with failed message
                                return "CHUNK FAILED";
                            }
                            //define the value at the particular index in a list
                            longByteList.set(0, (byte) START_BIT);
                            // The countdown byte falls from chunkLength down to 1, so the last
                            // frame always carries 1. The byte cast keeps only the low 8 bits, so
                            // counts above 255 wrap.
                            longByteList.set(1, (byte) (chunkLength - i));
                            //fill the list with the byte array values
                            int index = 2;
                            for (int l = 0; l < MAX_CHUNK_VALUE; l++) {
                                // arrayList holds the 5 header bytes followed by the image. Frame
                                // i therefore takes positions i*4092 to i*4092+4091 of that
                                // combined stream, and the header rides inside the first frame
                                // rather than counting against the image.
                                longByteList.set(index, arrayList.get((i * MAX_CHUNK_VALUE + l)));
                                index++;
                            }
                            //Calculating the LRC for the data which is going to be sent over bluetooth
                            int checkSumIndex = 0;
                            byte[] checkSumArray = new byte[4094];
                            // The checksum covers positions 1 to 4093: the countdown byte and the
                            // 4092 data bytes. The 0x0D start byte is not included.
                            for (int j = 1; j < 4094; j++) {
                                checkSumArray[checkSumIndex++] = longByteList.get(j);
                            }
                            //set the checksum at a particular index in the list
                            longByteList.set(4094, checkSum(checkSumArray));
                            longByteList.set(4095, (byte) STOP_BIT);
                            //store the list values to byte array
                            byte[] data = new byte[4096];
                            for (int k = 0; k < 4096; k++) {
                                data[k] = longByteList.get(k);
                            }
                            try {
                                //send data over to blutooth printer as packets
                                bluetoothOutput.write(data);
                                bluetoothOutput.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "BROKEN PIPE ERROR";
                            }
                            // Once this reaches 1, the next iteration takes the final-frame
                            // branch.
                            quotient--;
                        } else if ((quotient == 1)) {
                            // Reached when the final, partial frame comes after at least one full
                            // frame. It is built in a fresh list from the tail of arrayList.
                            // Worked example: for 10000 image bytes, i = 2, the frame starts at
                            // 8184 and takes remainder + 5 = 1821 bytes, ending exactly at
                            // arrayList's last index, 10004.
                            if (i > 0) {
                                List<Byte> arrayListNew = new ArrayList<Byte>();
                                arrayListNew.add((byte) START_BIT);
                                arrayListNew.add((byte) (chunkLength - i));

                                // The + 5 accounts for the 5 header bytes, which shift the whole
                                // stream by five positions relative to the image alone.
                                for (int l = 0; l < (remainder + 5); l++) {
                                    arrayListNew.add(arrayList.get((i * MAX_CHUNK_VALUE) + l));
                                }

                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[arrayListNew.size()];
                                for (int j = 1; j < arrayListNew.size(); j++) {
                                    checkSumArray[checkSumIndex++] = arrayListNew.get(j);
                                }
                                arrayListNew.add(checkSum(checkSumArray));
                                arrayListNew.add((byte) STOP_BIT);
                                byte[] data = new byte[arrayListNew.size()];
                                for (int k = 0; k < arrayListNew.size(); k++) {
                                    data[k] = arrayListNew.get(k);
                                }
                                try {
                                    bluetoothOutput.write(data);
                                    bluetoothOutput.flush();
                                    // An IOException on this last frame is only printed; the loop
                                    // then continues and the code still waits for the
                                    // acknowledgement. The full-frame branch, by contrast, returns
                                    // "BROKEN PIPE ERROR".
                                    continue;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                            // Reached only when everything fits in one frame (i == 0). The frame
                            // reuses longByteList in place: 0x0D, the count, 5 header bytes, then
                            // remainder image bytes. The checksum goes at remainder + 7, over the
                            // 0x05 placed there above, and the end byte goes at remainder +
                            // 8. Worked example: a 1000-byte image yields a 1009-byte frame.
                            longByteList.set(1, (byte) (chunkLength - i));
                            int checkSumIndex = 0;
                            // The checksum spans positions 1 to remainder + 6: the count byte, the
                            // header and the image bytes.
                            byte[] checkSumArray = new byte[remainder + 7];
                            for (int j = 1; j < (remainder + 7); j++) {
                                checkSumArray[checkSumIndex++] = longByteList.get(j);
                            }
                            longByteList.set((remainder + 7), checkSum(checkSumArray));
                            longByteList.set((remainder + 8), (byte) STOP_BIT);
                            byte[] data = new byte[remainder + 9];
                            for (int k = 0; k < (remainder + 9); k++) {
                                data[k] = longByteList.get(k);
                            }
                            try {
                                bluetoothOutput.write(data);
                                bluetoothOutput.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "BROKEN PIPE ERROR";
                            }
                        }
                    }// end for loop for packets
                    //read for acknowledgment
                    ackStatus = readAckByte(bluetoothInput);
                    if (ackStatus.equals("A")) {
                        btMessage = btPrinterErrorMessages(bluetoothInput);
                    } else if (ackStatus.equals("N")) {
                        return "RESEND THE DATA";
                    } else {
                        return ackStatus;
                    }
                    return btMessage;

                } else if (setLength.equals("LENGTH FAILED")) {
                    return "LENGTH SET FAILED";
                } else if (setLength.equals("BROKEN PIPE ERROR")) {
                    return "BROKEN PIPE ERROR";
                } else {
                    return "ERROR IN APP";
                }
            } else {
                return "FILE NOT FOUND IN SDCARD";
            }
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
    }


    /**
     * Sends a BMP that is already prepared to be stored on the printer under imageName, using
     * command bytes 0x01, 0x03. The header is three length bytes, one name-length byte and the
     * name, followed by the file. No scaling or conversion is done here, and a missing file yields
     * an empty array rather than an error string.
     */
    public String storeBMPToDevice(OutputStream bluetoothOutput, InputStream bluetoothInput, String currentPath, String imageName) {
        List<Byte> arrayList = new ArrayList<Byte>();
        List<Byte> longByteList = new ArrayList<Byte>();

        byte[] printImage = new byte[(int) new File(currentPath).length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(currentPath);
            try {
                fileInputStream.read(printImage);
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        // The announced length counts 6 header bytes: two command bytes, three length bytes and
        // the name-length byte, and the encoded bytes of the name, as the frame carries them.
        String setLength = setLength(bluetoothOutput, bluetoothInput, (6 + imageName.getBytes().length + printImage.length));
        if (setLength.equals("LENGTH SUCCESS")) {
            byte[] imgName = imageName.getBytes();
            int lengthOfImgName = imgName.length;
            int stringLength = printImage.length;
            byte[] arrayByteInt = intTo4ByteArray(stringLength);
            quotient = (stringLength + 6 + lengthOfImgName + MAX_CHUNK_VALUE - 1) / MAX_CHUNK_VALUE;
            remainder = stringLength - (quotient - 1) * MAX_CHUNK_VALUE;
            chunkLength = quotient;
            arrayList.add((byte) 0x01); //command
            arrayList.add((byte) 0x03); //command
            arrayList.add(arrayByteInt[1]);
            arrayList.add(arrayByteInt[2]);
            arrayList.add(arrayByteInt[3]);

            // A single byte carries the name length, so names longer than 255 bytes wrap.
            arrayList.add((byte) lengthOfImgName);

            for (int i = 0; i < lengthOfImgName; i++) {
                arrayList.add(imgName[i]);
            }
            for (int j = 0; j < stringLength; j++) {
                arrayList.add(printImage[j]);
            }
            longByteList.add((byte) START_BIT);
            longByteList.add((byte) chunkLength);
            for (int i = 0; i < arrayList.size(); i++) {
                longByteList.add(arrayList.get(i));
            }
            longByteList.add((byte) 0x05);
            longByteList.add((byte) STOP_BIT);

            for (int i = 0; i < chunkLength; i++) {
                if (quotient != 1) {
                    if (quotient == 0) {
                        return "CHUNK FAILED";
                    } else {
                        longByteList.set(0, (byte) START_BIT);
                        longByteList.set(1, (byte) (chunkLength - i));

                        int index = 2;
                        for (int l = 0; l < MAX_CHUNK_VALUE; l++) {
                            longByteList.set(index, arrayList.get((i * MAX_CHUNK_VALUE + l)));
                            index++;
                        }
                        int checkSumIndex = 0;
                        byte[] checkSumArray = new byte[4094];
                        for (int j = 1; j < 4094; j++) {
                            checkSumArray[checkSumIndex++] = longByteList.get(j);
                        }
                        longByteList.set(4094, checkSum(checkSumArray));
                        longByteList.set(4095, (byte) STOP_BIT);

                        byte[] data = new byte[4096];
                        for (int k = 0; k < 4096; k++) {
                            data[k] = longByteList.get(k);
                        }
                        try {
                            bluetoothOutput.write(data);
                            bluetoothOutput.flush();
                        } catch (IOException e) {
                            // The exception is not printed here, unlike the matching branches in
                            // the print methods.
                            return "BROKEN PIPE ERROR";
                        }
                        quotient--;
                    }
                } else if ((quotient == 1)) {
                    if (i > 0) {
                        List<Byte> arrayListNew = new ArrayList<Byte>();
                        arrayListNew.add((byte) START_BIT);
                        arrayListNew.add((byte) (chunkLength - i));

                        // The + 6 plus the name length covers the whole header preceding the image
                        // in arrayList, in the same way the + 5 does for the print command.
                        for (int l = 0; l < (remainder + lengthOfImgName + 6); l++) {
                            arrayListNew.add(arrayList.get((i * MAX_CHUNK_VALUE) + l));
                        }

                        int checkSumIndex = 0;
                        byte[] checkSumArray = new byte[arrayListNew.size()];
                        for (int j = 1; j < arrayListNew.size(); j++) {
                            checkSumArray[checkSumIndex++] = arrayListNew.get(j);
                        }
                        arrayListNew.add(checkSum(checkSumArray));
                        arrayListNew.add((byte) STOP_BIT);

                        byte[] data = new byte[arrayListNew.size()];
                        for (int k = 0; k < arrayListNew.size(); k++) {
                            data[k] = arrayListNew.get(k);
                        }

                        try {
                            bluetoothOutput.write(data);
                            bluetoothOutput.flush();
                            continue;
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }

                    // This is the single-frame layout: 0x0D, count, 6 header bytes, the name, then
                    // the image. The checksum sits at remainder + name length + 8 and the frame
                    // totals remainder + name length + 10 bytes. Worked example: a 1000-byte file
                    // named with 4 bytes gives a 1014-byte frame.
                    longByteList.set(1, (byte) (chunkLength - i));
                    int checkSumIndex = 0;
                    byte[] checkSumArray = new byte[(remainder + lengthOfImgName + 8)];
                    for (int j = 1; j < (remainder + lengthOfImgName + 8); j++) {
                        checkSumArray[checkSumIndex++] = longByteList.get(j);
                    }
                    longByteList.set((remainder + lengthOfImgName + 8), checkSum(checkSumArray));
                    longByteList.set((remainder + lengthOfImgName + 9), (byte) STOP_BIT);

                    byte[] data = new byte[remainder + lengthOfImgName + 10];
                    for (int k = 0; k < (remainder + lengthOfImgName + 10); k++) {
                        data[k] = longByteList.get(k);
                    }
                    try {
                        bluetoothOutput.write(data);
                        bluetoothOutput.flush();
                    } catch (IOException e) {
                        // A failed write of the only frame does not stop the method; it still
                        // waits for the acknowledgement.
                        e.printStackTrace();
                    }
                }

            }// end for loop for packets

            ackStatus = readAckByte(bluetoothInput);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(bluetoothInput);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;

        } else if (setLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (setLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }


    /**
     * The same transfer as printDynamicImage, with the same 384 scaling, BMP conversion, framing
     * and status strings.
     */
    public String printImageConvert(OutputStream bluetoothOutput, InputStream bluetoothInput, File imageFilePath) {
        List<Byte> arrayList = new ArrayList<Byte>();
        List<Byte> longByteList = new ArrayList<Byte>();

        if (imageFilePath.exists()) {
            String currentPath = scaleImage(imageFilePath.toString(), 384);
            currentPath = bmpConversion(currentPath);
            File bmpFilePath = new File(currentPath);
            if (bmpFilePath.exists()) {
                byte[] printImage = new byte[(int) bmpFilePath.length()];
                try {
                    FileInputStream fileInputStream = new FileInputStream(bmpFilePath);
                    try {
                        fileInputStream.read(printImage);
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }

                String setLength = setLength(bluetoothOutput, bluetoothInput, (5 + printImage.length));
                if (setLength.equals("LENGTH SUCCESS")) {
                    int stringLength = printImage.length;
                    byte[] arrayByteInt = intTo4ByteArray(stringLength);
                    quotient = (stringLength + 5 + MAX_CHUNK_VALUE - 1) / MAX_CHUNK_VALUE;
                    remainder = stringLength - (quotient - 1) * MAX_CHUNK_VALUE;
                    chunkLength = quotient;
                    arrayList.add((byte) 0x01); //command
                    arrayList.add((byte) 0x02); //command
                    arrayList.add(arrayByteInt[1]);
                    arrayList.add(arrayByteInt[2]);
                    arrayList.add(arrayByteInt[3]);

                    for (int j = 0; j < stringLength; j++) {
                        arrayList.add(printImage[j]);
                    }
                    longByteList.add((byte) START_BIT);
                    longByteList.add((byte) chunkLength);
                    for (int i = 0; i < arrayList.size(); i++) {
                        longByteList.add(arrayList.get(i));
                    }
                    longByteList.add((byte) 0x05);
                    longByteList.add((byte) STOP_BIT);

                    for (int i = 0; i < chunkLength; i++) {
                        if (quotient != 1) {
                            if (quotient == 0) {
                                return "CHUNK FAILED";
                            } else {
                                longByteList.set(0, (byte) START_BIT);
                                longByteList.set(1, (byte) (chunkLength - i));

                                int index = 2;
                                for (int l = 0; l < MAX_CHUNK_VALUE; l++) {
                                    longByteList.set(index, arrayList.get((i * MAX_CHUNK_VALUE + l)));
                                    index++;
                                }
                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[4094];
                                for (int j = 1; j < 4094; j++) {
                                    checkSumArray[checkSumIndex++] = longByteList.get(j);
                                }
                                longByteList.set(4094, checkSum(checkSumArray));
                                longByteList.set(4095, (byte) STOP_BIT);

                                byte[] data = new byte[4096];
                                for (int k = 0; k < 4096; k++) {
                                    data[k] = longByteList.get(k);
                                }
                                try {
                                    bluetoothOutput.write(data);
                                    bluetoothOutput.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return "BROKEN PIPE ERROR";
                                }
                                quotient--;
                            }
                        } else if ((quotient == 1)) {
                            if (i > 0) {
                                List<Byte> arrayListNew = new ArrayList<Byte>();
                                arrayListNew.add((byte) START_BIT);
                                arrayListNew.add((byte) (chunkLength - i));

                                for (int l = 0; l < (remainder + 5); l++) {
                                    arrayListNew.add(arrayList.get((i * MAX_CHUNK_VALUE) + l));
                                }

                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[arrayListNew.size()];
                                for (int j = 1; j < arrayListNew.size(); j++) {
                                    checkSumArray[checkSumIndex++] = arrayListNew.get(j);
                                }
                                arrayListNew.add(checkSum(checkSumArray));
                                arrayListNew.add((byte) STOP_BIT);
                                byte[] data = new byte[arrayListNew.size()];
                                for (int k = 0; k < arrayListNew.size(); k++) {
                                    data[k] = arrayListNew.get(k);
                                }
                                try {
                                    bluetoothOutput.write(data);
                                    bluetoothOutput.flush();
                                    continue;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                            longByteList.set(1, (byte) (chunkLength - i));
                            int checkSumIndex = 0;
                            byte[] checkSumArray = new byte[remainder + 7];
                            for (int j = 1; j < (remainder + 7); j++) {
                                checkSumArray[checkSumIndex++] = longByteList.get(j);
                            }
                            longByteList.set((remainder + 7), checkSum(checkSumArray));
                            longByteList.set((remainder + 8), (byte) STOP_BIT);
                            byte[] data = new byte[remainder + 9];
                            for (int k = 0; k < (remainder + 9); k++) {
                                data[k] = longByteList.get(k);
                            }
                            try {
                                bluetoothOutput.write(data);
                                bluetoothOutput.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return "BROKEN PIPE ERROR";
                            }
                        }
                    }// end for loop for packets

                    ackStatus = readAckByte(bluetoothInput);
                    if (ackStatus.equals("A")) {
                        btMessage = btPrinterErrorMessages(bluetoothInput);
                    } else if (ackStatus.equals("N")) {
                        return "RESEND THE DATA";
                    } else {
                        return ackStatus;
                    }
                    return btMessage;

                } else if (setLength.equals("LENGTH FAILED")) {
                    return "LENGTH SET FAILED";
                } else if (setLength.equals("BROKEN PIPE ERROR")) {
                    return "BROKEN PIPE ERROR";
                } else {
                    return "ERROR IN APP";
                }
            } else {
                return "FILE NOT FOUND IN SDCARD";
            }
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
    }


    /**
     * Resolves printImageName against the external storage root, scales and converts that image,
     * then stores it on the printer under imageName with the 0x01, 0x03 framing used by
     * storeBMPToDevice.
     */
    public String storeBMPToDeviceImageConvert(OutputStream bluetoothOutput, InputStream bluetoothInput, String printImageName, String imageName) {
        List<Byte> arrayList = new ArrayList<Byte>();
        List<Byte> longByteList = new ArrayList<Byte>();

        File sdCard = Environment.getExternalStorageDirectory();
        Log.d("VISIONTEKBT","THE SDCARD PATH : " + sdCard);
        // The name is appended after a slash, so it is taken as relative to the storage root and
        // may include subfolders.
        String currentPath = sdCard + "/" + printImageName;
        Log.d("VISIONTEKBT","THE IMAGE PATH : " + currentPath);
        File imageFilePath = new File(currentPath);
        if (imageFilePath.exists()) {
            currentPath = scaleImage(imageFilePath.toString(), 384);
            currentPath = bmpConversion(currentPath);
            File bmpFilePath = new File(currentPath);
            if (bmpFilePath.exists()) {
                byte[] printImage = new byte[(int) bmpFilePath.length()];
                try {
                    FileInputStream fileInputStream = new FileInputStream(bmpFilePath);
                    try {
                        fileInputStream.read(printImage);
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                String setLength = setLength(bluetoothOutput, bluetoothInput, (6 + imageName.getBytes().length + printImage.length));
                if (setLength.equals("LENGTH SUCCESS")) {
                    byte[] imgName = imageName.getBytes();
                    int lengthOfImgName = imgName.length;
                    int stringLength = printImage.length;
                    byte[] arrayByteInt = intTo4ByteArray(stringLength);
                    quotient = (stringLength + 6 + lengthOfImgName + MAX_CHUNK_VALUE - 1) / MAX_CHUNK_VALUE;
                    remainder = stringLength - (quotient - 1) * MAX_CHUNK_VALUE;
                    chunkLength = quotient;
                    arrayList.add((byte) 0x01); //command
                    arrayList.add((byte) 0x03); //command
                    arrayList.add(arrayByteInt[1]);
                    arrayList.add(arrayByteInt[2]);
                    arrayList.add(arrayByteInt[3]);

                    arrayList.add((byte) lengthOfImgName);

                    for (int i = 0; i < lengthOfImgName; i++) {
                        arrayList.add(imgName[i]);
                    }
                    for (int j = 0; j < stringLength; j++) {
                        arrayList.add(printImage[j]);
                    }
                    longByteList.add((byte) START_BIT);
                    longByteList.add((byte) chunkLength);
                    for (int i = 0; i < arrayList.size(); i++) {
                        longByteList.add(arrayList.get(i));
                    }
                    longByteList.add((byte) 0x05);
                    longByteList.add((byte) STOP_BIT);

                    for (int i = 0; i < chunkLength; i++) {
                        if (quotient != 1) {
                            if (quotient == 0) {
                                return "CHUNK FAILED";
                            } else {
                                longByteList.set(0, (byte) START_BIT);
                                longByteList.set(1, (byte) (chunkLength - i));

                                int index = 2;
                                for (int l = 0; l < MAX_CHUNK_VALUE; l++) {
                                    longByteList.set(index, arrayList.get((i * MAX_CHUNK_VALUE + l)));
                                    index++;
                                }
                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[4094];
                                for (int j = 1; j < 4094; j++) {
                                    checkSumArray[checkSumIndex++] = longByteList.get(j);
                                }
                                longByteList.set(4094, checkSum(checkSumArray));
                                longByteList.set(4095, (byte) STOP_BIT);

                                byte[] data = new byte[4096];
                                for (int k = 0; k < 4096; k++) {
                                    data[k] = longByteList.get(k);
                                }
                                try {
                                    bluetoothOutput.write(data);
                                    bluetoothOutput.flush();
                                } catch (IOException e) {
                                    return "BROKEN PIPE ERROR";
                                }
                                quotient--;
                            }
                        } else if ((quotient == 1)) {
                            if (i > 0) {
                                List<Byte> arrayListNew = new ArrayList<Byte>();
                                arrayListNew.add((byte) START_BIT);
                                arrayListNew.add((byte) (chunkLength - i));

                                for (int l = 0; l < (remainder + lengthOfImgName + 6); l++) {
                                    arrayListNew.add(arrayList.get((i * MAX_CHUNK_VALUE) + l));
                                }

                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[arrayListNew.size()];
                                for (int j = 1; j < arrayListNew.size(); j++) {
                                    checkSumArray[checkSumIndex++] = arrayListNew.get(j);
                                }
                                arrayListNew.add(checkSum(checkSumArray));
                                arrayListNew.add((byte) STOP_BIT);

                                byte[] data = new byte[arrayListNew.size()];
                                for (int k = 0; k < arrayListNew.size(); k++) {
                                    data[k] = arrayListNew.get(k);
                                }

                                try {
                                    bluetoothOutput.write(data);
                                    bluetoothOutput.flush();
                                    continue;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }

                            longByteList.set(1, (byte) (chunkLength - i));
                            int checkSumIndex = 0;
                            byte[] checkSumArray = new byte[(remainder + lengthOfImgName + 8)];
                            for (int j = 1; j < (remainder + lengthOfImgName + 8); j++) {
                                checkSumArray[checkSumIndex++] = longByteList.get(j);
                            }
                            longByteList.set((remainder + lengthOfImgName + 8), checkSum(checkSumArray));
                            longByteList.set((remainder + lengthOfImgName + 9), (byte) STOP_BIT);

                            byte[] data = new byte[remainder + lengthOfImgName + 10];
                            for (int k = 0; k < (remainder + lengthOfImgName + 10); k++) {
                                data[k] = longByteList.get(k);
                            }
                            try {
                                bluetoothOutput.write(data);
                                bluetoothOutput.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }// end for loop for packets
                    ackStatus = readAckByte(bluetoothInput);
                    if (ackStatus.equals("A")) {
                        btMessage = btPrinterErrorMessages(bluetoothInput);
                    } else if (ackStatus.equals("N")) {
                        return "RESEND THE DATA";
                    } else {
                        return ackStatus;
                    }
                    return btMessage;

                } else if (setLength.equals("LENGTH FAILED")) {
                    return "LENGTH SET FAILED";
                } else if (setLength.equals("BROKEN PIPE ERROR")) {
                    return "BROKEN PIPE ERROR";
                } else {
                    return "ERROR IN APP";
                }
            } else {
                return "FILE NOT FOUND IN SDCARD";
            }
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
    }



    /**
     * Scales the file to width 384, then sends it as an image frame sequence (function 0x01, type
     * 0x02). Returns a status string; it never throws for I/O problems.
     */
    public String printImageScaling(OutputStream os,
                                    InputStream is,
                                    File imageFile) {

        List<Byte> datas = new ArrayList<Byte>();
        List<Byte> sendData = new ArrayList<Byte>();
        String imgPath = null;
        if (imageFile.exists()) {
            // The scaled output path replaces the original, and from here on only the scaled file
            // is sent.
            imgPath = scaleImage(imageFile.toString(), 384);
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
        File imgFilePath = new File(imgPath);
        byte[] btData = null;
        if (imgFilePath.exists()) {
            // The buffer is sized from the file length, and the cast to int limits this to files
            // under 2 GB.
            btData = new byte[(int) (imgFilePath.length())];
            try {
                FileInputStream fileInputStream = new FileInputStream(imgFilePath);
                try {
                    // A single read call fills the buffer. Any bytes it does not fill stay zero
                    // and are still sent.
                    fileInputStream.read(btData);
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
        // btData = <CONTENT>
        int lengthOfData = btData.length;
        // The announced size is the content plus 5 header bytes: 0x01, the type byte, and three
        // length bytes.
        String lengthStatus = setLength(os, is, lengthOfData + 5);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            // Only elements 1 to 3 of the four-byte array are sent, so element 0 is never
            // transmitted.
            byte[] lengthInByteArray = intTo4ByteArray(lengthOfData);

            // This gives (lengthOfData + 5) / 4092 frames, rounded up, the last carrying the rest
            // of datas. For example, 10000 bytes gives remainder 1816 and 3 frames.
            quotient = (lengthOfData + 5 + MAX_CHUNK_VALUE - 1) / MAX_CHUNK_VALUE;
            remainder = lengthOfData - (quotient - 1) * MAX_CHUNK_VALUE;
            chunkLength = quotient;

            // datas holds header plus content, which is lengthOfData + 5 bytes. Frames are cut
            // from it at offsets i * 4092.
            datas.add((byte) 0x01);
            datas.add((byte) 0x02);// Image

            datas.add(lengthInByteArray[1]);
            datas.add(lengthInByteArray[2]);
            datas.add(lengthInByteArray[3]);

            for (int cnt = 0; cnt < lengthOfData; cnt++) {
                datas.add(btData[cnt]);// Content
            }
            // Packaging Data
            sendData.add((byte) START_BIT);
            // The frame count is cast to a byte, so counts above 255 wrap around.
            sendData.add((byte) chunkLength);
            for (int ij = 0; ij < datas.size(); ij++) {
                sendData.add(datas.get(ij));
            }
            // These two trailing bytes reserve the slots for the checksum and the 0x0A terminator
            // in the single-frame case. They are overwritten at remainder + 7 and remainder + 8
            // before anything is sent.
            sendData.add((byte) 0x05);
            sendData.add((byte) STOP_BIT);

            // Each non-final frame is exactly 4096 bytes: 0x0D, the frames-remaining byte, 4092
            // data bytes, the checksum, and 0x0A.
            for (int i = 0; i < chunkLength; i++) {
                if (quotient != 1) {
                    if (quotient != 0) {
                        sendData.set(0, (byte) START_BIT);
                        // The second byte counts down (chunkLength, chunkLength - 1, ...) so the
                        // last frame carries 1.
                        sendData.set(1, (byte) (chunkLength - i));
                        int x = 0;
                        int total = 0;
                        int index = 0;
                        int index1 = 0;
                        // Copies data bytes i * 4092 through i * 4092 + 4091 into frame positions
                        // 2 through 4093, reusing the front of sendData as the frame buffer.
                        for (x = 2, index = i * MAX_CHUNK_VALUE, total = 0; total < MAX_CHUNK_VALUE; x++, total++) {
                            index1 = index + total;
                            sendData.set(x, datas.get(index1));
                        }
                        // Write CheckSum
                        byte[] checkSumArray = new byte[4094];
                        int checkSumLength = checkSumArray.length;
                        int y = 0;
                        // The checksum covers frame bytes 1 to 4093, which excludes the leading
                        // 0x0D. The array's final element stays zero.
                        for (int indx = 1; indx < checkSumLength; indx++) {
                            checkSumArray[y] = sendData.get(indx);
                            y++;
                        }
                        sendData.set(4094, checkSum(checkSumArray));
                        sendData.set(4095, (byte) STOP_BIT);
                        byte[] arrayTobeSend = new byte[4096];
                        for (int m = 0; m < 4096; m++) {
                            arrayTobeSend[m] = sendData.get(m);
                        }
                        try {
                            os.write(arrayTobeSend);
                            os.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }
                        // One full frame has been written. When only one remains, the quotient ==
                        // 1 branch handles the shorter last frame.
                        quotient--;
                    } else {
                        return "CHUNK FAILED";
                    }
                } else if (quotient == 1) {
                    // The last frame of a multi-frame transfer is built separately. It holds 0x0D,
                    // the count byte, the remaining remainder + 5 data bytes, the checksum, and
                    // 0x0A. For 10000 bytes at i = 2 that is 10005 - 8184 = 1821 data bytes.
                    if (i > 0) {
                        List<Byte> lastChunk = new ArrayList<Byte>();
                        lastChunk.add((byte) START_BIT);
                        lastChunk.add((byte) (chunkLength - i));
                        for (int index = 0; index < (remainder + 5); index++) {
                            lastChunk
                                    .add(datas
                                            .get(i * MAX_CHUNK_VALUE + index));
                        }
                        byte[] checkSumArray = new byte[lastChunk.size()];
                        int checkSumLength = lastChunk.size();
                        int y = 0;
                        // As for full frames, the checksum skips the leading 0x0D.
                        for (int indx = 1; indx < checkSumLength; indx++) {
                            checkSumArray[y] = lastChunk.get(indx);
                            y++;
                        }
                        lastChunk.add(checkSum(checkSumArray));
                        lastChunk.add((byte) STOP_BIT);
                        byte[] arr = new byte[lastChunk.size()];
                        for (int inc = 0; inc < lastChunk.size(); inc++) {
                            arr[inc] = lastChunk.get(inc);
                        }
                        try {
                            os.write(arr);
                            // A write failure here is only logged, and the method goes on to wait
                            // for the ack.
                            os.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // This is the single-frame case. sendData already holds 0x0D, the count,
                        // remainder + 5 data bytes, and two placeholder bytes, for remainder + 9
                        // bytes in total.
                        sendData.set(1, (byte) (chunkLength - i));
                        // Write CheckSum
                        byte[] checkSumArray = new byte[(remainder + 5) + 2];
                        int checkSumLength = checkSumArray.length;
                        int y = 0;
                        for (int indx = 1; indx < checkSumLength; indx++) {
                            checkSumArray[y] = sendData.get(indx);
                            y++;
                        }
                        // Overwrites the 0x05 and 0x0A placeholders with the checksum and the
                        // terminator.
                        sendData.set(remainder + 7, checkSum(checkSumArray));
                        sendData.set(remainder + 8, (byte) STOP_BIT);
                        byte[] arrayTobeSend = new byte[(remainder + 9)];
                        for (int m = 0; m < (remainder + 9); m++) {
                            arrayTobeSend[m] = sendData.get(m);
                        }
                        try {
                            os.write(arrayTobeSend);
                            os.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }
                    }
                }
            }
            // Wait for the ACK Byte now...
            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * Like printImageScaling, but the file is looked up under external storage and sent with type
     * 0x03. The header also carries a length-prefixed signature type string.
     */
    public String storeBMPToDeviceImageScaling(OutputStream os, InputStream is,
                                               String imgFileName, String signType) {

        List<Byte> datas = new ArrayList<Byte>();
        List<Byte> sendData = new ArrayList<Byte>();

        File sdDir = Environment.getExternalStorageDirectory();
        Log.d("VISIONTEKBT", "THE SDCARD PATH : " + sdDir);
        String imgPath = sdDir + "/" + imgFileName;
        Log.d("VISIONTEKBT", "THE IMAGE PATH : " + imgPath);
        if ((new File(imgPath)).exists()) {
            imgPath = scaleImage(imgPath, 384);
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
        File imgFilePath = new File(imgPath);

        byte[] btData = null;
        if (imgFilePath.exists()) {
            btData = new byte[(int) (imgFilePath.length())];
            try {
                FileInputStream fileInputStream = new FileInputStream(imgFilePath);
                try {
                    fileInputStream.read(btData);
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
        // btData = <CONTENT>
        int lengthOfData = btData.length;
        // 6 header bytes plus the signature: 0x01, 0x03, three length bytes, and one
        // signature-length byte. The size here uses signType's encoded byte count.
        String lengthStatus = setLength(os, is, lengthOfData + signType.getBytes().length + 6);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            byte[] signatureType = signType.getBytes();
            int signatureLength = signatureType.length;
            byte[] lengthInByteArray = intTo4ByteArray(lengthOfData);

            quotient = (lengthOfData + 6 + signatureLength + MAX_CHUNK_VALUE - 1) / MAX_CHUNK_VALUE;
            remainder = lengthOfData - (quotient - 1) * MAX_CHUNK_VALUE;
            chunkLength = quotient;

            datas.add((byte) 0x01);
            datas.add((byte) 0x03);// ImageScaled

            datas.add(lengthInByteArray[1]);// LENGTH
            datas.add(lengthInByteArray[2]);// LENGTH
            datas.add(lengthInByteArray[3]);// LENGTH

            // Cast to a byte, so the signature's byte length must fit in one byte.
            datas.add((byte) signatureLength);// Length of Signature Type.
            for (int cnt = 0; cnt < signatureLength; cnt++) {
                datas.add(signatureType[cnt]);// SignatureType.
            }

            for (int cnt = 0; cnt < lengthOfData; cnt++) {
                datas.add(btData[cnt]);// Content
            }
            // Packaging Data
            sendData.add((byte) START_BIT);
            sendData.add((byte) chunkLength);
            for (int ij = 0; ij < datas.size(); ij++) {
                sendData.add(datas.get(ij));
            }
            sendData.add((byte) 0x05);
            sendData.add((byte) STOP_BIT);

            for (int i = 0; i < chunkLength; i++) {
                if (quotient != 1) {
                    if (quotient != 0) {
                        sendData.set(0, (byte) START_BIT);
                        sendData.set(1, (byte) (chunkLength - i));
                        int x = 0;
                        int total = 0;
                        int index = 0;
                        int index1 = 0;
                        for (x = 2, index = i * MAX_CHUNK_VALUE, total = 0; total < MAX_CHUNK_VALUE; x++, total++) {
                            index1 = index + total;
                            sendData.set(x, datas.get(index1));
                        }
                        // Write CheckSum
                        byte[] checkSumArray = new byte[4094];
                        int checkSumLength = checkSumArray.length;
                        int y = 0;
                        for (int indx = 1; indx < checkSumLength; indx++) {
                            checkSumArray[y] = sendData.get(indx);
                            y++;
                        }
                        sendData.set(4094, checkSum(checkSumArray));
                        sendData.set(4095, (byte) STOP_BIT);
                        byte[] arrayTobeSend = new byte[4096];
                        for (int m = 0; m < 4096; m++) {
                            arrayTobeSend[m] = sendData.get(m);
                        }
                        try {
                            os.write(arrayTobeSend);
                            os.flush();
                        } catch (IOException e) {
                            // Unlike the other senders, this failure is returned without printing
                            // the stack trace.
                            return "BROKEN PIPE ERROR";
                        }
                        quotient--;
                    } else {
                        return "CHUNK FAILED";
                    }
                } else {
                    if (quotient == 1) {
                        if (i > 0) {
                            List<Byte> lastChunk = new ArrayList<Byte>();
                            lastChunk.add((byte) START_BIT);
                            lastChunk.add((byte) (chunkLength - i));
                            // The last frame also carries the signature header, so its data length
                            // is remainder + signatureLength + 6.
                            for (int index = 0; index < (remainder
                                    + signatureLength + 6); index++) {
                                lastChunk
                                        .add(datas
                                                .get(i * MAX_CHUNK_VALUE + index));
                            }
                            byte[] checkSumArray = new byte[lastChunk.size()];
                            int checkSumLength = lastChunk.size();
                            int y = 0;
                            for (int indx = 1; indx < checkSumLength; indx++) {
                                checkSumArray[y] = lastChunk.get(indx);
                                y++;
                            }
                            lastChunk.add(checkSum(checkSumArray));
                            lastChunk.add((byte) STOP_BIT);
                            byte[] arr = new byte[lastChunk.size()];
                            for (int inc = 0; inc < lastChunk.size(); inc++) {
                                arr[inc] = lastChunk.get(inc);
                            }
                            try {
                                os.write(arr);
                                os.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // This is the single-frame case with the signature. The frame is
                            // remainder + signatureLength + 10 bytes: the 6 header bytes, the
                            // signature, the content, 2 lead bytes, and the checksum and
                            // terminator slots.
                            sendData.set(1, (byte) (chunkLength - i));
                            // Write CheckSum
                            byte[] checkSumArray = new byte[(remainder
                                    + signatureLength + 6) + 2];
                            int checkSumLength = checkSumArray.length;
                            int y = 0;
                            for (int indx = 1; indx < checkSumLength; indx++) {
                                checkSumArray[y] = sendData.get(indx);
                                y++;
                            }
                            // Replaces the 0x05 placeholder with the checksum.
                            sendData.set(remainder + signatureLength + 8,
                                    checkSum(checkSumArray));
                            sendData.set(remainder + signatureLength + 9,
                                    (byte) STOP_BIT);
                            byte[] arrayTobeSend = new byte[(remainder
                                    + signatureLength + 10)];
                            for (int m = 0; m < (remainder + signatureLength + 10); m++) {
                                arrayTobeSend[m] = sendData.get(m);
                            }
                            try {
                                os.write(arrayTobeSend);
                                os.flush();
                            } catch (IOException e) {
                                // A write failure here is only logged, and the ack is still
                                // awaited.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Wait for the ACK Byte now...
            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * Sends a file unchanged (no scaling) using type 0x06. The framing is identical to
     * printImageScaling.
     */
    public String printLanguage(OutputStream os, InputStream is,
                                File languageFile) {

        List<Byte> datas = new ArrayList<Byte>();
        List<Byte> sendData = new ArrayList<Byte>();

        byte[] btData = null;
        if (languageFile.exists()) {
            btData = new byte[(int) (languageFile.length())];
            try {
                FileInputStream fileInputStream = new FileInputStream(languageFile);
                try {
                    fileInputStream.read(btData);
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
        // btData = <CONTENT>
        int lengthOfData = btData.length;
        // The announced size is the content plus the 5 header bytes.
        String lengthStatus = setLength(os, is, lengthOfData + 5);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            byte[] lengthInByteArray = intTo4ByteArray(lengthOfData);

            quotient = (lengthOfData + 5 + MAX_CHUNK_VALUE - 1) / MAX_CHUNK_VALUE;
            remainder = lengthOfData - (quotient - 1) * MAX_CHUNK_VALUE;
            chunkLength = quotient;

            datas.add((byte) 0x01);
            datas.add((byte) 0x06);// Language

            datas.add(lengthInByteArray[1]);
            datas.add(lengthInByteArray[2]);
            datas.add(lengthInByteArray[3]);

            for (int cnt = 0; cnt < lengthOfData; cnt++) {
                datas.add(btData[cnt]);// Content
            }
            // Packaging Data
            sendData.add((byte) START_BIT);
            sendData.add((byte) chunkLength);
            for (int ij = 0; ij < datas.size(); ij++) {
                sendData.add(datas.get(ij));
            }
            sendData.add((byte) 0x05);
            sendData.add((byte) STOP_BIT);

            for (int i = 0; i < chunkLength; i++) {
                if (quotient != 1) {
                    if (quotient != 0) {
                        sendData.set(0, (byte) START_BIT);
                        sendData.set(1, (byte) (chunkLength - i));
                        int x = 0;
                        int total = 0;
                        int index = 0;
                        int index1 = 0;
                        for (x = 2, index = i * MAX_CHUNK_VALUE, total = 0; total < MAX_CHUNK_VALUE; x++, total++) {
                            index1 = index + total;
                            sendData.set(x, datas.get(index1));
                        }
                        // Write CheckSum
                        byte[] checkSumArray = new byte[4094];
                        int checkSumLength = checkSumArray.length;
                        int y = 0;
                        for (int indx = 1; indx < checkSumLength; indx++) {
                            checkSumArray[y] = sendData.get(indx);
                            y++;
                        }
                        sendData.set(4094, checkSum(checkSumArray));
                        sendData.set(4095, (byte) STOP_BIT);
                        byte[] arrayTobeSend = new byte[4096];
                        for (int m = 0; m < 4096; m++) {
                            arrayTobeSend[m] = sendData.get(m);
                        }
                        try {
                            os.write(arrayTobeSend);
                            os.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "BROKEN PIPE ERROR";
                        }
                        quotient--;
                    } else {
                        return "CHUNK FAILED";
                    }
                } else {
                    if (quotient == 1) {
                        if (i > 0) {
                            List<Byte> lastChunk = new ArrayList<Byte>();
                            lastChunk.add((byte) START_BIT);
                            lastChunk.add((byte) (chunkLength - i));
                            for (int index = 0; index < (remainder + 5); index++) {
                                lastChunk
                                        .add(datas
                                                .get(i * MAX_CHUNK_VALUE + index));
                            }
                            byte[] checkSumArray = new byte[lastChunk.size()];
                            int checkSumLength = lastChunk.size();
                            int y = 0;
                            for (int indx = 1; indx < checkSumLength; indx++) {
                                checkSumArray[y] = lastChunk.get(indx);
                                y++;
                            }
                            lastChunk.add(checkSum(checkSumArray));
                            lastChunk.add((byte) STOP_BIT);
                            byte[] arr = new byte[lastChunk.size()];
                            for (int inc = 0; inc < lastChunk.size(); inc++) {
                                arr[inc] = lastChunk.get(inc);
                            }
                            try {
                                os.write(arr);
                                os.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            sendData.set(1, (byte) (chunkLength - i));
                            // Write CheckSum
                            byte[] checkSumArray = new byte[(remainder + 5) + 2];
                            int checkSumLength = checkSumArray.length;
                            int y = 0;
                            for (int indx = 1; indx < checkSumLength; indx++) {
                                checkSumArray[y] = sendData.get(indx);
                                y++;
                            }
                            sendData.set(remainder + 7, checkSum(checkSumArray));
                            sendData.set(remainder + 8, (byte) STOP_BIT);
                            byte[] arrayTobeSend = new byte[(remainder + 9)];
                            for (int m = 0; m < (remainder + 9); m++) {
                                arrayTobeSend[m] = sendData.get(m);
                            }
                            try {
                                os.write(arrayTobeSend);
                                os.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Wait for the ACK Byte now...
            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * Sends the fingerprint enroll command as one 6-byte frame: 0x0D, 0x01, 0x02, 0x01, the
     * checksum, and 0x0A. The file argument is only stored in a field.
     */
    public String fingerprintEnroll(OutputStream os, InputStream is,
                                    File enrollTemplateName) {
        this.enrollTemplateName = enrollTemplateName;
        // The announced length 2 does not count the framing or header bytes.
        String lengthStatus = setLength(os, is, 2);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List<Byte> datas = new ArrayList<Byte>();

            datas.add((byte) START_BIT);
            datas.add((byte) 0x01);// Function
            datas.add((byte) 0x02);// Fingerprint
            datas.add((byte) 0x01);// Type
            // The array has 4 elements but only 3 are filled, with bytes 1 to 3. The fourth stays
            // zero.
            byte[] checkSumArray = new byte[datas.size()];
            int checkSumLength = datas.size();
            int y = 0;
            for (int indx = 1; indx < (checkSumLength); indx++) {
                checkSumArray[y] = datas.get(indx);
                y++;
            }
            datas.add(checkSum(checkSumArray));
            datas.add((byte) STOP_BIT);
            byte[] arr = new byte[datas.size()];
            for (int inc = 0; inc < datas.size(); inc++) {
                arr[inc] = datas.get(inc);
            }
            try {
                os.write(arr);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {
                // Fingerprint commands decode the follow-up status with the fingerprint message
                // reader, not the printer one.
                btMessage = btFingerPrintErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * Sends a stored template in a single frame of type 0x02, with no chunking. The template
     * length goes in two bytes, so templates longer than two bytes can express do not fit.
     */
    public String fingerprintSaveTemplate(OutputStream os, InputStream is,
                                          File storeTemplate) {

        List<Byte> datas = new ArrayList<Byte>();
        // Verify Template exists?
        byte[] btData = null;
        if (storeTemplate.exists()) {
            btData = new byte[(int) (storeTemplate.length())];
            try {
                FileInputStream fileInputStream = new FileInputStream(storeTemplate);
                try {
                    fileInputStream.read(btData);
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            return "FILE NOT FOUND IN SDCARD";
        }
        // btData = <CONTENT>
        int lengthOfData = btData.length;
        // Content plus 4 bytes: function, fingerprint, type, and the two length bytes.
        String lengthStatus = setLength(os, is, lengthOfData + 4);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            datas.add((byte) START_BIT);
            datas.add((byte) 0x01);// Function
            datas.add((byte) 0x02);// Fingerprint
            datas.add((byte) 0x02);// Type

            byte[] lengthOfTemplateInByteArray = intTo2ByteArray(lengthOfData);
            datas.add(lengthOfTemplateInByteArray[0]);
            datas.add(lengthOfTemplateInByteArray[1]);

            for (int cnt = 0; cnt < lengthOfData; cnt++) {
                datas.add(btData[cnt]);
            }
            // The checksum covers everything after the leading 0x0D, including the whole template.
            byte[] checkSumArray = new byte[datas.size()];
            int checkSumLength = datas.size();
            int y = 0;
            for (int indx = 1; indx < (checkSumLength); indx++) {
                checkSumArray[y] = datas.get(indx);
                y++;
            }
            datas.add(checkSum(checkSumArray));
            datas.add((byte) STOP_BIT);
            byte[] arr = new byte[datas.size()];
            for (int inc = 0; inc < datas.size(); inc++) {
                arr[inc] = datas.get(inc);
            }
            try {
                os.write(arr);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {
                btMessage = btFingerPrintErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * Sends the fingerprint verify command as one 6-byte frame of type 0x03, built the same way as
     * enroll.
     */
    public String fingerprintVerify(OutputStream os, InputStream is) {

        String lengthStatus = setLength(os, is, 2);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            List<Byte> datas = new ArrayList<Byte>();

            datas.add((byte) START_BIT);
            datas.add((byte) 0x01);// Function
            datas.add((byte) 0x02);// Fingerprint
            datas.add((byte) 0x03);// Type

            byte[] checkSumArray = new byte[datas.size()];
            int checkSumLength = datas.size();
            int y = 0;
            for (int indx = 1; indx < (checkSumLength); indx++) {
                checkSumArray[y] = datas.get(indx);
                y++;
            }
            datas.add(checkSum(checkSumArray));
            datas.add((byte) STOP_BIT);
            byte[] arr = new byte[datas.size()];
            for (int inc = 0; inc < datas.size(); inc++) {
                arr[inc] = datas.get(inc);
            }
            try {
                os.write(arr);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(is);
            if (ackStatus.equals("A")) {
                btMessage = btFingerPrintErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (lengthStatus.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }


    /**
     * Enrolling the Finger print Sample
     */
    public void fingerprintEnrollment(OutputStream mOutputStream, InputStream mInputStream, File fileType, int TranscationID_1, int TranscationID_2, int scanCount, int templatetype, int ImageType) {

        // These fields keep the last enrollment settings after the call returns.
        imageTypeFilename = fileType;
        imageTypeValue = ImageType;
        enrollScanCount = scanCount;

        /**
         *  set the records length - 07
         */
        String setLengthResponse = this.setLength(mOutputStream, mInputStream, 7);

        // Any reply other than "LENGTH SUCCESS" is reported through the callback, and nothing is
        // sent.
        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT);  // HEADER - <CR>
            packet.add((byte) 0x01);  // STX
            packet.add((byte) 0x02);  // CATEGORY - 02
            packet.add((byte) 0x05);  // SUB Category - 05

            packet.add((byte) TranscationID_1);  // Content - Transcation ID
            packet.add((byte) TranscationID_2); // Content - Transcation ID
            packet.add((byte) enrollScanCount); // Content - Scan Count
            packet.add((byte) templatetype); // Content - Template Format
            packet.add((byte) ImageType); // Content - Image Type

            // The checksum input skips the 0x0D header, so copying starts at index 1. The array is
            // one slot longer than the bytes copied, so its final slot stays 0 and is passed to
            // checkSum as well.
            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            // The checksum is taken before it and the 0x0A end byte are appended, so it never
            // covers itself.
            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            // On an IOException the failure callback fires and no ack byte is awaited.
            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
                return;
            }

            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             */

            ackStatus = this.readAckByte(mInputStream);

            // "A" starts the reply worker and "N" asks for a resend. Any other ack, such as
            // "BROKEN PIPE ERROR", is reported as a communication failure.
            if (ackStatus.equals("A")) {

                this.btFingerPrintErrorCallbackMessages(mInputStream, mOutputStream);

            } else if (ackStatus.equals("N")) {

                btCallback.onInvalidData("RESEND THE DATA");

            } else {
                btCallback.onBTCommunicationFailed(ackStatus);
            }

        } else if (setLengthResponse.equals("LENGTH FAILED")) {
            btCallback.onLengthSetFailed("LENGTH SET FAILED");
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {
            btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
        } else {
            btCallback.onLengthSetFailed("ERROR IN APP");
        }

    }

    /**
     * Finger print Verification against multiple templates
     */
    public void fingerprintMultipleTemplatesVerification(OutputStream mOutputStream, InputStream mInputStream, int TranscationID_1, int TranscationID_2, int scancount, byte templatetype[], byte templatedata[]) {

        /**
         *  Set the records length - 05 + template type length + template data length
         */
        String setLengthResponse = this.setLength(mOutputStream, mInputStream, 5 + templatetype.length + templatedata.length);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x02); // CATEGORY - 02
            packet.add((byte) 0x06); // SUB Category - 06

            packet.add((byte) TranscationID_1); // Content - Transcation ID
            packet.add((byte) TranscationID_2); // Content - Transcation ID
            packet.add((byte) scancount); // Content - scan Count

            for (int i = 0; i < templatetype.length; i++) {
                packet.add(templatetype[i]);  // Content - Template Format
            }

            for (int i = 0; i < templatedata.length; i++) {
                packet.add(templatedata[i]);  // Content - Data
            }

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
                return;
            }

            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             */

            ackStatus = this.readAckByte(mInputStream);

            if (ackStatus.equals("A")) {

                this.btFingerPrintErrorCallbackMessages(mInputStream, mOutputStream);

            } else if (ackStatus.equals("N")) {

                btCallback.onInvalidData("RESEND THE DATA");
            } else {
                btCallback.onBTCommunicationFailed(ackStatus);
            }

        } else if (setLengthResponse.equals("LENGTH FAILED")) {
            btCallback.onLengthSetFailed("LENGTH SET FAILED");
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {
            btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
        } else {
            btCallback.onLengthSetFailed("ERROR IN APP");
        }

    }


    /**
     * Generating licence key
     */

    public String generate_Licence(OutputStream mOutputStream, InputStream mInputStream) {

        /**
         *  Set the records length - 02
         */
        String setLengthResponse = this.setLength(mOutputStream, mInputStream, 2);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x02); // CATEGORY - 02
            packet.add((byte) 0x07); // SUB Category - 07

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            /**
             * Wait Till ACK byte is Received "A" or "N" - 1 Byte Data
             */

            ackStatus = this.readAckByte(mInputStream);

            if (ackStatus.equals("A")) {

                btMessage = this.btFingerPrintErrorMessages(mInputStream);
            } else if (ackStatus.equals("N")) {

                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (setLengthResponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        // Reached only when setLength returns a string other than the three it checks.
        return "ERROR IN APP";

    }

    /**
     * Getting a fingerprint BMP image
     */
    public String fingerprintBMPImage(OutputStream mOutputStream, InputStream mInputStream, File imageFile) {

        /**
         *  Set the records length - 01
         */
        String setLengthResponse = this.setLength(mOutputStream, mInputStream, 1);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x08); // CATEGORY - 08

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            btMessage = this.getFingerBMPImage(mInputStream, mOutputStream, imageFile);

            return btMessage;

        } else if (setLengthResponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";

        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";

    }

    /**
     * Getting a fingerprint RAW image
     */
    public String fingerprintRAWImage(OutputStream mOutputStream, InputStream mInputStream, File imageFile) {

        /**
         *  Set the records length - 01
         */
        String setLengthResponse = this.setLength(mOutputStream, mInputStream, 1);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x09); // CATEGORY - 09

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            btMessage = this.getFingerRAWImage(mInputStream, mOutputStream, imageFile);

            return btMessage;

        } else if (setLengthResponse.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        }

        return "ERROR IN APP";

    }

    /**
     * IFD process
     */

    public String ifdCardSelection(OutputStream mOutputStream, InputStream mInputStream, int dataBuffer, int timeOut) {

        /**
         *  Set the records length - 04
         */

        String setLengthResponse = this.setLength(mOutputStream, mInputStream, 4);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x01); // SUB Category - 01

            packet.add((byte) dataBuffer); // DATA - Buffer
            packet.add((byte) timeOut); // DATA - Timeout

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }


            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             */


            ackStatus = this.readAckByte(mInputStream);

            if (ackStatus.equals("A")) {

                btMessage = this.btIfdErrorMessages(mInputStream);
            } else if (ackStatus.equals("N")) {

                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;

        } else if (setLengthResponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {

            return "BROKEN PIPE ERROR";
        }
        return "ERROR IN APP";
    }

    /**
     * IFD sending APDU to the Smart Card
     */

    public String ifdCardCommandSend(OutputStream mOutputStream, InputStream mInputStream, int length, byte buffer[][]) {

        /**
         *  Set the records length - command length + 03
         */

        String setLengthResponse = this.setLength(mOutputStream, mInputStream, length + 3);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x02); // SUB Category - 02

            packet.add((byte) length); // Content - Length of Command

            for (int i = 0; i < length; i++) {
                packet.add(buffer[0][i]); // Content - Command Array
            }

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }


            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             */


            ackStatus = this.readAckByte(mInputStream);

            if (ackStatus.equals("A")) {

                btMessage = this.btIfdErrorMessages(mInputStream);
            } else if (ackStatus.equals("N")) {

                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;

        } else if (setLengthResponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {

            return "BROKEN PIPE ERROR";
        }
        return "ERROR IN APP";
    }

    /**
     * IFD writing data to the Smart Card APDU
     */

    public String ifdWriteRecord(OutputStream mOutputStream, InputStream mInputStream, int length, byte buffer[][], String num) {

        /**
         *  Set the records length - 04 + command length + data length
         */

        String setLengthResponse = this.setLength(mOutputStream, mInputStream, length + 4 + num.getBytes().length);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x02); // SUB Category - 02

            // This uses the platform default charset.
            byte[] byteTempNumber = num.getBytes();

            int tempLen = byteTempNumber.length;

            // The command-length byte is the data length plus 5, not the length parameter. For
            // example, for "1234" it is 9.
            packet.add((byte) (tempLen + 5)); // Content - Length of Command

            // The command is taken from row 1 of buffer, followed by a data-length byte and then
            // the data.
            for (int i = 0; i < length; i++) {
                packet.add(buffer[1][i]); // Content - APDU Command
            }

            packet.add((byte) tempLen); // Length of Write Data

            for (int i = 0; i < tempLen; i++) {
                packet.add(byteTempNumber[i]); // Write Data
            }

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }


            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             */


            ackStatus = this.readAckByte(mInputStream);

            if (ackStatus.equals("A")) {

                btMessage = this.btIfdErrorMessages(mInputStream);
            } else if (ackStatus.equals("N")) {

                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;

        } else if (setLengthResponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {

            return "BROKEN PIPE ERROR";
        }
        return "ERROR IN APP";
    }

    /**
     * IFD reading data from smart card
     **/

    public String ifdReadRecord(OutputStream mOutputStream, InputStream mInputStream, int length, byte buffer[][], int num) {

        /**
         *  Set the records length - command length + 03
         */

        String setLengthResponse = this.setLength(mOutputStream, mInputStream, length + 3);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x02); // SUB Category - 02

            packet.add((byte) length); // Length of APDU Command

            // The record number goes into the command held in buffer[4]
            buffer[4][2] = 0x00;
            buffer[4][3] = (byte) num;

            for (int i = 0; i < length; i++) {
                packet.add(buffer[4][i]); // Content - APDU Command
            }

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }


            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             **/


            ackStatus = this.readAckByte(mInputStream);

            if (ackStatus.equals("A")) {

                btMessage = this.btIfdErrorMessages(mInputStream);
            } else if (ackStatus.equals("N")) {

                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;

        } else if (setLengthResponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {

            return "BROKEN PIPE ERROR";
        }
        return "ERROR IN APP";
    }

    /**
     * IFD command to read the number of records stored in the smart card
     */

    public String ifdNumberOfRecords(OutputStream mOutputStream, InputStream mInputStream, int length, byte buffer[][]) {

        /**
         *  Set the records length - command length + 03
         */

        String setLengthResponse = this.setLength(mOutputStream, mInputStream, length + 3);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x02); // SUB Category - 02

            packet.add((byte) length); // Length of APDU Command

            for (int i = 0; i < length; i++) {
                packet.add(buffer[5][i]); // Content - APDU Command
            }

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }


            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             */


            ackStatus = this.readAckByte(mInputStream);

            if (ackStatus.equals("A")) {

                btMessage = this.btIfdErrorMessages(mInputStream);
            } else if (ackStatus.equals("N")) {

                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;

        } else if (setLengthResponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {

            return "BROKEN PIPE ERROR";
        }
        return "ERROR IN APP";
    }

    /**
     * IFD command to format the card
     */

    public String ifdFormatCards(OutputStream mOutputStream, InputStream mInputStream, int length, byte buffer[][]) {

        /**
         *  Set the records length - command length + 03
         */

        String setLengthResponse = this.setLength(mOutputStream, mInputStream, length + 3);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) START_BIT); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x02); // SUB Category - 02

            packet.add((byte) length); // Length of APDU Command

            for (int i = 0; i < length; i++) {
                packet.add(buffer[6][i]); // Content - APDU Command
            }


            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) STOP_BIT); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }


            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             */


            ackStatus = this.readAckByte(mInputStream);

            if (ackStatus.equals("A")) {

                btMessage = this.btIfdErrorMessages(mInputStream);
            } else if (ackStatus.equals("N")) {

                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;

        } else if (setLengthResponse.equals("LENGTH FAILED")) {

            return "LENGTH SET FAILED";
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {

            return "BROKEN PIPE ERROR";
        }
        return "ERROR IN APP";
    }

    /**
     * RFID writing the data into the Fudan Card
     **/

    public String rfidWrite(OutputStream mOutputStream, InputStream mInputStream, int memoryType, int fudanCommand, int pageNo, int DataLength, byte password[], String data) {

        // Only data shorter than 16 characters is sent. A string of exactly 16 characters is also
        // rejected.
        if (data.length() < 16) {

            /**
             *  Set the records length - 07 + password length + data length
             */

            String setLengthResponse = this.setLength(mOutputStream, mInputStream, password.length + data.getBytes().length + 7);

            if (setLengthResponse.equals("LENGTH SUCCESS")) {


                List<Byte> packet = new ArrayList<>();

                packet.add((byte) START_BIT); // HEADER - <CR>
                packet.add((byte) 0x01); // STX
                packet.add((byte) 0x07); // CATEGORY - 07
                packet.add((byte) 0x01); // SUB Category - 01

                packet.add((byte) memoryType); // Memory Type
                packet.add((byte) fudanCommand); // Fudan Command

                packet.add((byte) pageNo); // Page No
                packet.add((byte) DataLength); // Data Length

                // This counts the encoded bytes that the loop below sends.
                packet.add((byte) data.getBytes().length); // Length of data

                byte[] byte_data = data.getBytes();

                // The password bytes go before the data. Their count is not sent in the frame and
                // is covered only by the announced length.
                for (int i = 0; i < password.length; i++) {
                    packet.add(password[i]); // password
                }

                for (int i = 0; i < byte_data.length; i++) {
                    packet.add(byte_data[i]); // Data
                }


                byte[] data_arr_temp = new byte[packet.size()];

                for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                    data_arr_temp[j] = packet.get(i);
                }

                byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
                packet.add(checksum_1); // (Check Sum) byte value
                packet.add((byte) STOP_BIT); // END - (Carriage Return)


                byte[] data_arr = new byte[packet.size()];

                for (int i = 0; i < packet.size(); i++) {
                    data_arr[i] = packet.get(i);
                }

                try {
                    mOutputStream.write(data_arr);
                    mOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                /**
                 * Wait Till ACK byte is Received "A" - 1 Byte Data
                 */


                ackStatus = this.readAckByte(mInputStream);

                if (ackStatus.equals("A")) {

                    btMessage = this.btRfidErrorMessages(mInputStream);
                } else if (ackStatus.equals("N")) {

                    return "RESEND THE DATA";
                } else {
                    return ackStatus;
                }
                return btMessage;

            } else if (setLengthResponse.equals("LENGTH FAILED")) {

                return "LENGTH SET FAILED";
            } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {

                return "BROKEN PIPE ERROR";
            }
            return "ERROR IN APP";

        } else {

            return "DATA SHOULD NOT EXCEED 16";
        }
    }


	/**
	 * Function used to print the sample receipt.
	 * 
	 * @return String
	 */
	public String btDeviceSamplePrint(OutputStream outSock, InputStream inSock) {
		String lenStr;
		List<Byte> sendBt = new ArrayList<Byte>();

		// The payload length is announced through setLength before the frame is built. The frame
		// is written only after "LENGTH SUCCESS"; any other reply ends the call without writing.
		// For this frame the announced 2 counts the bytes after 13, 1, which are 1 and 13.
		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			// Frame layout: start byte 13, then 1, then the message type and subtype, then any
			// data. The checksum and a closing 10 are appended below.
			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 1);
			sendBt.add((byte) 13);
		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}
		byte[] checkSumBt = new byte[sendBt.size()];

		// The copy starts after the leading 13, so with the bytes 13, 1, 1, 13 the checksum input
		// is 1, 1, 13. The array is one element longer than the bytes copied, so its last element
		// stays zero.
		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		// The checksum must be appended after all data bytes and before the closing 10. The device
		// is expected to check it against the same bytes, excluding the start byte.
		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);
		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		// The acknowledgement is read only after a complete frame has been flushed. "A" leads to
		// reading the status message, and "N" asks the caller to resend. Any other reply is
		// returned as it is.
		ackStatus = readAckByte(inSock);

		if (ackStatus.equals("A")) {
			btMessage = btPrinterErrorMessages(inSock);

		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else {
			return ackStatus;
		}
		return btMessage;
	}

	public String devInfo(OutputStream outSock, InputStream inSock) {

		String lenStr;
		List<Byte> sendBt = new ArrayList<Byte>();

		// The announced 2 covers type 5 and subtype 5.
		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 5);
			sendBt.add((byte) 5);
		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);
		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}

		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btDeviceErrorMessages(inSock);
		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else {
			return ackStatus;
		}
		return btMessage;
	}

	public String appLoad(OutputStream outSock, InputStream inSock) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		// Only the message type 6 follows 13, 1 here, so the announced length is 1.
		lenStr = setLength(outSock, inSock, 1);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 6);
		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);
		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}

		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btDeviceErrorMessages(inSock);
		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else {
			return ackStatus;
		}
		return btMessage;
	}

	public String rfidRead(OutputStream outSock, InputStream inSock, int gpio, int timeOut, int gpoStatus,
			int cardType, byte[] ipArray) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		// message type, subtype, GPIO, timeout, GPO status and card type, then the input data
		lenStr = setLength(outSock, inSock, ipArray.length + 6);

		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 7);
			sendBt.add((byte) 2);
			// Adding Gpio
			sendBt.add((byte) gpio);
			// Adding timeout
			sendBt.add((byte) timeOut);
			// Adding gpoStatus value
			sendBt.add((byte) gpoStatus);
			// Adding card type
			sendBt.add((byte) cardType);
			// Adding Data(Keys) send by user
			for (int i = 0; i < ipArray.length; i++) {
				// A null ipArray fails at the setLength call above, before anything is sent. An
				// empty ipArray sends only the six fixed bytes.
				sendBt.add(ipArray[i]);
			}

		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);
		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}

		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btRfidErrorMessages(inSock);
		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else {
			return ackStatus;
		}
		return btMessage;
	}

	public String get_USB_Data(OutputStream outSock, InputStream inSock, int reqData) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		// The announced 2 covers type 13 and the reqData byte. reqData is narrowed to one byte.
		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 13);
			sendBt.add((byte) reqData);
		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}
		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);
		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btPrinterErrorMessages(inSock);

		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else if (ackStatus.equals("DF")) {
			btMessage = btPrinterErrorMessages(inSock);
		} else
			return ackStatus;
		return btMessage;
	}

	/*--Read Writter Modules--*/
	/*--------Discovery------*/
	public String rd_Discovery(OutputStream outSock, InputStream inSock) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 12);
			sendBt.add((byte) 1);
		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);

		// Only the frame size is logged here, not its contents.
		System.out.println("Final data to send : " + packetBytes.length);

		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btPrinterErrorMessages(inSock);

		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else if (ackStatus.equals("DF")) {
			btMessage = btPrinterErrorMessages(inSock);
		} else {
			System.out.println("IN else");
			return ackStatus;
		}
		return btMessage;
	}

	/*--------FP Capture------*/

	public String rd_Fp_Capture(OutputStream outSock, InputStream inSock, String templateSize) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		/* 2 for message type and subtype, 2 for the data length */
		lenStr = setLength(outSock, inSock, 2 + 2 + templateSize.getBytes().length);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 12);
			sendBt.add((byte) 2);
			/* ------Transaction Id (length and Data)----- */
			byte[] tranId = templateSize.getBytes();
			int tranIdLen = tranId.length;

			/* Adding Length */
			byte[] length = intTo2ByteArray(tranIdLen);

			sendBt.add(length[0]);
			sendBt.add(length[1]);

			/* Adding Data */
			for (int i = 0; i < tranIdLen; i++) {
				sendBt.add(tranId[i]);
			}

		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);

		System.out.println("Final data to send : " + packetBytes.length);

		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btPrinterErrorMessages(inSock);

		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else if (ackStatus.equals("DF")) {
			btMessage = btPrinterErrorMessages(inSock);
		} else if (ackStatus.equals("SS")) {
			try {
				// Response is read into the shared receive buffer
				int count = inSock.read(this.packetBytes);
				if (count < 0) {
					return "BROKEN PIPE ERROR";
				}
				byte[] finalPacketBytes = new byte[count];

				for (int j = 0; j < count; j++) {
					finalPacketBytes[j] = this.packetBytes[j];
				}

				ackStatus = new String(finalPacketBytes);
				// The cleanup removes newlines, form feeds, replacement characters, NULs and
				// spaces from the reply. The cleaned text is what the method returns.
				ackStatus = ackStatus.toString().replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "")
						.trim();
				ackStatus = ackStatus.replace('\0', ' ').trim();
				ackStatus = ackStatus.replaceAll(" ", "").trim();
				return ackStatus;
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		} else {
			return ackStatus;
		}

		return btMessage;
	}

	/*-------Device Info-------*/
	public String rd_Fp_deviceInfo(OutputStream outSock, InputStream inSock) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 12);
			sendBt.add((byte) 3);
		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);

		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}

		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btPrinterErrorMessages(inSock);

		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else if (ackStatus.equals("IF")) {
			btMessage = btPrinterErrorMessages(inSock);
		} else {
			return ackStatus;
		}

		return btMessage;
	}

	/*-----send Wifi details:-*/

	public String rd_Send_Wifi_Details(OutputStream outSock, InputStream inSock, String tranId) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		/* 2 for message type and subtype, 2 for the data length */
		lenStr = setLength(outSock, inSock, 2 + 2 + tranId.getBytes().length);

		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 12);
			sendBt.add((byte) 4);
			/* ------Transaction Id (length and Data)----- */
			byte[] tranIdInBytes = tranId.getBytes();
			int tranIdLen = tranIdInBytes.length;

			/* Adding Length */
			byte[] length = intTo2ByteArray(tranIdLen);

			sendBt.add(length[0]);
			sendBt.add(length[1]);

			/* Adding Data */
			for (int i = 0; i < tranIdLen; i++) {
				sendBt.add(tranIdInBytes[i]);
			}

		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);

		System.out.println("Final data to send : " + packetBytes.length);

		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btPrinterErrorMessages(inSock);

		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else if (ackStatus.equals("DF")) {
			btMessage = btPrinterErrorMessages(inSock);
		}

		else if (ackStatus.equals("SS")) {
			try {
				// Response is read into the shared receive buffer
				int count = inSock.read(this.packetBytes);
				if (count < 0) {
					return "BROKEN PIPE ERROR";
				}
				byte[] finalPacketBytes = new byte[count];

				for (int j = 0; j < count; j++) {
					finalPacketBytes[j] = this.packetBytes[j];
				}

				ackStatus = new String(finalPacketBytes);
				ackStatus = ackStatus.toString().replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "")
						.trim();
				ackStatus = ackStatus.replace('\0', ' ').trim();
				ackStatus = ackStatus.replaceAll(" ", "").trim();
				return ackStatus;
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		} else {
			return ackStatus;
		}

		return btMessage;
	}

	/*---Mobile_Mac_ID------*/

	public String mobile_Mac_ID(OutputStream outSock, InputStream inSock, String tranId) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		/* 2 for message type and subtype, 2 for the data length */
		lenStr = setLength(outSock, inSock, 2 + 2 + tranId.getBytes().length);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 12);
			sendBt.add((byte) 5);
			/* ------Transaction Id (length and Data)----- */
			byte[] tranIdInBytes = tranId.getBytes();
			int tranIdLen = tranIdInBytes.length;

			/* Adding Length */
			byte[] length = intTo2ByteArray(tranIdLen);

			sendBt.add(length[0]);
			sendBt.add(length[1]);

			/* Adding Data */
			for (int i = 0; i < tranIdLen; i++) {
				sendBt.add(tranIdInBytes[i]);
			}

		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);

		try {

			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btPrinterErrorMessages(inSock);

		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else if (ackStatus.equals("DF")) {
			btMessage = btPrinterErrorMessages(inSock);
		}

		else if (ackStatus.equals("SS")) {
			try {
				// Response is read into the shared receive buffer
				int count = inSock.read(this.packetBytes);
				if (count < 0) {
					return "BROKEN PIPE ERROR";
				}
				byte[] finalPacketBytes = new byte[count];

				for (int j = 0; j < count; j++) {
					finalPacketBytes[j] = this.packetBytes[j];
				}

				ackStatus = new String(finalPacketBytes);
				ackStatus = ackStatus.toString().replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "")
						.trim();
				ackStatus = ackStatus.replace('\0', ' ').trim();
				ackStatus = ackStatus.replaceAll(" ", "").trim();
				return ackStatus;
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		} else {
			return ackStatus;
		}

		return btMessage;
	}

	/* ----------z Log------ */
	public String zLog(OutputStream outSock, InputStream inSock) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) START_BIT);
			sendBt.add((byte) 1);
			sendBt.add((byte) 12);
			sendBt.add((byte) 6);
		} else if (lenStr.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lenStr.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		byte[] checkSumBt = new byte[sendBt.size()];

		for (int i = 1, count = 0; i < sendBt.size(); i++, count++)
			// Excluding sol(0x0D) & length(0x0002) from check sum calculation.
			checkSumBt[count] = sendBt.get(i);

		sendBt.add(checkSum(checkSumBt));
		sendBt.add((byte) STOP_BIT);

		byte[] packetBytes = new byte[sendBt.size()];

		for (int i = 0; i < sendBt.size(); i++)
			packetBytes[i] = sendBt.get(i);

		try {
			outSock.write(packetBytes);
			outSock.flush();

		} catch (IOException ioException) {

			ioException.printStackTrace();
			return "BROKEN PIPE ERROR";
		}

		ackStatus = readAckByte(inSock);
		if (ackStatus.equals("A")) {
			btMessage = btPrinterErrorMessages(inSock);

		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		} else if (ackStatus.equals("IF")) {
			btMessage = btPrinterErrorMessages(inSock);
		} else {
			return ackStatus;
		}

		return btMessage;
	}


    public String getDeviceIDs(OutputStream out, InputStream in) {
        String result = setLength(out, in, 2);
        if (result.equals("LENGTH SUCCESS")) {
            List<Byte> getDeviceIDsByte;
            List<Byte> commandBytes = new ArrayList<Byte>();
            commandBytes.add((byte) START_BIT);    //STX
            commandBytes.add((byte) 1);     //SOH
            commandBytes.add((byte) 12);    //CN
            commandBytes.add((byte) 7);    //SN
            // The checksum covers SOH through SN and leaves out STX. The array has one more slot
            // than it fills, and that last zero does not change an XOR. Here it is 1^12^7 = 10.
            byte[] sendcheckSum = new byte[commandBytes.size()];
            for (int i = 1, j = 0; i < commandBytes.size(); i++, j++) {
                sendcheckSum[j] = commandBytes.get(i);
            }
            // The checksum has to be appended before ETX, because the frame ends with checksum,
            // ETX.
            commandBytes.add(checkSum(sendcheckSum));
            commandBytes.add((byte) STOP_BIT); //ETX
            getDeviceIDsByte = commandBytes;
            byte[] command = new byte[getDeviceIDsByte.size()];
            for (int k = 0; k < getDeviceIDsByte.size(); k++) {
                command[k] = getDeviceIDsByte.get(k);
            }
            try {
                out.write(command);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(in);
            // Only "A" and "IF" go on to read the device's status reply. Any other ack but "N" is
            // returned as it is.
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(in);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else if (ackStatus.equals("IF")) {
                btMessage = btPrinterErrorMessages(in);
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (result.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (result.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    public String deviceReboot(OutputStream out, InputStream in) {
        // The length of 1 counts only the command byte; the checksum 1^10 = 11 follows it.
        String result = setLength(out, in, 1);
        if (result.equals("LENGTH SUCCESS")) {
            List<Byte> getDeviceIDsByte;
            List<Byte> commandBytes = new ArrayList<Byte>();
            commandBytes.add((byte) START_BIT);    //STX
            commandBytes.add((byte) 1);     //SOH
            commandBytes.add((byte) 10);    //CN
            // The checksum covers SOH and CN only, so it is 1^10 = 11.
            byte[] sendcheckSum = new byte[commandBytes.size()];
            for (int i = 1, j = 0; i < commandBytes.size(); i++, j++) {
                sendcheckSum[j] = commandBytes.get(i);
            }
            commandBytes.add(checkSum(sendcheckSum));
            commandBytes.add((byte) STOP_BIT); //ETX
            getDeviceIDsByte = commandBytes;
            byte[] command = new byte[getDeviceIDsByte.size()];
            for (int k = 0; k < getDeviceIDsByte.size(); k++) {
                command[k] = getDeviceIDsByte.get(k);
            }
            try {
                out.write(command);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(in);
            if (ackStatus.equals("A")) {
                btMessage = btDeviceErrorMessages(in);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
        } else if (result.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (result.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    public String devicePower_Off(OutputStream out, InputStream in) {
        // The frame has the same layout as the reboot frame with CN 11, so the checksum is 1^11 =
        // 10.
        String result = setLength(out, in, 1);
        if (result.equals("LENGTH SUCCESS")) {
            List<Byte> getDeviceIDsByte;
            List<Byte> commandBytes = new ArrayList<Byte>();
            commandBytes.add((byte) START_BIT);    //STX
            commandBytes.add((byte) 1);     //SOH
            commandBytes.add((byte) 11);    //CN
            byte[] sendcheckSum = new byte[commandBytes.size()];
            for (int i = 1, j = 0; i < commandBytes.size(); i++, j++) {
                sendcheckSum[j] = commandBytes.get(i);
            }
            commandBytes.add(checkSum(sendcheckSum));
            commandBytes.add((byte) STOP_BIT); //ETX
            getDeviceIDsByte = commandBytes;
            byte[] command = new byte[getDeviceIDsByte.size()];
            for (int k = 0; k < getDeviceIDsByte.size(); k++) {
                command[k] = getDeviceIDsByte.get(k);
            }
            try {
                out.write(command);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(in);
            if (ackStatus.equals("A")) {
                btMessage = btDeviceErrorMessages(in);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
        } else if (result.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (result.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
        return btMessage;
    }

    public String setBTPin(OutputStream out, InputStream in, String pin) {
        // The length passed is the string's byte count from getBytes plus 4, as the frame carries
        // it.
        String result = setLength(out, in, pin.getBytes().length + 4);
        if (result.equals("LENGTH SUCCESS")) {
            List<Byte> setBTPinByteList;
            List<Byte> commandBytes = new ArrayList<Byte>();
            commandBytes.add((byte) START_BIT);
            commandBytes.add((byte) 1);
            commandBytes.add((byte) 4);
            commandBytes.add((byte) 1);
            byte[] data = pin.getBytes();
            int len = data.length;
            // The PIN length is sent as two bytes, MSB first, so it must fit in 0..65535. For
            // example 4 is sent as 0x00,0x04.
            byte[] dataLen = intTo2ByteArray(len);
            commandBytes.add(dataLen[0]);
            commandBytes.add(dataLen[1]);
            for (int i = 0; i < len; i++) {
                commandBytes.add(data[i]);
            }
            byte[] sendcheckSum = new byte[commandBytes.size()];
            // The checksum runs from SOH through the last data byte and leaves out STX, as in the
            // other commands.
            for (int i = 1, j = 0; i < commandBytes.size(); i++, j++) {
                sendcheckSum[j] = commandBytes.get(i);
            }
            byte check = checkSum(sendcheckSum);
            commandBytes.add(check);
            commandBytes.add((byte) STOP_BIT);
            setBTPinByteList = commandBytes;
            byte[] command = new byte[setBTPinByteList.size()];
            for (int i = 0; i < setBTPinByteList.size(); i++) {
                command[i] = setBTPinByteList.get(i);
            }
            try {
                out.write(command);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
            ackStatus = readAckByte(in);
            if (ackStatus.equals("A")) {
                btMessage = btDeviceErrorMessages(in);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return ackStatus;
            }
            return btMessage;
        } else if (result.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (result.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * Every command is preceded by this six-byte length frame: STX, the low three bytes of the
     * big-endian length, a checksum, ETX. The top byte is dropped from the frame but still XORed
     * into the checksum, so it only agrees with the sent bytes for lengths below 2^24. Example:
     * length 2 gives bytes 0,0,0,2, checksum 2, frame 13,0,0,2,2,10.
     */
    private String setLength(OutputStream out, InputStream in, int length) {
    	System.out.println("someData length : "+length);
        byte[] command;
        List<Byte> commandBytes = new ArrayList<Byte>();
        byte[] len;
        len = intTo4ByteArray(length);
        commandBytes.add((byte) START_BIT);    //STX
        commandBytes.add(len[1]);
        commandBytes.add(len[2]);
        commandBytes.add(len[3]);
        commandBytes.add(checkSum(len));  //check sum byte
        commandBytes.add((byte) STOP_BIT); // ETX
        command = new byte[commandBytes.size()];
        for (int i = 0; i < commandBytes.size(); i++) {
            command[i] = commandBytes.get(i);
        }
        System.out.println("First 6 bytes : "+Arrays.toString(command));
        try {
            out.write(command); // set length first 6 bytes
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "BROKEN PIPE ERROR";
        }
        // The reply to the length frame decides whether the caller goes on. The callers compare it
        // against "LENGTH SUCCESS", "LENGTH FAILED" and "BROKEN PIPE ERROR".
        String status = btSetLengthErrorMessages(in);
        Log.d("VISIONTEKBT", "STATUS : " + status);
        return status;
    }

    /**
     * Convert int to byte[] with the first byte being the most significant byte.
     * byte[0] = (byte)(int / 256^3);
     * byte[1] = (byte)(int / 256^2);
     * byte[2] = (byte)(int / 256^1);
     * byte[3] = (byte)(int / 256^0);
     */
    private static final byte[] intTo4ByteArray(int value) {
        // This uses an unsigned shift, so a negative value still gives its raw two's-complement
        // bytes.
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value};
    }

    /**
     * Convert int to byte[] with the length 2. The first byte is MSB (most significant byte),
     * the second byte is LSB (least significant byte).
     */
    private static final byte[] intTo2ByteArray(int value) {
        // Example: 300 gives {0x01, 0x2C}. Bits above the low 16 are discarded.
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /**
     * This is the XOR of all bytes. An empty array gives 0, and a byte appearing twice cancels
     * out. Example: {1,10} gives 11.
     */
    private static final byte checkSum(byte[] data) {
        byte checkSum = 0x00;
        int i = 0;
        int tmp = 0x00;
        for (i = 0; i < data.length; i++) {
            tmp = data[i];
            checkSum ^= (tmp);
        }
        return checkSum;
    }

    /**
     * Each byte is masked with 0xFF so a negative byte does not sign-extend into the result.
     * Example: {0x01,0xFF} gives 511, not -1.
     */
    private static final int byteArrayTo2Int(byte[] data) {
        int length = 0;
        int tmpByte = 0;
        tmpByte = data[0];
        length = (tmpByte & 0x000000FF) << 8;
        tmpByte = data[1];
        length |= tmpByte & 0x000000FF;
        return length;
    }

    /**
     * This masks the same way as the two-byte version, giving big-endian order. Example: {0,0,1,0}
     * gives 256.
     */
    private static int byteArrayTo4Int(byte[] data) {
        int i;
        i = data[0] << 24 & 0xff000000 | data[1] << 16 & 0xff0000 | data[2] << 8 & 0xff00 | data[3] << 0 & 0xff;
        return i;
    }

    @SuppressWarnings("unused")
    private static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Two digits per byte, so hexToString can read them back in pairs.
            hex.append(String.format("%02x", bytes[i]));
        }
        return hex.toString();
    }

    /**
     * Converts a string which represents list of ascii code points in hex format into string
     */
    @SuppressWarnings("unused")
    private static String hexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        // This reads pairs of hex digits. Example: "4142" gives "AB". A trailing odd digit is
        // ignored.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char)decimal);
        }
        return sb.toString();
    }

    @SuppressLint("SdCardPath")
    private String scaleImage(String imagePath, int imageWidth) {
        String pngImage = null;
        Bitmap imgScaling, image;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds. Both axes are scaled by imageWidth/imgWidth, so
        // the picture keeps its proportions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width, height;
        try {
            width = options.outWidth;
            height = options.outHeight;
            Log.d("VISIONTEKBT", "OPT WIDTH AND OPT HEIGHT : " + width + " " + height);
            Log.d("VISIONTEKBT", "IN IMAGE SCALING");
            image = BitmapFactory.decodeFile(imagePath);
            int imgWidth = image.getWidth();
            int imgHeight = image.getHeight();
            Log.d("VISIONTEKBT", "WIDTH AND HEIGHT : " + imgWidth + " " + imgHeight);
            Matrix matrix = new Matrix();
            matrix.postScale((float) imageWidth / imgWidth, (float) imageWidth / imgWidth);
            imgScaling = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight, matrix, true);
            // The result always goes to the same file name in external storage, so each call
            // overwrites the previous image.
            File pngFile = new File(Environment.getExternalStorageDirectory(), "scale_image.png");
            pngImage = pngFile.toString();
            FileOutputStream fos = new FileOutputStream(pngImage);
            imgScaling.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This returns null if decoding or writing throws, because the exception is only logged.
        return pngImage;
    }

    private String bmpConversion(String bmpImage) {
        Log.d("VISIONTEKBT", "IN BMP CONERSION");
        Bitmap bitmap = BitmapFactory.decodeFile(bmpImage);
        String imageName = "bmp_image";
        String bmpImagePath = new BitmapConvertor().convertBitmap(bitmap, imageName);
        return bmpImagePath;
    }

    /**
     * This reads replies until one is recognised. A 1- or 2-byte read is decoded. Any other
     * length ends the loop with "ERROR IN APP", or "BROKEN PIPE ERROR" for -1 at end of stream.
     * An unrecognised 1- or 2-byte reply leaves LOOP_FLAG set, so the loop blocks on the next
     * read.
     */
    private String btPrinterErrorMessages(InputStream in) {
        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN PRINTER : " + LOOP_FLAG);
        while (LOOP_FLAG) {
            try {
                int len = in.read(packetBytes);
                if (len == 1 || len == 2) {
                    byte[] data = new byte[len];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + len);
                    for (int i = 0; i < len; i++) {
                        data[i] = packetBytes[i];
                    }
                    if (len == 2) {
                        String temp_message = new String(data).toString();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + temp_message);
                        // NUL, newline, form feed and the replacement char that undecodable bytes
                        // produce are stripped before comparing, so a padded code still matches.
                        temp_message = temp_message.replaceAll("\0", "");
                        temp_message = temp_message.replaceAll("\n", "");
                        temp_message = temp_message.replaceAll("\f", "");
                        temp_message = temp_message.replaceAll("\ufffd", "");
                        temp_message = temp_message.trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + temp_message);
                        if (temp_message.equals("99")) {
                            BT_MESSAGE = "OPERATION SUCCESS";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("IO")) {
                            BT_MESSAGE = "INVALID-FONT-SELECTION";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("02")) {
                            BT_MESSAGE = "PRINTER OPEN ERROR";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("03")) {
                            BT_MESSAGE = "PAPER NOT PRESENT";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("04")) {
                            BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("05")) {
                            BT_MESSAGE = "PRINTER WRTITE TEXT ERROR";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("06")) {
                            BT_MESSAGE = "MAXIMUM LENGTH EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("07")) {
                            BT_MESSAGE = "FILE NOT FOUND";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("08")) {
                            BT_MESSAGE = "MAXIMUM BMP SIZE EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("09")) {
                            BT_MESSAGE = "PRINTER SELECT BMP ERROR";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("10")) {
                            BT_MESSAGE = "PRINTER BMP ERROR";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("11")) {
                            BT_MESSAGE = "PRINTER BMP STORE ERROR";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("12")) {
                            BT_MESSAGE = "LENGTH ERROR";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("13")) {
                            BT_MESSAGE = "LOW VOLTAGE";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("14")) {
                            BT_MESSAGE = "BMP FILE ERROR";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("15")) {
                            BT_MESSAGE = "NO DATA";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("16")) {
                            BT_MESSAGE = "PARAMETERS ERROR";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("17")) {
                            BT_MESSAGE = "NO RESPONSE";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("18")) {
                            BT_MESSAGE = "NOT SUPPORTED";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("29")) {
                            BT_MESSAGE = "NO LINES TO PRINT";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("30")) {
                            BT_MESSAGE = "MAX LINES EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("33")) {
                            BT_MESSAGE = "DATA INVALID FORMAT";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("DF")) {
                            BT_MESSAGE = "Discovery Failed";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("EF")) {
                            BT_MESSAGE = "Device-IDs Failed";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("CF")) {
                            BT_MESSAGE = "Capture Failed";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("IF")) {
                            BT_MESSAGE = "Device_Info_Failed";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("PF")) {
                            BT_MESSAGE = "Data_get_Failed";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("NS")) {
                            BT_MESSAGE = "Network_Setting_Updated";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("TS")) {
                            BT_MESSAGE = "Tethering_Success";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("TF")) {
                            BT_MESSAGE = "Tethering_Fail";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("FF")) {
                            BT_MESSAGE = "Zlog_Fail";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("LN")) {
                            BT_MESSAGE = "Innovatric_Licence not found.\nPlease generate licence file";
                            LOOP_FLAG = false;
                        } else if (temp_message.equals("SS")) {
                            // Response frame: the two bytes after the first one hold the payload length
                            String responseMessage = null;
                            byte[] dataLen = new byte[2];
                            int totalBytes = 0;
                            int j = 1;
                            int data_len = 0;
                            try {
                                while (true) {
                                    int btBytes = in.read(packetBytes);
                                    // The first chunk must hold the length at offsets 1 and 2, so
                                    // a shorter first read is topped up from the stream.
                                    while (j == 1 && btBytes > 0 && btBytes < 3) {
                                        int more = in.read(packetBytes, btBytes, packetBytes.length - btBytes);
                                        btBytes = more < 0 ? more : btBytes + more;
                                    }
                                    totalBytes += btBytes;
                                    byte[] validationArray = new byte[btBytes];
                                    int k = 0;
                                    while (k < btBytes) {
                                        validationArray[k] = packetBytes[k];
                                        k++;
                                    }
                                    // Only the first chunk carries the length, at offsets 1 and 2.
                                    if (j == 1) {
                                        int index = 0, c = 1;
                                        while (index < dataLen.length) {
                                            dataLen[index] = validationArray[c];
                                            index++;
                                            c++;
                                        }
                                        data_len = byteArrayTo2Int(dataLen);
                                        responseMessage = new String(validationArray).toString();
                                        j = 0;
                                    } else if (j != 1) {
                                        String tempMessage = new String(validationArray)
                                                .toString();
                                        responseMessage = responseMessage + tempMessage;
                                    }
                                    System.out.println("Total Bytes : " + totalBytes);
                                    if (totalBytes == data_len + 7) {
                                        BT_MESSAGE = responseMessage.substring(3,
                                                3 + data_len);
                                        // The extracted payload is also persisted before the loop
                                        // ends.
                                        writeToFile(BT_MESSAGE);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                BT_MESSAGE = "BROKEN PIPE ERROR";
                            }
                            // This is cleared even if the read loop threw, so an interrupted
                            // response ends the outer loop too, with "BROKEN PIPE ERROR".
                            LOOP_FLAG = false;
                        }
                    } else if (len == 1) {
                        String temp_message = new String(data).toString();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + temp_message);
                        temp_message = temp_message.replaceAll("\0", "");
                        temp_message = temp_message.replaceAll("\n", "");
                        temp_message = temp_message.replaceAll("\f", "");
                        temp_message = temp_message.replaceAll("\ufffd", "");
                        temp_message = temp_message.trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + temp_message);
                        // This tests the raw byte rather than the trimmed text, because stripping
                        // "\0" would leave an empty string that matches none of the codes.
                        if (data[0] == 0) {
                            BT_MESSAGE = "DIAGNOSE SUCCESS";
                            LOOP_FLAG = false;
                        } else {
                            if (temp_message.equals("2")) {
                                BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID";
                                LOOP_FLAG = false;
                            } else if (temp_message.equals("1")) {
                                BT_MESSAGE = "PAPER NOT PRESENT";
                                LOOP_FLAG = false;
                            } else if (temp_message.equals("3")) {
                                BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID AND PAPER NOT PRESENT";
                                LOOP_FLAG = false;
                            } else if (temp_message.equals("4")) {
                                BT_MESSAGE = "OVER TEMPARATURE";
                                LOOP_FLAG = false;
                            } else if (temp_message.equals("8")) {
                                BT_MESSAGE = "LOW BATTERY";
                                LOOP_FLAG = false;
                            } else if (temp_message.equals("N")) {
                                BT_MESSAGE = "RESEND THE DATA";
                                LOOP_FLAG = false;
                            }
                        }
                    }
                } else {
                    System.out.println("More Data");
                    BT_MESSAGE = len < 0 ? "BROKEN PIPE ERROR" : "ERROR IN APP";
                    LOOP_FLAG = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return BT_MESSAGE;
    }


	@SuppressLint("SdCardPath")
	private String btFingerPrintErrorMessages(InputStream fpInput) {
		LOOP_FLAG = true;
		Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT : " + LOOP_FLAG);
		byte[] availableBytes = null;

		while (LOOP_FLAG) {
			try {

				int result = fpInput.read(packetBytes);
				if (result == 1 || result == 2) {
					availableBytes = new byte[result];
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + result);

					for (int index = 0; index < result; index++) {

						byte byteValue = packetBytes[index];

						Log.d("VISIONTEKBT", "THE BYTE VALUE : " + byteValue);

						availableBytes[index] = byteValue;
					}
					if (result == 2) {
						String _97btAck = new String(availableBytes).toString();

						Log.d("VISIONTEKBT", "THE 97BT ACK : " + _97btAck);

						_97btAck = _97btAck.replaceAll("\u0000", "")
								.replaceAll("\n", "").replaceAll("\f", "")
								.replaceAll("\uFFFD", "").trim();

						Log.d("VISIONTEKBT", "THE 97BT ACK : " + _97btAck);

						if (_97btAck.equals("99")) {
							BT_MESSAGE = "OPERATION SUCCESS";
							LOOP_FLAG = false;

						} else if (_97btAck.equals("ES")) {
							// Intermediate acknowledgement: keep waiting.
						} else if (_97btAck.equals("GS")) {
							BT_MESSAGE = "GENERATION SUCCESS";
							LOOP_FLAG = false;
						} else if (_97btAck.equals("GF")) {
							BT_MESSAGE = "FUSED BUT GENERATION FAILED";
							LOOP_FLAG = false;
						} else if (_97btAck.equals("NF")) {
							BT_MESSAGE = "FUSE NOT DONE";
							LOOP_FLAG = false;
						} else if (_97btAck.equals("FF")) {
							BT_MESSAGE = "FUSE FAILED";
							LOOP_FLAG = false;
						} else if (_97btAck.equals("20")) {
							BT_MESSAGE = "FP INITIALIZATION FAILED";
							LOOP_FLAG = false;
						} else if (_97btAck.equals("21")) {
							BT_MESSAGE = "ENROLL FAILED";
							LOOP_FLAG = false;
						} else if (_97btAck.equals("22")) {
							BT_MESSAGE = "VERIFICATION FAILED";
							LOOP_FLAG = false;
						} else if (_97btAck.equals("23")) {
							BT_MESSAGE = "TEMPLATE NOT FOUND";
							LOOP_FLAG = false;
						}

					} else if (result == 1) {

						String _97btAck = new String(availableBytes).toString();

						Log.d("VISIONTEKBT", "THE 97BT ACK : " + _97btAck);

						_97btAck = _97btAck.replaceAll("\u0000", "")
								.replaceAll("\n", "").replaceAll("\f", "")
								.replaceAll("\uFFFD", "").trim();

						Log.d("VISIONTEKBT", "THE 97BT ACK : " + _97btAck);

						if (_97btAck.equals("N")) {
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
					}
				} else if (result == 600) {
					Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + result);
					availableBytes = new byte[result];
					for (int index = 0; index < result; index++) {
						byte byteValue = packetBytes[index];
						availableBytes[index] = byteValue;
						// Each form feed writes the file from what has come; the last one ends the
						// packet, so the file ends up whole.
						if (byteValue == 0x0C) {
							byte[] dataBytes = Arrays.copyOfRange(
									availableBytes,
									3,
									byteArrayTo2Int(new byte[] {
											availableBytes[1], availableBytes[2] }) + 3);

							System.out.println("Temp data : "
									+ new String(dataBytes).toString());

							FileOutputStream outputStream = null;
							try {
								outputStream = new FileOutputStream(
										enrollTemplateName);
								outputStream.write(dataBytes);
							} catch (FileNotFoundException e) {
								Log.d("VISIONTEKBT", "FILE NOT FOUND : " + e);
								return "FILE NOT FOUND";
							} catch (IOException e) {
								Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : "
										+ e);
								return "FILE WRITING FAILED";
							} finally {
								try {
									if (outputStream != null) {
										outputStream.close();
									}
								} catch (IOException e) {
									Log.d("VISIONTEKBT",
											"ERROR WHILE CHOOSING STREAM : "
													+ e);
								}
							}

						}
					}
					BT_MESSAGE = "ENROLL SUCCESS";
					LOOP_FLAG = false;
				} else {
					BT_MESSAGE = result < 0 ? "BROKEN PIPE ERROR" : "ERROR IN APP";
					LOOP_FLAG = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		}

		return BT_MESSAGE;
	}

	@SuppressLint("SdCardPath")
	private String getFingerRAWImage(InputStream fpInput,
			OutputStream fpOutput, File file) {
		/* Loop for getting {97BT} ACK for image sending start */
		byte[] availableBytes = null;
		String _97btAck = null;
		LOOP_FLAG = true;
		Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT BMP IMAGE : "
				+ LOOP_FLAG);

		while (LOOP_FLAG) {
			try {
				int result = fpInput.read(packetBytes);
				if (result == 1) {
					availableBytes = new byte[result];
					for (int index = 0; index < result; index++) {
						byte byteValue = packetBytes[index];
						availableBytes[index] = byteValue;
					}
					if (result == 1) {
						_97btAck = new String(availableBytes).toString();

						_97btAck = _97btAck.replaceAll("\u0000", "")
								.replaceAll("\n", "").replaceAll("\f", "")
								.replaceAll("\uFFFD", "").trim();

						if (_97btAck.equals("A")) {
							LOOP_FLAG = false;
						}
					}
				} else if (result < 0) {
					return "BROKEN PIPE ERROR";
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		}
		/* Loop for getting {97BT} ACK for image sending Ended */

		/* Loop for getting {97BT} ACK for Image getting start */
		String imageResult = null;
		if (_97btAck.equals("A")) {

			// -----------------------------------------------------------------------//
			/* if Image Request Acknowledge get from Applet */

			LOOP_FLAG = true;
			while (LOOP_FLAG) {
				try {
					int result = fpInput.read(packetBytes);
					if (result == 2) {
						availableBytes = new byte[result];
						for (int index = 0; index < result; index++) {
							byte byteValue = packetBytes[index];
							availableBytes[index] = byteValue;
						}
						if (result == 2) {
							_97btAck = new String(availableBytes).toString();

							_97btAck = _97btAck.replaceAll("\u0000", "")
									.replaceAll("\n", "").replaceAll("\f", "")
									.replaceAll("\uFFFD", "").trim();

							if (_97btAck.equals("99")) {
								imageResult = "RAW IMAGE OPERATION SUCCESS";
								LOOP_FLAG = false;
							} else if (_97btAck.equals("07")) {
								imageResult = "FILE NOT FOUND";
								LOOP_FLAG = false;
							} else if (_97btAck.equals("41")) {
								imageResult = "FILE CREATION FAILED";
								LOOP_FLAG = false;
							}
						}
					} else if (result < 0) {
						return "BROKEN PIPE ERROR";
					}
				} catch (IOException e) {
					e.printStackTrace();
					return "BROKEN PIPE ERROR";
				}
			}

			// -----------------------------------------------------------------------//
		}
		/* Loop for getting {97BT} ACK for Image getting end */

		/* received Acknowledge is equal */

		if (_97btAck.equals("99")) {

			LOOP_FLAG = true;

			/* Reading of Image Bytes, from the applet start */

			int amountRead = 0;

			byte[] IMAGECOLLECTION = new byte[4096];
			List<Byte> IMAGEDATAPACKET = new ArrayList<Byte>();

			List<Byte> IMAGEDATA = new ArrayList<Byte>();

			int blockCount = 0;
			while (blockCount < 24) {
				// -----------------------------------------------------------------------//
				LOOP_FLAG = true;
				while (LOOP_FLAG) {
					try {
						int fpBytesLength = fpInput.read(IMAGECOLLECTION);
						if (fpBytesLength > 0) {

							for (int i = 0; i < fpBytesLength; i++) {
								IMAGEDATAPACKET.add(IMAGECOLLECTION[i]);
							}
							amountRead += fpBytesLength;
						} else if (fpBytesLength < 0) {
							return "BROKEN PIPE ERROR";
						}
					} catch (IOException e) {
						e.printStackTrace();
						return "BROKEN PIPE ERROR";
					}
					if (amountRead >= 4096) {
						byte b[] = new byte[IMAGEDATAPACKET.size()];

						for (int i = 0; i < IMAGEDATAPACKET.size(); i++) {
							b[i] = IMAGEDATAPACKET.get(i);
						}
						int imageDataStart = 2;

						int imageDataEnd = 4094;

						byte[] IMAGEPROCESS = Arrays.copyOfRange(b,
								imageDataStart, imageDataEnd);

						if (blockCount == 0) {
							this.intImageLength = byteArrayTo4Int(new byte[] {
									0, b[2], b[3], b[4] });
						}

						for (int i = 0; i < IMAGEPROCESS.length; i++) {
							IMAGEDATA.add(IMAGEPROCESS[i]);
						}

						// -------------------------------------------------------//
						imageBlockAck[0] = 13;
						imageBlockAck[1] = 10;
						try {
							fpOutput.write(imageBlockAck);
							fpOutput.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
						IMAGEDATAPACKET.clear();
						// -------------------------------------------------------//
						LOOP_FLAG = false;
						amountRead = 0;
						blockCount++;

					}
				}
				// -----------------------------------------------------------------------//

			}

			byte[] IMAGEDATAARRAY = new byte[IMAGEDATA.size()];

			for (int i = 0; i < IMAGEDATA.size(); i++) {
				IMAGEDATAARRAY[i] = IMAGEDATA.get(i);
			}

			// Strip the padding beyond the announced image length
			IMAGEDATAARRAY = Arrays.copyOfRange(
					IMAGEDATAARRAY,
					3,
					IMAGEDATAARRAY.length
							- (98205 - this.intImageLength));

			/* Image Data received and File starts getting created here */

			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(file);
				outputStream.write(IMAGEDATAARRAY);
			} catch (FileNotFoundException e) {

				imageResult = "FILE NOT FOUND";
				Log.d("VISIONTEKBT", "FILE NOT FOUND : " + e);
			} catch (IOException e) {
				imageResult = "FILE WRITING FAILED";
				Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + e);
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					imageResult = "ERROR";
					Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + e);
				}
			}

			/* Reading of Image Bytes, from the applet end */
		}

		return imageResult;
	}

	@SuppressLint("SdCardPath")
	private String getFingerBMPImage(InputStream fpInput,
			OutputStream fpOutput, File file) {
		/* Loop for getting {97BT} ACK for image sending start */
		byte[] availableBytes = null;
		String _97btAck = null;
		LOOP_FLAG = true;
		Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT BMP IMAGE : "
				+ LOOP_FLAG);

		while (LOOP_FLAG) {
			try {
				int result = fpInput.read(packetBytes);
				if (result == 1) {
					availableBytes = new byte[result];
					for (int index = 0; index < result; index++) {
						byte byteValue = packetBytes[index];
						availableBytes[index] = byteValue;
					}
					if (result == 1) {
						_97btAck = new String(availableBytes).toString();

						_97btAck = _97btAck.replaceAll("\u0000", "")
								.replaceAll("\n", "").replaceAll("\f", "")
								.replaceAll("\uFFFD", "").trim();

						if (_97btAck.equals("A")) {
							LOOP_FLAG = false;
						}
					}
				} else if (result < 0) {
					return "BROKEN PIPE ERROR";
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		}
		/* Loop for getting {97BT} ACK for image sending Ended */

		/* Loop for getting {97BT} ACK for Image getting start */
		String imageResult = null;
		if (_97btAck.equals("A")) {

			// -----------------------------------------------------------------------//
			/* if Image Request Acknowledge get from Applet */

			LOOP_FLAG = true;
			while (LOOP_FLAG) {
				try {
					int result = fpInput.read(packetBytes);
					if (result == 2) {
						availableBytes = new byte[result];
						for (int index = 0; index < result; index++) {
							byte byteValue = packetBytes[index];
							availableBytes[index] = byteValue;
						}
						if (result == 2) {
							_97btAck = new String(availableBytes).toString();

							_97btAck = _97btAck.replaceAll("\u0000", "")
									.replaceAll("\n", "").replaceAll("\f", "")
									.replaceAll("\uFFFD", "").trim();

							if (_97btAck.equals("99")) {
								imageResult = "BMP IMAGE OPERATION SUCCESS";
								LOOP_FLAG = false;
							} else if (_97btAck.equals("07")) {
								imageResult = "FILE NOT FOUND";
								LOOP_FLAG = false;
							} else if (_97btAck.equals("41")) {
								imageResult = "FILE CREATION FAILED";
								LOOP_FLAG = false;
							}
						}
					} else if (result < 0) {
						return "BROKEN PIPE ERROR";
					}
				} catch (IOException e) {
					e.printStackTrace();
					return "BROKEN PIPE ERROR";
				}
			}

			// -----------------------------------------------------------------------//
		}
		/* Loop for getting {97BT} ACK for Image getting end */

		/* received Acknowledge is equal */

		if (_97btAck.equals("99")) {

			LOOP_FLAG = true;

			/* Reading of Image Bytes, from the applet start */

			int amountRead = 0;

			byte[] IMAGECOLLECTION = new byte[4096];
			List<Byte> IMAGEDATAPACKET = new ArrayList<Byte>();

			List<Byte> IMAGEDATA = new ArrayList<Byte>();

			int blockCount = 0;
			while (blockCount < 24) {
				// -----------------------------------------------------------------------//
				LOOP_FLAG = true;
				while (LOOP_FLAG) {
					try {
						int fpBytesLength = fpInput.read(IMAGECOLLECTION);
						if (fpBytesLength > 0) {

							for (int i = 0; i < fpBytesLength; i++) {
								IMAGEDATAPACKET.add(IMAGECOLLECTION[i]);
							}
							amountRead += fpBytesLength;
						} else if (fpBytesLength < 0) {
							return "BROKEN PIPE ERROR";
						}
					} catch (IOException e) {
						e.printStackTrace();
						return "BROKEN PIPE ERROR";
					}
					if (amountRead == 4096) {
						byte b[] = new byte[IMAGEDATAPACKET.size()];

						for (int i = 0; i < IMAGEDATAPACKET.size(); i++) {
							b[i] = IMAGEDATAPACKET.get(i);
						}
						int imageDataStart = 2;

						int imageDataEnd = 4094;

						byte[] IMAGEPROCESS = Arrays.copyOfRange(b,
								imageDataStart, imageDataEnd);

						if (blockCount == 0) {
							this.intImageLength = byteArrayTo4Int(new byte[] {
									0, b[2], b[3], b[4] });
						}

						for (int i = 0; i < IMAGEPROCESS.length; i++) {
							IMAGEDATA.add(IMAGEPROCESS[i]);
						}

						// -------------------------------------------------------//
						imageBlockAck[0] = 13;
						imageBlockAck[1] = 10;
						try {
							fpOutput.write(imageBlockAck);
							fpOutput.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
						IMAGEDATAPACKET.clear();
						// -------------------------------------------------------//
						LOOP_FLAG = false;
						amountRead = 0;
						blockCount++;

					}
				}
				// -----------------------------------------------------------------------//

			}

			byte[] IMAGEDATAARRAY = new byte[IMAGEDATA.size()];

			for (int i = 0; i < IMAGEDATA.size(); i++) {
				IMAGEDATAARRAY[i] = IMAGEDATA.get(i);
			}

			// Strip the padding beyond the announced image length
			IMAGEDATAARRAY = Arrays.copyOfRange(
					IMAGEDATAARRAY,
					3,
					IMAGEDATAARRAY.length
							- (98205 - this.intImageLength));

			/* Image Data received and File starts getting created here */

			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(file);
				outputStream.write(IMAGEDATAARRAY);
			} catch (FileNotFoundException e) {

				imageResult = "FILE NOT FOUND";
				Log.d("VISIONTEKBT", "FILE NOT FOUND : " + e);
			} catch (IOException e) {
				imageResult = "FILE WRITING FAILED";
				Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + e);
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					imageResult = "ERROR";
					Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + e);
				}
			}

			/* Reading of Image Bytes, from the applet end */
		}

		return imageResult;
	}


    /*
     * Fingerprint reply handling loop: reads acknowledgements and image data
     * from the Bluetooth input stream, reports results through the callback,
     * and saves images to files.
     */
    @SuppressLint("SdCardPath")
    private void btFingerPrintErrorCallbackMessages(final InputStream mInputStream, final OutputStream mOutputStream) {


        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT : " + LOOP_FLAG);
        // The worker owns the input stream while it runs. This method returns as soon as the
        // thread has started, so results arrive only through btCallback.
        workerThread = new Thread(new Runnable() {
            public void run() {
                int read = 0;
                // Each pass runs the read loop until something clears LOOP_FLAG, either a terminal
                // reply or a finished enrollment.
                for (int counting = 1; counting <= enrollScanCount; counting++) {
                    while (LOOP_FLAG) {
                        try {
                            // The size of the read selects the reply kind. One or two bytes are a
                            // short status code, exactly 600 bytes are a template packet, and any
                            // other count, including -1 at end of stream, stops the loop and is
                            // reported as a communication failure.
                            if ((read = mInputStream.read(packetBytes)) == 1 || read == 2) {
                                byte[] packets = new byte[read];
                                Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + read);

                                for (int counter = 0; counter < read; counter++) {
                                    byte buffer = packetBytes[counter];
                                    Log.d("VISIONTEKBT", "THE BYTE VALUE : " + buffer);
                                    packets[counter] = buffer;

                                }

                                // Two-byte replies are status codes. Some codes end the operation,
                                // while others ("ES" and the C1 to C7 finger prompts) only notify
                                // and keep reading.
                                if (read == 2) {
                                    String nativeBTMsg = new String(packets).toString();
                                    Log.d("VISIONTEKBT", "THE 97BT ACK : " + nativeBTMsg);
                                    /* Remove NUL, newline, form feed and replacement characters */
                                    String finalBTMessage = nativeBTMsg.replaceAll("\0", "").replaceAll("\n", "")
                                            .replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                                    Log.d("VISIONTEKBT", "THE 97BT ACK : " + finalBTMessage);
                                    // "99" ends the loop without any callback. Only BT_MESSAGE
                                    // records the success.
                                    if (finalBTMessage.equals("99")) {
                                        BT_MESSAGE = "OPERATION SUCCESS";
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("ES")) {
                                        // "ES" advances the enrollment counters but keeps reading.
                                        // The completion check near the end of the loop compares
                                        // the counters with enrollScanCount.
                                        enrollSuccessCount++;
                                        enrollFingerIndex++;
                                    } else if (finalBTMessage.equals("20")) {
                                        BT_MESSAGE = "FP INITIALIZATION FAILED";
                                        btCallback.onFingerPrintInitializationFailed(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("21")) {
                                        BT_MESSAGE = "ENROLL FAILED";
                                        btCallback.onEnrollFailed(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("22")) {
                                        BT_MESSAGE = "VERIFICATION FAILED";
                                        btCallback.onVerificationFailed(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("23")) {
                                        BT_MESSAGE = "TEMPLATE NOT FOUND";
                                        btCallback.onVerificationFailed(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("41")) {
                                        BT_MESSAGE = "TEMPLATE CONVERSION FAILED";
                                        btCallback.onTemplateConversionFailed(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("42")) {
                                        BT_MESSAGE = "INVALID TEMPLATE TYPE";
                                        btCallback.onInvalidTemplateType(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("43")) {
                                        BT_MESSAGE = "INVALID TIMEOUT";
                                        btCallback.onInvalidTimeout(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("44")) {
                                        BT_MESSAGE = "FP TIMEOUT";
                                        btCallback.onFingerPrintScannerTimeout(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                        // On a scanner timeout the counters are reset so the next
                                        // enrollment starts counting from zero.
                                        enrollSuccessCount = 0;
                                        enrollFingerIndex = 0;
                                    } else if (finalBTMessage.equals("45")) {
                                        BT_MESSAGE = "FP COMMUNICATION ERROR";
                                        btCallback.onInternalFingerPrintModuleCommunicationerror(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("46")) {
                                        BT_MESSAGE = "INVALID IMAGE TYPE";
                                        btCallback.onInvalidImageType(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("47")) {
                                        BT_MESSAGE = "NO OF TEMPLATES EXCEEDED";
                                        btCallback.onTemplateLimitExceeds(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("48")) {
                                        BT_MESSAGE = "VERIFICATION SUCCESS";
                                        btCallback.onVerificationSuccess(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    } else if (finalBTMessage.equals("C1")) {
                                        btCallback.onMoveFingerDown("MOVE FINGER DOWN");

                                    } else if (finalBTMessage.equals("C2")) {
                                        btCallback.onMoveFingerLeft("MOVE FINGER LEFT");

                                    } else if (finalBTMessage.equals("C3")) {
                                        btCallback.onMoveFingerRight("MOVE FINGER RIGHT");
                                    } else if (finalBTMessage.equals("C4")) {
                                        btCallback.onMoveFingerUP("MOVE FINGER UP");
                                    } else if (finalBTMessage.equals("C5")) {
                                        btCallback.onPutFinger("PUT FINGER");
                                    } else if (finalBTMessage.equals("C6")) {
                                        btCallback.onPressFingerHard("PRESS FINGER HARD");
                                    } else if (finalBTMessage.equals("C7")) {
                                        btCallback.onRemoveFinger("REMOVE FINGER");
                                    } else if (finalBTMessage.equals("51")) {
                                        btCallback.onSameFinger("SAME FINGER DETECTED");
                                    } else if (finalBTMessage.equals("52")) {
                                        btCallback.onInvalidData("INVALID DUPLICATE PARAMETERS");
                                    }
                                } else if (read == 1) {
                                    String nativeBTMsg = new String(packets).toString();
                                    Log.d("VISIONTEKBT", "THE 97BT ACK : " + nativeBTMsg);
                                    /* Remove NUL, newline, form feed and replacement characters */
                                    String finalBTMessage = nativeBTMsg.replaceAll("\0", "").replaceAll("\n", "")
                                            .replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                                    Log.d("VISIONTEKBT", "THE 97BT ACK : " + finalBTMessage);

                                    // "N" is the only single-byte code acted on. Every other
                                    // single byte is ignored, and the loop keeps reading.
                                    if (finalBTMessage.equals("N")) {
                                        BT_MESSAGE = "RESEND THE DATA";
                                        btCallback.onInvalidData(BT_MESSAGE);
                                        LOOP_FLAG = false;
                                    }
                                }
                                // Short replies are not acknowledged
                                continue;

                            } else if (read == 600) {
                                Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + read);
                                byte commandAcknowledgment = 0;

                                // Every byte is copied at its own index, so offsets inside the
                                // packet keep their positions.
                                byte[] templatePacket = new byte[read];

                                byte[] template = null;
                                for (int counter = 0; counter < read; counter++) {
                                    byte buffer = packetBytes[counter];

                                    templatePacket[counter] = buffer;
                                    // Each form feed takes the template from what has come; the
                                    // last one marks the end of the packet.
                                    if (buffer == 12) {

                                        // Byte 597 carries the command acknowledgement, and bytes
                                        // 1 and 2 carry the template length.
                                        commandAcknowledgment = templatePacket[597];
                                        byte[] templateLengthBytes = new byte[2];

                                        templateLengthBytes[0] = templatePacket[1];

                                        templateLengthBytes[1] = templatePacket[2];

                                        int templateLength = byteArrayTo2Int(templateLengthBytes);
                                        // The length is clamped so the copy never runs past the
                                        // packet. For example, a reported 1000 becomes 597 and the
                                        // copy covers bytes 3 to 600, while a negative value
                                        // becomes 0 and yields an empty template.
                                        templateLength = Math.max(0, Math.min(templateLength, templatePacket.length - 3));

                                        System.out.println("temp length : " + templateLength);
                                        // The template body starts at offset 3, after the byte at
                                        // 0 and the two length bytes.
                                        template = Arrays.copyOfRange(templatePacket, 3, templateLength + 3);
                                        System.out.println("before template received" + Arrays.toString(template));
                                    }


                                }

                                // The template is delivered first, then "REMOVE FINGER", then
                                // enroll success. The sleeps space these callbacks apart on the
                                // worker thread.
                                btCallback.onFingerTemplateRecieved(template, commandAcknowledgment);

                                BT_MESSAGE = "ENROLL SUCCESS : " + enrollFingerIndex;
                                btCallback.onRemoveFinger("REMOVE FINGER");
                                try {
                                    Thread.sleep(900);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                btCallback.onEnrollSuccess(BT_MESSAGE);
                                try {
                                    Thread.sleep(1100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                BT_MESSAGE = read < 0 ? "BROKEN PIPE ERROR" : "ERROR IN APP";
                                btCallback.onBTCommunicationFailed(BT_MESSAGE);
                                LOOP_FLAG = false;
                                continue;
                            }
                            try {
                                // The 600-byte template packet is acknowledged with CR LF before
                                // any image is requested or read.
                                byte[] ack = {(byte) 0x0d, (byte) 0x0a};
                                mOutputStream.write(ack);
                                mOutputStream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();

                                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");


                            }
                            // An image transfer follows the template only when imageTypeValue is 1
                            // or 2. Type 3 is handled by the block after this one.
                            if (imageTypeValue == RAW_IMAGE || imageTypeValue == BMP_IMAGE) {

                                Log.d("VISIONTEKBT", "image type is 1||2");

                                // A raw or BMP image arrives as 24 blocks of 4096 bytes. After CR
                                // LF is sent back for each block, the device moves on to the next
                                // one.
                                int NO_OF_RAW_IMAGE_PACKETS = 24;
                                int count = 0, imageDone = 1;
                                int offset = 0;
                                int ch = 0;
                                int buffer = 4096;
                                byte[] ImageTemp = new byte[4096];
                                List<Byte> btByte = new ArrayList<Byte>();
                                List<Byte> currentReceivedBytes = new ArrayList<Byte>();
                                while (count < NO_OF_RAW_IMAGE_PACKETS) {
                                    imageDone = 1;
                                    // A block counts as complete only when the bytes read since
                                    // the last block total exactly 4096 (buffer). Until then,
                                    // chunks keep piling up in btByte.
                                    while (imageDone != 0) {
                                        try {

                                            // An IOException or the end of the stream here is
                                            // passed to the outer catch, which reports it and
                                            // stops the worker.
                                            ch = mInputStream.read(ImageTemp);
                                            if (ch > 0) {
                                                for (int i = 0; i < ch; i++) {
                                                    btByte.add(ImageTemp[i]);
                                                }
                                                offset += ch;
                                            } else if (ch < 0) {
                                                throw new IOException("end of stream");
                                            }
                                        } catch (IOException ex) {
                                            ex.printStackTrace();
                                            throw ex;
                                        }
                                        if (offset == buffer) {
                                            byte[] tempBuffer = new byte[btByte.size()];
                                            for (int j = 0; j < btByte.size(); j++) {
                                                tempBuffer[j] = btByte.get(j);
                                            }
                                            // Two bytes are dropped at each end of every block,
                                            // which keeps 4092 of each 4096. Over 24 blocks that
                                            // collects 98208 bytes.
                                            byte[] newUpdatedBuffer = Arrays.copyOfRange(tempBuffer, 2, tempBuffer.length - 2);
                                            if (count == 0) {
                                                // Only the first block carries the image length, as
                                                // three bytes after the two-byte block header. A
                                                // zero high byte widens them to the four bytes
                                                // byteArrayTo4Int takes.
                                                byte[] testImageLength = new byte[4];
                                                testImageLength[0] = 0;
                                                testImageLength[1] = tempBuffer[2];
                                                testImageLength[2] = tempBuffer[3];
                                                testImageLength[3] = tempBuffer[4];
                                                intImageLength = byteArrayTo4Int(testImageLength);

                                            }

                                            for (int i = 0; i < newUpdatedBuffer.length; i++) {
                                                currentReceivedBytes.add(newUpdatedBuffer[i]);
                                            }

                                            // CR LF acknowledges each block. Without it the next
                                            // block would not be requested.
                                            enrollImageBlockAck[0] = (byte) 0x0d;
                                            enrollImageBlockAck[1] = (byte) 0x0a;
                                            try {
                                                mOutputStream.write(enrollImageBlockAck);
                                                mOutputStream.flush();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
                                            }

                                            offset = 0;

                                            imageDone = 0;


                                            // btByte is cleared so the next block starts empty.
                                            // currentReceivedBytes keeps the stripped data from
                                            // all blocks.
                                            btByte.clear();

                                            Log.d("VISIONTEKBT", "image type value : " + imageTypeValue);

                                            // This fires once per block, before any file is
                                            // written. It only reports that a file name is set.
                                            if (imageTypeValue == RAW_IMAGE && imageTypeFilename != null) {
                                                btCallback.onImageSaved("RAW IMAGE SAVED");
                                            } else if (imageTypeValue == BMP_IMAGE && imageTypeFilename != null) {
                                                btCallback.onImageSaved("BMP IMAGE SAVED");
                                            }

                                            count++;
                                        }
                                    }
                                }

                                byte[] tempbuffer = new byte[currentReceivedBytes.size()];
                                for (int j = 0; j < currentReceivedBytes.size(); j++) {
                                    tempbuffer[j] = currentReceivedBytes.get(j);
                                }
                                // Strip the trailing padding beyond the reported image length
                                int removePadding = 98205 - intImageLength;
                                // The clamp keeps the range valid. A length above 98205 makes
                                // removePadding negative, which keeps everything. A length past
                                // the other end pins imageEnd at 3, which yields an empty image.
                                int imageEnd = Math.max(3, Math.min(tempbuffer.length - removePadding, tempbuffer.length));
                                byte[] imageBuffers = Arrays.copyOfRange(tempbuffer, 3, imageEnd);
                                FileOutputStream fileOutputStream_raw_bmp = null;
                                try {
                                    switch (imageTypeValue) {
                                        case RAW_IMAGE:
                                            Calendar calendar = Calendar.getInstance();
                                            // The timestamp makes each file name unique per
                                            // second. Two images saved within the same second
                                            // share a name, and the second one overwrites the
                                            // first.
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
                                            String formattedDate = simpleDateFormat.format(calendar.getTime());
                                            if (imageTypeFilename != null) {
                                                // A RAW file gets no extension. A BMP file gets
                                                // ".bmp" appended after the timestamp.
                                                String imageNameFormat = imageTypeFilename.toString() + '-' + formattedDate;
                                                fileOutputStream_raw_bmp = new FileOutputStream(new File(imageNameFormat));
                                                fileOutputStream_raw_bmp.write(imageBuffers);
                                                btCallback.onRAWImageRecieved(imageBuffers);
                                            } else {
                                                // The image is still delivered when no file name is
                                                // set. It is just not written to disk.
                                                btCallback.onRAWImageRecieved(imageBuffers);
                                            }

                                            break;
                                        case BMP_IMAGE:
                                            Calendar calendar1 = Calendar.getInstance();
                                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
                                            String formattedDate1 = simpleDateFormat1.format(calendar1.getTime());
                                            if (imageTypeFilename != null) {
                                                String imageNameFormat = imageTypeFilename.toString() + '-' + formattedDate1 + ".bmp";
                                                fileOutputStream_raw_bmp = new FileOutputStream(new File(imageNameFormat));
                                                fileOutputStream_raw_bmp.write(imageBuffers);
                                                btCallback.onBMPImageRecieved(imageBuffers,imageNameFormat);
                                            } else {
                                                btCallback.onBMPImageRecieved(imageBuffers, "");
                                            }
                                            break;
                                    }
                                } catch (FileNotFoundException ex) {
                                    Log.d("VISIONTEKBT", "FILE NOT FOUND : " + ex);
                                    btCallback.onImageFileNotFound("FILE NOT FOUND");
                                    // A file that cannot be created ends the whole loop. Other
                                    // write errors are reported, and reading continues.
                                    LOOP_FLAG = false;
                                } catch (IOException ex) {
                                    Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + ex);
                                    btCallback.onImageFileNotFound("FILE WRITING FAILED");
                                } finally {

                                    // The stream is closed on every path, including after a failed
                                    // write.
                                    if (fileOutputStream_raw_bmp != null) {
                                        try {
                                            fileOutputStream_raw_bmp.close();
                                        } catch (IOException ex) {
                                            Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + ex);
                                        }
                                    }
                                }

                            }
                            FileOutputStream fileOutputStream_wsq = null;
                            // A WSQ image arrives as 3 blocks of 4096 bytes. Each block is framed,
                            // acknowledged and stripped the same way as RAW and BMP blocks.
                            if (imageTypeValue == WSQ_IMAGE) {

                                int NO_OF_RAW_IMAGE_PACKETS = 3;
                                int count = 0, imageDone = 1;
                                int offset = 0;
                                int ch = 0;

                                int buffer = 4096;

                                byte[] ImageTemp = new byte[4096];
                                List<Byte> btByte = new ArrayList<Byte>();
                                List<Byte> currentReceivedBytes = new ArrayList<Byte>();
                                while (count < NO_OF_RAW_IMAGE_PACKETS) {
                                    imageDone = 1;
                                    while (imageDone != 0) {
                                        try {
                                            ch = mInputStream.read(ImageTemp);
                                            if (ch > 0) {
                                                for (int i = 0; i < ch; i++) {
                                                    btByte.add(ImageTemp[i]);
                                                }
                                                offset += ch;
                                            } else if (ch < 0) {
                                                throw new IOException("end of stream");
                                            }
                                        } catch (IOException ex) {
                                            ex.printStackTrace();
                                            throw ex;
                                        }
                                        if (offset == buffer) {

                                            byte[] tempBuffer = new byte[btByte.size()];
                                            for (int j = 0; j < btByte.size(); j++) {
                                                tempBuffer[j] = btByte.get(j);
                                            }
                                            // Three blocks of 4092 stripped bytes give 12276 bytes
                                            // in total.
                                            byte[] newUpdatedBuffer = Arrays.copyOfRange(tempBuffer, 2, tempBuffer.length - 2);

                                            if (count == 0) {
                                                byte[] testImageLength = new byte[4];
                                                testImageLength[0] = 0;
                                                testImageLength[1] = tempBuffer[2];
                                                testImageLength[2] = tempBuffer[3];
                                                testImageLength[3] = tempBuffer[4];
                                                intImageLength = byteArrayTo4Int(testImageLength);

                                            }

                                            for (int i = 0; i < newUpdatedBuffer.length; i++) {
                                                currentReceivedBytes.add(newUpdatedBuffer[i]);
                                            }

                                            enrollImageBlockAck[0] = (byte) 0x0d;
                                            enrollImageBlockAck[1] = (byte) 0x0a;
                                            try {
                                                mOutputStream.write(enrollImageBlockAck);
                                                mOutputStream.flush();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");

                                            }

                                            offset = 0;

                                            imageDone = 0;


                                            btByte.clear();

                                            if (imageTypeValue == RAW_IMAGE && imageTypeFilename != null) {
                                                btCallback.onImageSaved("RAW IMAGE SAVED");
                                            } else if (imageTypeValue == BMP_IMAGE && imageTypeFilename != null) {
                                                btCallback.onImageSaved("BMP IMAGE SAVED");
                                            } else if (imageTypeValue == WSQ_IMAGE && imageTypeFilename != null) {
                                                btCallback.onImageSaved("WSQ IMAGE SAVED");
                                            }

                                            count++;
                                        }
                                    }
                                }

                                byte[] tempbuffer = new byte[currentReceivedBytes.size()];
                                for (int j = 0; j < currentReceivedBytes.size(); j++) {
                                    tempbuffer[j] = currentReceivedBytes.get(j);
                                }

                                // Strip the trailing padding beyond the reported image length
                                int removePadding = 12273 - intImageLength;
                                // As in the RAW and BMP path, the clamp keeps 3 to imageEnd inside
                                // the buffer for any reported length.
                                int imageEnd = Math.max(3, Math.min(tempbuffer.length - removePadding, tempbuffer.length));
                                byte[] imageBuffers = Arrays.copyOfRange(tempbuffer, 3, imageEnd);

                                try {
                                    // Only case 3 can run here, because this block is entered only
                                    // when imageTypeValue is 3.
                                    switch (imageTypeValue) {
                                        case RAW_IMAGE:
                                            Calendar calendar = Calendar.getInstance();
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
                                            String formattedDate = simpleDateFormat.format(calendar.getTime());
                                            if (imageTypeFilename != null) {
                                                String imageNameFormat = imageTypeFilename.toString() + '-' + formattedDate;
                                                fileOutputStream_wsq = new FileOutputStream(new File(imageNameFormat));
                                                fileOutputStream_wsq.write(imageBuffers);
                                                btCallback.onRAWImageRecieved(imageBuffers);
                                            } else {
                                                btCallback.onRAWImageRecieved(imageBuffers);
                                            }

                                            break;
                                        case BMP_IMAGE:
                                            Calendar calendar1 = Calendar.getInstance();
                                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
                                            String formattedDate1 = simpleDateFormat1.format(calendar1.getTime());
                                            if (imageTypeFilename != null) {
                                                String imageNameFormat = imageTypeFilename.toString() + '-' + formattedDate1 + ".bmp";
                                                fileOutputStream_wsq = new FileOutputStream(new File(imageNameFormat));
                                                fileOutputStream_wsq.write(imageBuffers);
                                                btCallback.onBMPImageRecieved(imageBuffers,imageNameFormat);
                                            } else {
                                                btCallback.onBMPImageRecieved(imageBuffers,"");
                                            }
                                            break;
                                        case WSQ_IMAGE:
                                            Calendar calendar2 = Calendar.getInstance();
                                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss");
                                            String formattedDate2 = simpleDateFormat2.format(calendar2.getTime());
                                            if (imageTypeFilename != null) {
                                                // WSQ file names get a ".wsq" suffix after the
                                                // timestamp.
                                                String imageNameFormat = imageTypeFilename.toString() + '-' + formattedDate2 + ".wsq";
                                                fileOutputStream_wsq = new FileOutputStream(new File(imageNameFormat));
                                                fileOutputStream_wsq.write(imageBuffers);
                                                btCallback.onWSQImageRecieved(imageBuffers);
                                            } else {
                                                btCallback.onWSQImageRecieved(imageBuffers);
                                            }
                                            break;
                                    }
                                } catch (FileNotFoundException ex) {
                                    Log.d("VISIONTEKBT", "FILE NOT FOUND : " + ex);
                                    btCallback.onImageFileNotFound("FILE NOT FOUND");
                                    LOOP_FLAG = false;
                                } catch (IOException ex) {
                                    Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + ex);
                                    btCallback.onImageFileNotFound("FILE WRITING FAILED");
                                } finally {

                                    if (fileOutputStream_wsq != null) {
                                        try {
                                            fileOutputStream_wsq.close();
                                        } catch (IOException ex) {
                                            Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + ex);
                                        }
                                    }
                                }

                            }
                            // Enrollment finishes once the "ES" replies reach enrollScanCount. The
                            // counters are then reset for the next enrollment.
                            if (enrollSuccessCount == enrollScanCount) {
                                LOOP_FLAG = false;
                                enrollSuccessCount = 0;
                                enrollFingerIndex = 0;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            BT_MESSAGE = "BROKEN PIPE ERROR";
                            btCallback.onBTCommunicationFailed(BT_MESSAGE);
                            LOOP_FLAG = false;
                        }
                    }
                }
            }
        });
        workerThread.start();


    }


    /**
     * Reads smart card reader replies into the shared packetBytes buffer until one ends the loop.
     * Each read is classed only by how many bytes it returned, so a reply must arrive in one read.
     * A 2 byte ASCII code that is not listed leaves LOOP_FLAG set and waits for the next read. Any
     * other count stops the loop with "ERROR IN APP", or "BROKEN PIPE ERROR" for -1 at end of
     * stream.
     */
    private String  btIfdErrorMessages(InputStream inputStream){

        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN IFD : "+LOOP_FLAG);
        while (LOOP_FLAG)
        {
            try
            {
                // Blocks until the stream yields data, and returns at most PACKETBYTES_LENGTH
                // bytes.
                int bytesAvailable = inputStream.read(packetBytes);
                if(bytesAvailable==1 || bytesAvailable==2 ){
                    byte[] packetByte = new byte[bytesAvailable];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    for (int i = 0; i < bytesAvailable; i++) {
                        packetByte[i] = packetBytes[i];
                        byte b = packetBytes[i];
                        Log.d("VISIONTEKBT", "THE BYTE VALUE : "+b);
                    }

                    if (bytesAvailable == 2) {

                        String txtOper = new String(packetByte).toString();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                        // Strips NUL, newline, form feed and the U+FFFD replacement character that
                        // the default charset yields for bytes it cannot decode, so only the
                        // printable code is compared.
                        txtOper = txtOper.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                        // "99" keeps the loop running, because the card response follows in a
                        // later read. It also clears ATR_FLAG, so the later ATR branch is not
                        // taken after this acknowledgement.
                        if (txtOper.equals("99")) {
                            BT_MESSAGE = "OPERATION SUCCESS";
                            ATR_FLAG = false;
                        }else if (txtOper.equals("06")){
                            BT_MESSAGE = "MAXIMUM LENGTH EXCEEDED";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("12")){
                            BT_MESSAGE = "LENGTH ERROR";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("24")){
                            BT_MESSAGE = "SCR OPEN ERROR";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("25")){
                            BT_MESSAGE = "CARD SELECTION FAILED";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("26")){
                            BT_MESSAGE = "CARD NOT PRESENT";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("27")){
                            BT_MESSAGE = "IFD POWER UP FAILED";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("28")){
                            BT_MESSAGE = "OPERATION FAILED";
                            LOOP_FLAG = false;
                        }

                    }else if (bytesAvailable==1){
                        String txtOper = new String(packetByte).toString();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                        txtOper = txtOper.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);

                        // A single "N" is a request to resend and ends the wait. Any other single
                        // byte keeps waiting.
                        if (txtOper.equals("N")) {
                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;

                        }
                    }

                }else

                if(bytesAvailable==300){
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    byte[] atrBytes = null;
                    int size = bytesAvailable;
                    atrBytes = new byte[size];
                    for (int i = 0; i < size; i++) {
                        atrBytes[i] = packetBytes[i];
                    }

                    // bytes 1..2 hold the payload length, the payload starts at byte 3
                    int ccidLength = byteArrayTo2Int(new byte[] { atrBytes[1], atrBytes[2] });
                    // The check stops the copy below from running past the 300 bytes. With size
                    // 300 the payload can be at most 297 bytes. A longer length ends the loop
                    // without changing BT_MESSAGE.
                    if (ccidLength < 0 || ccidLength > size - 3) {
                        Log.d("VISIONTEKBT", "THE PAYLOAD LENGTH : "+ccidLength);
                        LOOP_FLAG = false;
                        continue;
                    }

                    byte[] ccidBytes = new byte[ccidLength];
                    for (int i = 3,j=0; i < ccidLength+3; i++,j++) {
                        ccidBytes[j] = atrBytes[i];
                    }

                    if(ccidBytes.length > 0){
                        // Every non-empty payload is passed to the callback before its status is
                        // decoded, so ifdCallback must be set before this method runs. The ATR
                        // branch below passes the same bytes a second time.
                        ifdCallback.onIFDATRResponce(ccidBytes);

                        // A 2 byte payload is only a status word. A status word that is not listed
                        // keeps the loop waiting.
                        if (ccidBytes.length == 2){

                            if (ccidBytes[0] == (byte) 0x90 && ccidBytes[1] == (byte) 0x00){
                                BT_MESSAGE = "OPERATION SUCCESS";
                                LOOP_FLAG = false;
                            }else if (ccidBytes[0] == (byte) 0x69 && ccidBytes[1] == (byte) 0x85){
                                BT_MESSAGE = "NO RECORDS FOUND";
                                LOOP_FLAG = false;
                            }else if (ccidBytes[0] == (byte) 0x6A && ccidBytes[1] == (byte) 0x86){
                                BT_MESSAGE = "0 NO RECORD NOT FOUND";
                                LOOP_FLAG = false;
                            }

                        }else if (ccidLength ==4){
                            if (ccidBytes[ccidLength-2] == (byte) 0x90 && ccidBytes[ccidLength-1] == (byte) 0x00){
                                int recordCount = byteArrayTo2Int(new byte[]{ccidBytes[0], ccidBytes[1]});
                                BT_MESSAGE = "Number of Records : "+ Integer.toString(recordCount);
                                LOOP_FLAG = false;
                            }

                        }else if (ccidBytes.length >4){

                            List<Byte> nonFFList = new ArrayList<>();

                            // The last two bytes are the status word, and 90 00 means success.
                            if (ccidBytes[ccidLength-2] == (byte) 0x90 && ccidBytes[ccidLength-1] == (byte) 0x00){

                                // drop the 0xFF filler bytes from the read data
                                for (int i = 0; i < ccidLength; i++) {
                                    if (ccidBytes[i] != (byte) 0xFF ) {
                                        nonFFList.add(Byte.valueOf(ccidBytes[i]));
                                    }
                                }

                                byte[] recData = new byte[nonFFList.size()-2];
                                // The copy stops two entries short, so the trailing 90 00 is not
                                // put into the text.
                                for (int i = 0; i < nonFFList.size()-2; i++) {
                                    recData[i] = nonFFList.get(i);
                                }

                                BT_MESSAGE = "Record Data : "+ new String(recData).toString();
                                LOOP_FLAG = false;

                            }else if (ccidBytes[ccidLength-2] == (byte) 0xC0 && ccidBytes[ccidLength-1] == (byte) 0x21){

                                BT_MESSAGE = "CARD NOT PRESENT";
                                LOOP_FLAG = false;

                            }  else if(ATR_FLAG) {
                                /*Checking for the ATR Responce success case*/
                                if (atrResponceCheck.equals("ATR RESPONCE SUCCESS")){
                                    BT_MESSAGE = "OPERATION SUCCESS";
                                    ifdCallback.onIFDATRResponce(ccidBytes);
                                    ATR_FLAG = false;
                                    LOOP_FLAG =false;
                                }else {
                                    LOOP_FLAG =false;
                                }
                            }else {
                            /*No other case, so the loop flag is made false to break the loop*/
                                LOOP_FLAG =false;
                            }

                        }

                    }

                }else {
                    BT_MESSAGE = bytesAvailable < 0 ? "BROKEN PIPE ERROR" : "ERROR IN APP";
                    LOOP_FLAG = false;
                }

            }catch (IOException e)
            {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

        }

        return BT_MESSAGE;
    }


    /**
     * Same read loop as the IFD reader, for RFID replies. "39" has no action and keeps waiting. A
     * 16 or 32 byte read is taken as data and always ends the loop.
     */
    private String  btRfidErrorMessages(InputStream inputStream){



        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING : "+LOOP_FLAG);
        while (LOOP_FLAG)
        {
            try
            {
                int bytesAvailable = inputStream.read(packetBytes);
                if(bytesAvailable==1 ||  bytesAvailable==2 ){
                    byte[] packetByte = new byte[bytesAvailable];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    for (int i = 0; i < bytesAvailable; i++) {
                        packetByte[i] = packetBytes[i];
                        byte b = packetBytes[i];
                        Log.d("VISIONTEKBT", "THE BYTE VALUE : "+b);
                    }

                    if (bytesAvailable == 2) {
                        String txtOper = new String(packetByte).toString();
                        Log.d("VISIONTEKBT", "THE RFID ACK : "+txtOper);
                        txtOper = txtOper.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                        Log.d("VISIONTEKBT", "THE RFID ACK : "+txtOper);
                        if (txtOper.equals("34")) {
                            BT_MESSAGE = "TAMA OPEN ERROR";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("35")){
                            BT_MESSAGE = "TAMA AUTH FAILED";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("36")){
                            BT_MESSAGE = "TAMA WRITE FAILED";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("37")){
                            BT_MESSAGE = "TAMA READ FAILED";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("38")){
                            BT_MESSAGE = "TAMA TARGET NOT FOUND";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("39")){

                        }else if (txtOper.equals("40")){
                            BT_MESSAGE = "TAMA WRITE SUCCESS";
                            LOOP_FLAG = false;
                        }


                    } else if (bytesAvailable==1){
                        String txtOper = new String(packetByte).toString();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                        txtOper = txtOper.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                        if (txtOper.equals("N")) {
                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;
                        }

                    }


                }else if(bytesAvailable==32 ){
                    byte[] packetByte = new byte[bytesAvailable];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    for (int i = 0; i < bytesAvailable; i++) {
                        packetByte[i] = packetBytes[i];
                    }
                    // The bytes go to hex and then back through hexToString to build the displayed
                    // text.
                    String hexData = DraviVioBT.toHexString(packetByte);
                    String rfidData = hexToString( hexData);
                    BT_MESSAGE = "RFID DATA : "+rfidData;
                    LOOP_FLAG = false;

                }else if(bytesAvailable==16 ){
                    byte[] packetByte = new byte[bytesAvailable];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    for (int i = 0; i < bytesAvailable; i++) {
                        packetByte[i] = packetBytes[i];
                    }
                    String hexData = DraviVioBT.toHexString(packetByte);
                    String rfidData = hexToString( hexData);
                    BT_MESSAGE = "RFID DATA : "+rfidData;
                    LOOP_FLAG = false;

                }else {
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    BT_MESSAGE = bytesAvailable < 0 ? "BROKEN PIPE ERROR" : "ERROR IN APP";
                    LOOP_FLAG = false;
                }

            }catch (IOException e)
            {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

        }

        return BT_MESSAGE;
    }

    /**
     * Same read loop, for device commands. "19" keeps waiting. The second "IO" test can never
     * match, because the first "IO" branch always wins.
     */
    private String  btDeviceErrorMessages(InputStream inputStream){

        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN DEVICE : "+LOOP_FLAG);
        while (LOOP_FLAG)
        {
            try
            {
                int bytesAvailable = inputStream.read(packetBytes);
                if(bytesAvailable==1 || bytesAvailable==2 ){
                    byte[] packetByte = new byte[bytesAvailable];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    for (int i = 0; i < bytesAvailable; i++) {
                        packetByte[i] = packetBytes[i];
                        byte b = packetBytes[i];
                        Log.d("VISIONTEKBT", "THE BYTE VALUE : "+b);
                    }

                     if (bytesAvailable == 1){
                        String txtOper = new String(packetByte).toString();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                        txtOper = txtOper.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                         if (txtOper.equals("N")) {
                             BT_MESSAGE = "RESEND THE DATA";
                             LOOP_FLAG = false;
                         }

                    }else if (bytesAvailable == 2){

                         String txtOper = new String(packetByte).toString();
                         Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                         txtOper = txtOper.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                         Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);

                         if (txtOper.equals("99")) {
                             BT_MESSAGE = "OPERATION SUCCESS";
                             LOOP_FLAG = false;
                         }else if (txtOper.equals("19")){

                         }else if (txtOper.equals("31")){
                             BT_MESSAGE = "APP LOAD FAIL";
                             LOOP_FLAG = false;
                         }else if (txtOper.equals("32")){
                             BT_MESSAGE = "USB NOT FOUND";
                             LOOP_FLAG = false;
                         }else if(txtOper.equals("RS")){
                             BT_MESSAGE = "REBOOT SUCCESS";
                             LOOP_FLAG = false;
                         }else if(txtOper.equals("IO")){
                             BT_MESSAGE = "REBOOT FAILED";
                             LOOP_FLAG = false;
                         }else if(txtOper.equals("PS")){
                             BT_MESSAGE = "POWER-OFF-SUCCESS";
                             LOOP_FLAG = false;
                         }else if(txtOper.equals("IO")){
                             BT_MESSAGE = "POWER-OFF-FAILED";
                             LOOP_FLAG = false;
                         }
                     }


                }else

                if(bytesAvailable==325){
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    byte[] versionBytes = null;
                    int size = bytesAvailable;
                    versionBytes = new byte[size];
                    for (int i = 0; i < size; i++) {
                        versionBytes[i] = packetBytes[i];
                    }

                    // NULs become spaces, then double spaces are removed, so padded fields shrink
                    // to their text.
                    String uBootVersion = new String(Arrays.copyOfRange(versionBytes, 0, 60)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "U-Boot Version : "+uBootVersion);
                    String kernelVersion = new String(Arrays.copyOfRange(versionBytes, 60, 110)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "Kernel Version : "+kernelVersion);
                    String rootfsVersion = new String(Arrays.copyOfRange(versionBytes, 110, 210)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "Rootfs Version : "+rootfsVersion);
                    String pinpadId = new String(Arrays.copyOfRange(versionBytes, 210, 225)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "Pinpad ID : "+pinpadId);
                    String appVersion = new String(Arrays.copyOfRange(versionBytes, 225, 325)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "App Version : "+appVersion);

                    String deviceInfo = "U-Boot Version:  "+uBootVersion+"\n\nKernel Version:  "+kernelVersion+"\n\nRootfs Version:  "+rootfsVersion
                            +"\n\nApp Version:  "+appVersion+"\n\nDevice ID:  "+pinpadId;


                    LOOP_FLAG = false;

                    return deviceInfo;

                }else {
                    BT_MESSAGE = bytesAvailable < 0 ? "BROKEN PIPE ERROR" : "ERROR IN APP";
                    LOOP_FLAG = false;
                }

            }catch (IOException e)
            {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

        }

        return BT_MESSAGE;
    }

    /**
     * Waits for the 2 byte reply to a length or font setting: LS, LF or IF, or a single N. Other
     * codes keep waiting, and other read sizes end the loop.
     */
    private String  btSetLengthErrorMessages(InputStream inputStream) {




        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN LENGTH SET : "+LOOP_FLAG);
        while (LOOP_FLAG)
        {
            try
            {
                int bytesAvailable = inputStream.read(packetBytes);
                if(bytesAvailable==1 || bytesAvailable==2 ){
                    byte[] packetByte = new byte[bytesAvailable];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    for (int i = 0; i < bytesAvailable; i++) {
                        packetByte[i] = packetBytes[i];
                        byte b = packetBytes[i];
                        Log.d("VISIONTEKBT", "THE BYTE VALUE : "+b);
                    }

                    if (bytesAvailable == 2) {

                        String txtOper = new String(packetByte).toString();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                        txtOper = txtOper.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);

                        if (txtOper.equals("LS")) {
                            BT_MESSAGE = "LENGTH SUCCESS";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("LF")){
                            BT_MESSAGE = "LENGTH FAILED";
                            LOOP_FLAG = false;
                        }else if (txtOper.equals("IF")){
                            BT_MESSAGE = "INVALID FONT";
                            LOOP_FLAG = false;
                        }

                    }else if (bytesAvailable==1){
                        String txtOper = new String(packetByte).toString();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);
                        txtOper = txtOper.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : "+txtOper);

                        if (txtOper.equals("N")) {
                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;

                        }
                    }

                }else {
                    BT_MESSAGE = bytesAvailable < 0 ? "BROKEN PIPE ERROR" : "ERROR IN APP";
                    LOOP_FLAG = false;
                }

            }catch (IOException e)
            {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

        }

        return BT_MESSAGE;

    }

    /**
     * Returns the first 1 or 2 byte reply with NULs and spaces removed. Reads of any other size
     * are ignored and the loop keeps reading, so this can block for as long as the device sends
     * nothing of that size. The end of the stream, or any exception, not only IOException,
     * returns "BROKEN PIPE ERROR". Callers return a reply other than "A" or "N" as it is.
     */
    private String  readAckByte(InputStream inputStream) {

        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN READ ACK BYTE : "+LOOP_FLAG);
        while (LOOP_FLAG)
        {
            try
            {
                int bytesAvailable = inputStream.read(packetBytes);
                Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                if(bytesAvailable==1){
                    byte[] packetByte = new byte[bytesAvailable];
                    for (int i = 0; i < bytesAvailable; i++) {
                        packetByte[i] = packetBytes[i];
                    }

                    operationAck = (new String(packetByte).toString().replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim());

                    operationAck = operationAck.replace('\0', ' ').trim();
                    operationAck =  operationAck.replaceAll(" ","").trim();
                    Log.d("VISIONTEKBT", "CHECKSUM CHECKING : "+operationAck);
                    LOOP_FLAG = false;

                }else if(bytesAvailable==2){
                    byte[] packetByte = new byte[bytesAvailable];
                    for (int i = 0; i < bytesAvailable; i++) {
                        packetByte[i] = packetBytes[i];
                    }

                    operationAck = (new String(packetByte).toString().replaceAll("\n", "").replaceAll("\f", "").replaceAll("\ufffd", "").trim());

                    operationAck = operationAck.replace('\0', ' ').trim();
                    operationAck =  operationAck.replaceAll(" ","").trim();
                    Log.d("VISIONTEKBT", "CHECKSUM CHECKING : "+operationAck);
                    LOOP_FLAG = false;
                }else if(bytesAvailable==-1){
                    return "BROKEN PIPE ERROR";
                }

            }catch (Exception e)
            {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

        }

        return operationAck;

    }

    /**
     * Polls until the buffer is full or the deadline passes, and returns the number of bytes
     * stored. It reads only what available() reports, so it does not block on read. With b of 10
     * bytes and 4 available, the first pass stores 4 and the next passes add more as data arrives.
     * It spins without sleeping. A read result of -1 stops early.
     */
    public static int readInputStreamWithTimeout(InputStream is, byte[] b, int timeoutMillis)
            throws IOException {
        int bufferOffset = 0;
        long maxTimeMillis = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            boolean flag1 = System.currentTimeMillis() < maxTimeMillis;
            if (!flag1) break;
            boolean flag2 = bufferOffset < b.length;
            if (!flag2) break;
            System.out.println("FLAG VALUE 1: "+flag1);
            System.out.println("FLAG VALUE 2: "+flag2);
            System.out.println("Last looop");
            // readLength can be 0, and then read returns 0 and the loop polls again.
            int readLength = java.lang.Math.min(is.available(),b.length-bufferOffset);
            System.out.println("readlength : "+readLength);
            int readResult = is.read(b, bufferOffset,readLength );
            System.out.println("readresult : "+readResult);
            if (readResult == -1) break;
            bufferOffset += readResult;
            System.out.println("bufferoffcet : "+bufferOffset);
        }
        System.out.println("bufferoffcet : "+bufferOffset);
        return bufferOffset;
    }



    /*Storing the data in the text file*/
    public void writeToFile(String data){
        // "fp_Data" folder on the external storage
        final String dirPath =
                Environment.getExternalStorageDirectory() + File.separator + "fp_Data";
        final File path = new File(dirPath);

        path.mkdirs();

        final File file = new File(path, "data.txt");

        try
        {
            file.createNewFile();
            // fOut is closed on every path, also when a write fails.
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                myOutWriter.append(data);

                // Closing the writer flushes its buffer into fOut before fOut itself is flushed
                // and closed.
                myOutWriter.close();

                fOut.flush();
                fOut.close();
            }
        }
        catch (IOException e)
        {
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }


    /**
     * Two lowercase hex digits per byte. Negative bytes print as their unsigned value, so {0x0A,
     * (byte)0xFF} gives "0aff". An empty array gives "".
     */
    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b: a)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

}
