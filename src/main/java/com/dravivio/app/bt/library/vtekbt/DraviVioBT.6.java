package com.dravivio.app.bt.library.vtekbt;

import com.dravivio.app.bt.library.callback.BTCallback;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the framed byte protocol spoken over a Bluetooth stream pair. Every request first
 * announces its length with setLength, then sends a frame of 0x0D, 0x01, category, optional sub
 * category, content, checksum and 0x0A, and then reads a one byte reply. The btMessage and
 * ackStatus fields are shared by all calls, so one instance should not serve two requests at once.
 */
public class DraviVioBT {
    private String btMessage = null;
    private String ackStatus = null;

    private File imageTypeFilename = null;

    private int imageTypeValue = 0;
    private int enrollScanCount = 1;

    /**
     * Starts as null here. The enrollment and multiple-template methods invoke it on every
     * outcome, so it must be assigned before they are called.
     */
    BTCallback btCallback = null;

    /**
     * Enrolling the Finger print Sample
     */
    public void fingerprintEnrollment(OutputStream mOutputStream, InputStream mInputStream, File fileType, int TranscationID_1, int TranscationID_2, int scanCount, int templatetype, int ImageType) {

        // These fields keep the last enrollment settings after the call returns.
        imageTypeFilename = fileType;
        imageTypeValue = templatetype;
        enrollScanCount = scanCount;

        /**
         *  set the records length - 07
         */
        String setLengthResponse = this.setLength(mOutputStream, mInputStream, 7);

        // Any reply other than the three handled strings falls through silently, and nothing is
        // sent.
        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) 0x0D);  // HEADER - <CR>
            packet.add((byte) 0x01);  // STX
            packet.add((byte) 0x02);  // CATEGORY - 02
            packet.add((byte) 0x05);  // SUB Category - 05

            packet.add((byte) TranscationID_1);  // Content - Transcation ID
            packet.add((byte) TranscationID_2); // Content - Transcation ID
            packet.add((byte) enrollScanCount); // Content - Scan Count
            packet.add((byte) imageTypeValue); // Content - Template Format
            packet.add((byte) ImageType); // Content - Image Type

            // The checksum input skips the 0x0D header, so copying starts at index 1. The array is
            // one slot longer than the bytes copied, so its final slot stays 0 and is passed to
            // checkSum as well.
            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = (byte) packet.get(i);
            }

            // The checksum is taken before it and the 0x0A end byte are appended, so it never
            // covers itself.
            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
            }

            // On an IOException the failure callback fires, but execution still goes on to read
            // the ack byte.
            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");

            }

            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             */

            ackStatus = this.readAckByte(mInputStream);

            // Only "A" and "N" are handled. Any other ack byte produces no callback.
            if (ackStatus.equals("A")) {

                this.btFingerPrintErrorCallbackMessages(mInputStream, mOutputStream);

            } else if (ackStatus.equals("N")) {

                btCallback.onInvalidData("RESEND THE DATA");

            }

        } else if (setLengthResponse.equals("LENGTH FAILED")) {
            btCallback.onLengthSetFailed("LENGTH SET FAILED");
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {
            btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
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

            packet.add((byte) 0x0D); // HEADER - <CR>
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
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");

            }

            /**
             * Wait Till ACK byte is Received "A" - 1 Byte Data
             */

            ackStatus = this.readAckByte(mInputStream);

            if (ackStatus.equals("A")) {

                this.btFingerPrintErrorCallbackMessages(mInputStream, mOutputStream);

            } else if (ackStatus.equals("N")) {

                btCallback.onInvalidData("RESEND THE DATA");
            }

        } else if (setLengthResponse.equals("LENGTH FAILED")) {
            btCallback.onLengthSetFailed("LENGTH SET FAILED");
        } else if (setLengthResponse.equals("BROKEN PIPE ERROR")) {
            btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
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

            packet.add((byte) 0x0D); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x02); // CATEGORY - 02
            packet.add((byte) 0x07); // SUB Category - 07

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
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

                // btMessage is an instance field. If the ack is neither "A" nor "N", the string
                // returned below is whatever an earlier call left there, or null on the first
                // call.
                btMessage = this.btFingerPrintErrorMessages(mInputStream);
            } else if (ackStatus.equals("N")) {

                return "RESEND THE DATA";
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
    public String fingerprintBMPImage(OutputStream mOutputStream, InputStream mInputStream, File imageType) {

        /**
         *  Set the records length - 01
         */
        String setLengthResponse = this.setLength(mOutputStream, mInputStream, 01);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) 0x0D); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x08); // CATEGORY - 08

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            btMessage = this.getFingerBMPImage(mInputStream, mOutputStream, imageType);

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
    public String fingerprintRAWImage(OutputStream mOutputStream, InputStream mInputStream, File imageType) {

        /**
         *  Set the records length - 01
         */
        String setLengthResponse = this.setLength(mOutputStream, mInputStream, 01);

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) 0x0D); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x09); // CATEGORY - 09

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
            }

            try {
                mOutputStream.write(data_arr);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            btMessage = this.getFingerRAWImage(mInputStream, mOutputStream, imageType);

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

            packet.add((byte) 0x0D); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x01); // SUB Category - 01

            packet.add((byte) dataBuffer); // DATA - Buffer
            packet.add((byte) timeOut); // DATA - Timeout

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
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

            packet.add((byte) 0x0D); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x02); // SUB Category - 02

            packet.add((byte) length); // Content - Length of Command

            for (int i = 0; i < length; i++) {
                packet.add(buffer[0][i]); // Content - Command Array
            }

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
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

        String setLengthResponse = this.setLength(mOutputStream, mInputStream, length + 4 + num.length());

        if (setLengthResponse.equals("LENGTH SUCCESS")) {

            List<Byte> packet = new ArrayList<>();

            packet.add((byte) 0x0D); // HEADER - <CR>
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
                packet.add((byte) byteTempNumber[i]); // Write Data
            }

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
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

            packet.add((byte) 0x0D); // HEADER - <CR>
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
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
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

            packet.add((byte) 0x0D); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x02); // SUB Category - 02

            packet.add((byte) length); // Length of APDU Command

            for (int i = 0; i < length; i++) {
                packet.add(buffer[5][i]); // Content - APDU Command
            }

            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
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

            packet.add((byte) 0x0D); // HEADER - <CR>
            packet.add((byte) 0x01); // STX
            packet.add((byte) 0x03); // CATEGORY - 03
            packet.add((byte) 0x02); // SUB Category - 02

            packet.add((byte) length); // Length of APDU Command

            for (int i = 0; i < length; i++) {
                packet.add(buffer[6][i]); // Content - APDU Command
            }


            byte[] data_arr_temp = new byte[packet.size()];

            for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                data_arr_temp[j] = (byte) packet.get(i);
            }

            byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
            packet.add(checksum_1); // (Check Sum) byte value
            packet.add((byte) 0x0A); // END - (Carriage Return)

            byte[] data_arr = new byte[packet.size()];

            for (int i = 0; i < packet.size(); i++) {
                data_arr[i] = (byte) packet.get(i);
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

            String setLengthResponse = this.setLength(mOutputStream, mInputStream, password.length + data.length() + 7);

            if (setLengthResponse.equals("LENGTH SUCCESS")) {


                List<Byte> packet = new ArrayList<>();

                packet.add((byte) 0x0D); // HEADER - <CR>
                packet.add((byte) 0x01); // STX
                packet.add((byte) 0x07); // CATEGORY - 07
                packet.add((byte) 0x01); // SUB Category - 01

                packet.add((byte) memoryType); // Memory Type
                packet.add((byte) fudanCommand); // Fudan Command

                packet.add((byte) pageNo); // Page No
                packet.add((byte) DataLength); // Data Length

                // This counts characters while the loop below sends encoded bytes. The two match
                // only for single-byte characters.
                packet.add((byte) data.length()); // Length of data

                byte[] byte_data = data.getBytes();

                // The password bytes go before the data. Their count is not sent in the frame and
                // is covered only by the announced length.
                for (int i = 0; i < password.length; i++) {
                    packet.add((byte) password[i]); // password
                }

                for (int i = 0; i < byte_data.length; i++) {
                    packet.add((byte) byte_data[i]); // Data
                }


                byte[] data_arr_temp = new byte[packet.size()];

                for (int i = 1, j = 0; i < packet.size(); i++, j++) {
                    data_arr_temp[j] = (byte) packet.get(i);
                }

                byte checksum_1 = this.checkSum(data_arr_temp); // Check checkSum value sending to the next function
                packet.add(checksum_1); // (Check Sum) byte value
                packet.add((byte) 0x0A); // END - (Carriage Return)


                byte[] data_arr = new byte[packet.size()];

                for (int i = 0; i < packet.size(); i++) {
                    data_arr[i] = (byte) packet.get(i);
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

}
