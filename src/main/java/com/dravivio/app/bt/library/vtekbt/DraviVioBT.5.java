package com.dravivio.app.bt.library.vtekbt;

import android.os.Environment;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends framed commands over a Bluetooth stream pair and reads back the acknowledgement. Every
 * public method first announces the payload size with setLength, then writes the frames, then
 * reads one ack. The fields below are overwritten on each call, so one instance should serve one
 * transfer at a time.
 */
public class DraviVioBT {

    /**
     * Number of frames for the current transfer. It is assigned only when the data length is not a
     * multiple of 4092; otherwise it keeps whatever value it already held.
     */
    private int chunkLength = 0;
    /**
     * quotient counts down as full frames are written. When it reaches 1, the next frame is
     * treated as the last one.
     */
    private int quotient = 0, remainder = 0;
    /**
     * Returned after an "A" ack. If the ack is neither "A" nor "N", the value from an earlier call
     * is returned unchanged.
     */
    private String btMessage = null;
    private String ackStatus = null;
    private File enrollTemplateName;

    /**
     * Scales the file to width 384, then sends it as an image frame sequence (function 0x01, type
     * 0x02). Returns a status string; it never throws for I/O problems.
     */
    public String printImageScaling(OutputStream os,
                                    InputStream is,
                                    File printTemplateName) {

        List<Byte> datas = new ArrayList<Byte>();
        List<Byte> sendData = new ArrayList<Byte>();
        String imgPath = null;
        if (printTemplateName.exists()) {
            // The scaled output path replaces the original, and from here on only the scaled file
            // is sent.
            imgPath = scaleImage(printTemplateName.toString(), 384);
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

            quotient = lengthOfData / 4092;
            remainder = lengthOfData % 4092;
            if (remainder != 0) {
                // This rounds up, so the result is ceil(lengthOfData / 4092). For example, 10000
                // bytes gives remainder 1816 and (4092 - 1816 + 10000) / 4092 = 3 frames. The
                // rounding is based on the content alone, not on the 5 header bytes in datas.
                quotient = (4092 - remainder + lengthOfData) / 4092;
                chunkLength = quotient;
            }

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
            sendData.add((byte) 0x0D);
            // The frame count is cast to a byte, so counts above 255 wrap around.
            sendData.add((byte) chunkLength);
            for (int ij = 0; ij < datas.size(); ij++) {
                sendData.add(datas.get(ij));
            }
            // These two trailing bytes reserve the slots for the checksum and the 0x0A terminator
            // in the single-frame case. They are overwritten at remainder + 7 and remainder + 8
            // before anything is sent.
            sendData.add((byte) 0x05);
            sendData.add((byte) 0x0A);

            // Each non-final frame is exactly 4096 bytes: 0x0D, the frames-remaining byte, 4092
            // data bytes, the checksum, and 0x0A.
            for (int i = 0; i < chunkLength; i++) {
                if (quotient != 1) {
                    if (quotient != 0) {
                        sendData.set(0, (byte) 0x0D);
                        // The second byte counts down (chunkLength, chunkLength - 1, ...) so the
                        // last frame carries 1.
                        sendData.set(1, (byte) (chunkLength - i));
                        int x = 0;
                        int total = 0;
                        int index = 0;
                        int index1 = 0;
                        // Copies data bytes i * 4092 through i * 4092 + 4091 into frame positions
                        // 2 through 4093, reusing the front of sendData as the frame buffer.
                        for (x = 2, index = i * 4092, total = 0; total < 4092; x++, total++) {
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
                        sendData.set(4095, (byte) 0x0A);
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
                        lastChunk.add((byte) 0x0D);
                        lastChunk.add((byte) (chunkLength - i));
                        for (int index = 0; index < (remainder + 5); index++) {
                            lastChunk
                                    .add(datas
                                            .get(i * 4092 + index));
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
                        lastChunk.add((byte) 0x0A);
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
                        sendData.set(remainder + 8, (byte) 0x0A);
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
        // signature-length byte. The size here uses signType's character count.
        String lengthStatus = setLength(os, is, lengthOfData + signType.length() + 6);
        if (lengthStatus.equals("LENGTH SUCCESS")) {
            byte[] signatureType = signType.getBytes();
            int signatureLength = signatureType.length;
            byte[] lengthInByteArray = intTo4ByteArray(lengthOfData);

            quotient = lengthOfData / 4092;
            remainder = lengthOfData % 4092;
            if (remainder != 0) {
                quotient = (4092 - remainder + lengthOfData) / 4092;
                chunkLength = quotient;
            }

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
            sendData.add((byte) 0x0D);
            sendData.add((byte) chunkLength);
            for (int ij = 0; ij < datas.size(); ij++) {
                sendData.add(datas.get(ij));
            }
            sendData.add((byte) 0x05);
            sendData.add((byte) 0x0A);

            for (int i = 0; i < chunkLength; i++) {
                if (quotient != 1) {
                    if (quotient != 0) {
                        sendData.set(0, (byte) 0x0D);
                        sendData.set(1, (byte) (chunkLength - i));
                        int x = 0;
                        int total = 0;
                        int index = 0;
                        int index1 = 0;
                        for (x = 2, index = i * 4092, total = 0; total < 4092; x++, total++) {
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
                        sendData.set(4095, (byte) 0x0A);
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
                            lastChunk.add((byte) 0x0D);
                            lastChunk.add((byte) (chunkLength - i));
                            // The last frame also carries the signature header, so its data length
                            // is remainder + signatureLength + 6.
                            for (int index = 0; index < (remainder
                                    + signatureLength + 6); index++) {
                                lastChunk
                                        .add(datas
                                                .get(i * 4092 + index));
                            }
                            byte[] checkSumArray = new byte[lastChunk.size()];
                            int checkSumLength = lastChunk.size();
                            int y = 0;
                            for (int indx = 1; indx < checkSumLength; indx++) {
                                checkSumArray[y] = lastChunk.get(indx);
                                y++;
                            }
                            lastChunk.add(checkSum(checkSumArray));
                            lastChunk.add((byte) 0x0A);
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
                                    (byte) 0x0A);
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
                                File printTemplateName) {

        List<Byte> datas = new ArrayList<Byte>();
        List<Byte> sendData = new ArrayList<Byte>();

        byte[] btData = null;
        if (printTemplateName.exists()) {
            btData = new byte[(int) (printTemplateName.length())];
            try {
                FileInputStream fileInputStream = new FileInputStream(printTemplateName);
                try {
                    fileInputStream.read(btData);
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

            quotient = lengthOfData / 4092;
            remainder = lengthOfData % 4092;
            if (remainder != 0) {
                quotient = (4092 - remainder + lengthOfData) / 4092;
                chunkLength = quotient;
            }

            datas.add((byte) 0x01);
            datas.add((byte) 0x06);// Language

            datas.add(lengthInByteArray[1]);
            datas.add(lengthInByteArray[2]);
            datas.add(lengthInByteArray[3]);

            for (int cnt = 0; cnt < lengthOfData; cnt++) {
                datas.add(btData[cnt]);// Content
            }
            // Packaging Data
            sendData.add((byte) 0x0D);
            sendData.add((byte) chunkLength);
            for (int ij = 0; ij < datas.size(); ij++) {
                sendData.add(datas.get(ij));
            }
            sendData.add((byte) 0x05);
            sendData.add((byte) 0x0A);

            for (int i = 0; i < chunkLength; i++) {
                if (quotient != 1) {
                    if (quotient != 0) {
                        sendData.set(0, (byte) 0x0D);
                        sendData.set(1, (byte) (chunkLength - i));
                        int x = 0;
                        int total = 0;
                        int index = 0;
                        int index1 = 0;
                        for (x = 2, index = i * 4092, total = 0; total < 4092; x++, total++) {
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
                        sendData.set(4095, (byte) 0x0A);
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
                            lastChunk.add((byte) 0x0D);
                            lastChunk.add((byte) (chunkLength - i));
                            for (int index = 0; index < (remainder + 5); index++) {
                                lastChunk
                                        .add(datas
                                                .get(i * 4092 + index));
                            }
                            byte[] checkSumArray = new byte[lastChunk.size()];
                            int checkSumLength = lastChunk.size();
                            int y = 0;
                            for (int indx = 1; indx < checkSumLength; indx++) {
                                checkSumArray[y] = lastChunk.get(indx);
                                y++;
                            }
                            lastChunk.add(checkSum(checkSumArray));
                            lastChunk.add((byte) 0x0A);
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
                            sendData.set(remainder + 8, (byte) 0x0A);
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

            datas.add((byte) 0x0D);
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
            datas.add((byte) 0x0A);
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
            datas.add((byte) 0x0D);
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
            datas.add((byte) 0x0A);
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

            datas.add((byte) 0x0D);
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
            datas.add((byte) 0x0A);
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

}
