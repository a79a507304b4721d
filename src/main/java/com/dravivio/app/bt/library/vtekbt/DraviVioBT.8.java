package com.dravivio.app.bt.library.vtekbt;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.dravivio.app.bt.library.bmpconverter.BitmapConvertor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraviVioBT {
    private boolean LOOP_FLAG;
    private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];
    private String btMessage = null;
    private String BT_MESSAGE = null;
    private String ackStatus = null;

    public String getDeviceIDs(OutputStream out, InputStream in) {
        String result = setLength(out, in, 2);
        if (result.equals("LENGTH SUCCESS")) {
            List<Byte> getDeviceIDsByte;
            List<Byte> commandBytes = new ArrayList<Byte>();
            commandBytes.add((byte) 13);    //STX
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
            commandBytes.add((byte) 10); //ETX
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
            // Only "A" and "IF" go on to read the device's status reply. Any other ack returns the
            // field's current btMessage, which may be left over from an earlier call.
            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(in);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else if (ackStatus.equals("IF")) {
                btMessage = btPrinterErrorMessages(in);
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
            commandBytes.add((byte) 13);    //STX
            commandBytes.add((byte) 1);     //SOH
            commandBytes.add((byte) 10);    //CN
            // The checksum covers SOH and CN only, so it is 1^10 = 11.
            byte[] sendcheckSum = new byte[commandBytes.size()];
            for (int i = 1, j = 0; i < commandBytes.size(); i++, j++) {
                sendcheckSum[j] = commandBytes.get(i);
            }
            commandBytes.add(checkSum(sendcheckSum));
            commandBytes.add((byte) 10); //ETX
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
            }
        }
        // If the length setup or the ack does not succeed, this returns whatever btMessage held
        // before.
        return btMessage;
    }

    public String devicePower_Off(OutputStream out, InputStream in) {
        // The frame has the same layout as the reboot frame with CN 11, so the checksum is 1^11 =
        // 10.
        String result = setLength(out, in, 1);
        if (result.equals("LENGTH SUCCESS")) {
            List<Byte> getDeviceIDsByte;
            List<Byte> commandBytes = new ArrayList<Byte>();
            commandBytes.add((byte) 13);    //STX
            commandBytes.add((byte) 1);     //SOH
            commandBytes.add((byte) 11);    //CN
            byte[] sendcheckSum = new byte[commandBytes.size()];
            for (int i = 1, j = 0; i < commandBytes.size(); i++, j++) {
                sendcheckSum[j] = commandBytes.get(i);
            }
            commandBytes.add(checkSum(sendcheckSum));
            commandBytes.add((byte) 10); //ETX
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
            }
        }
        return btMessage;
    }

    public String setBTPin(OutputStream out, InputStream in, String someData) {
        // The length passed is the string's char count plus 4. The frame itself carries the byte
        // count from getBytes, so both agree only when each char encodes to one byte.
        String result = setLength(out, in, someData.length() + 4);
        if (result.equals("LENGTH SUCCESS")) {
            List<Byte> setBTPinByteList;
            List<Byte> commandBytes = new ArrayList<Byte>();
            commandBytes.add((byte) 13);
            commandBytes.add((byte) 1);
            commandBytes.add((byte) 4);
            commandBytes.add((byte) 1);
            byte[] data = someData.getBytes();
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
            commandBytes.add((byte) 10);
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
    private String setLength(OutputStream out, InputStream in, int someData) {
    	System.out.println("someData length : "+someData);
        byte[] command;
        List<Byte> commandBytes = new ArrayList<Byte>();
        byte[] len;
        len = intTo4ByteArray(someData);
        commandBytes.add((byte) 13);    //STX
        commandBytes.add(len[1]);
        commandBytes.add(len[2]);
        commandBytes.add(len[3]);
        commandBytes.add(checkSum(len));  //check sum byte
        commandBytes.add((byte) 10); // ETX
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
        tmpByte = (int) data[0];
        length = (tmpByte & 0x000000FF) << 8;
        tmpByte = (int) data[1];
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
            // "%x" has no zero padding, so 0x05 becomes "5" and byte boundaries are lost in the
            // output.
            hex.append(String.format("%x", bytes[i]));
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
        // The first decode reads only the bounds. Its height is reused below, so only the width is
        // changed: the horizontal factor is imageWidth/imgWidth and the vertical factor is 1.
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
            matrix.postScale((float) imageWidth / imgWidth, (float) height / imgHeight);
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
     * length, including -1 at end of stream, ends the loop and returns the current BT_MESSAGE.
     * Because BT_MESSAGE is a field, that can be a value from an earlier call. An unrecognised 1-
     * or 2-byte reply leaves LOOP_FLAG set, so the loop blocks on the next read.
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
                                    totalBytes += btBytes;
                                    byte[] validationArray = new byte[btBytes];
                                    int k = 0;
                                    while (k < btBytes) {
                                        validationArray[k] = packetBytes[k];
                                        k++;
                                    }
                                    // Only the first chunk carries the length, at offsets 1 and 2,
                                    // so the first read must return at least 3 bytes.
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
                                                responseMessage.length() - 3);
                                        // The extracted payload is also persisted before the loop
                                        // ends.
                                        writeToFile(BT_MESSAGE);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This is cleared even if the read loop threw, so an interrupted
                            // response ends the outer loop too.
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
                    LOOP_FLAG = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return BT_MESSAGE;
    }

}
