package com.dravivio.app.bt.library.vtekbt;

import android.annotation.SuppressLint;
import android.util.Log;
import com.dravivio.app.bt.library.callback.BTCallback;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Bluetooth fingerprint client state. One worker thread reads replies into shared buffers and
 * reports each outcome through btCallback.
 */
public class DraviVioBT {

    private byte[] fingerIMageTypes = new byte[2];
    /**
     * This buffer is reused for every top-level read. Only the first `read` bytes of it are valid
     * after each call.
     */
    private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];
    private boolean LOOP_FLAG;
    private String BT_MESSAGE = null;
    private int imageTypeValue = 0;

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

    BTCallback btCallback = null;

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
                            // other count, including -1 at end of stream, stops the loop.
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
                                    String removeNullValue = nativeBTMsg.replaceAll("\0", "");
                                    String removeNewLineValue = removeNullValue.replaceAll("\n", "");
                                    String removeCarriageReturnValue = removeNewLineValue.replaceAll("\f", "");
                                    String removeOto = removeCarriageReturnValue.replaceAll("\ufffd", "");
                                    String finalBTMessage = removeOto.trim();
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
                                    String removeNullValue = nativeBTMsg.replaceAll("\0", "");
                                    String removeNewLineValue = removeNullValue.replaceAll("\n", "");
                                    String removeCarriageReturnValue = removeNewLineValue.replaceAll("\f", "");
                                    String removeOto = removeCarriageReturnValue.replaceAll("\ufffd", "");
                                    String finalBTMessage = removeOto.trim();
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

                                // Form-feed bytes (12) are left as zero here. Every other byte is
                                // copied at its own index, so offsets inside the packet keep their
                                // positions.
                                byte[] tempAlgoByte = new byte[read];

                                byte[] Template;

                                Template = null;
                                for (int counter = 0; counter < read; counter++) {
                                    byte buffer = packetBytes[counter];

                                    if (buffer != 12) {
                                        tempAlgoByte[counter] = buffer;
                                    }
                                    // A form feed marks the end of the template packet
                                    if (buffer == 12) {

                                        // Byte 597 carries the command acknowledgement, and bytes
                                        // 1 and 2 carry the template length.
                                        commandAcknowledgment = tempAlgoByte[597];
                                        byte[] tempTemp = new byte[2];

                                        tempTemp[0] = tempAlgoByte[1];

                                        tempTemp[1] = tempAlgoByte[2];

                                        int temp1 = byteArrayTo2Int(tempTemp);
                                        // The length is clamped so the copy never runs past the
                                        // packet. For example, a reported 1000 becomes 597 and the
                                        // copy covers bytes 3 to 600, while a negative value
                                        // becomes 0 and yields an empty template.
                                        temp1 = Math.max(0, Math.min(temp1, tempAlgoByte.length - 3));

                                        System.out.println("temp length : " + temp1);
                                        // The template body starts at offset 3, after the byte at
                                        // 0 and the two length bytes.
                                        Template = Arrays.copyOfRange(tempAlgoByte, 3, temp1 + 3);
                                        System.out.println("before template received" + Arrays.toString(Template));
                                    }


                                }

                                // The template is delivered first, then "REMOVE FINGER", then
                                // enroll success. The sleeps space these callbacks apart on the
                                // worker thread.
                                btCallback.onFingerTemplateRecieved(Template, commandAcknowledgment);

                                BT_MESSAGE = "ENROLL SUCCESS : " + enrollFingerIndex;
                                btCallback.onRemoveFinger("REMOVE FINGER");
                                try {
                                    Thread.sleep(900);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                btCallback.onEnrollSuccess(BT_MESSAGE);
                                try {
                                    Thread.sleep((long) 1100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            } else {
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
                            if (imageTypeValue == 1 || imageTypeValue == 2) {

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

                                            // IOExceptions here are printed and the read is
                                            // retried. The outer catch does not see them, so
                                            // reading does not stop.
                                            ch = mInputStream.read(ImageTemp);
                                            if (ch > 0) {
                                                for (int i = 0; i < ch; i++) {
                                                    btByte.add(ImageTemp[i]);
                                                }
                                                offset += ch;
                                            }
                                        } catch (IOException ex) {
                                            ex.printStackTrace();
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
                                                testImageLength[0] = (byte) (0);
                                                testImageLength[1] = (byte) (tempBuffer[2]);
                                                testImageLength[2] = (byte) (tempBuffer[3]);
                                                testImageLength[3] = (byte) (tempBuffer[4]);
                                                intImageLength = byteArrayTo4Int(testImageLength);

                                            }

                                            for (int i = 0; i < newUpdatedBuffer.length; i++) {
                                                currentReceivedBytes.add(newUpdatedBuffer[i]);
                                            }

                                            // CR LF acknowledges each block. Without it the next
                                            // block would not be requested.
                                            fingerIMageTypes[0] = (byte) 0x0d;
                                            fingerIMageTypes[1] = (byte) 0x0a;
                                            try {
                                                mOutputStream.write(fingerIMageTypes);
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
                                            if (imageTypeValue == 1 && imageTypeFilename != null) {
                                                btCallback.onImageSaved("RAW IMAGE SAVED");
                                            } else if (imageTypeValue == 2 && imageTypeFilename != null) {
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
                                        case 1:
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
                                        case 2:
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
                                    // write errors are only logged, and reading continues.
                                    LOOP_FLAG = false;
                                } catch (IOException ex) {
                                    Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + ex);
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
                            if (imageTypeValue == 3) {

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
                                            }
                                        } catch (IOException ex) {
                                            ex.printStackTrace();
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
                                                testImageLength[0] = (byte) (0);
                                                testImageLength[1] = (byte) (tempBuffer[2]);
                                                testImageLength[2] = (byte) (tempBuffer[3]);
                                                testImageLength[3] = (byte) (tempBuffer[4]);
                                                intImageLength = byteArrayTo4Int(testImageLength);

                                            }

                                            for (int i = 0; i < newUpdatedBuffer.length; i++) {
                                                currentReceivedBytes.add(newUpdatedBuffer[i]);
                                            }

                                            fingerIMageTypes[0] = (byte) 0x0d;
                                            fingerIMageTypes[1] = (byte) 0x0a;
                                            try {
                                                mOutputStream.write(fingerIMageTypes);
                                                mOutputStream.flush();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");

                                            }

                                            offset = 0;

                                            imageDone = 0;


                                            btByte.clear();

                                            if (imageTypeValue == 1 && imageTypeFilename != null) {
                                                btCallback.onImageSaved("RAW IMAGE SAVED");
                                            } else if (imageTypeValue == 2 && imageTypeFilename != null) {
                                                btCallback.onImageSaved("BMP IMAGE SAVED");
                                            } else if (imageTypeValue == 3 && imageTypeFilename != null) {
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
                                        case 1:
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
                                        case 2:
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
                                        case 3:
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

                        }
                    }
                }
            }
        });
        workerThread.start();


    }

}
