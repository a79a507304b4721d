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

public class DraviVioBT{

    /**
     * These counters are instance fields shared by every send method. Two transfers running on one
     * instance at the same time would overwrite each other's frame counts.
     */
    private int chunkLength = 0, quotient = 0, remainder = 0;
    private String btMessage = null, ackStatus = null;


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
                    quotient = stringLength / 4092;
                    remainder = stringLength % 4092;
                    //chunk or frame value or no of packets which to be divide to send over bluetooth
                    if (remainder != 0) {
                        // Rounds the frame count up whenever the data does not fill whole frames.
                        // Worked example: a 10000-byte image gives remainder 1816 and quotient
                        // (4092 - 1816 + 10000) / 4092 = 3, so three frames are sent. chunkLength
                        // is only assigned inside this branch, so for a length that is an exact
                        // multiple of 4092 it keeps whatever value the field already held.
                        quotient = (4092 - remainder + stringLength) / 4092;
                        chunkLength = quotient;
                    }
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
                    longByteList.add((byte) 0x0D);
                    longByteList.add((byte) chunkLength);
                    //add data to be send to list
                    for (int i = 0; i < arrayList.size(); i++) {
                        longByteList.add(arrayList.get(i));
                    }
                    // These two trailing bytes matter only when the data fits in a single frame,
                    // and even then the checksum and end byte overwrite them.
                    longByteList.add((byte) 0x05);
                    longByteList.add((byte) 0x0A);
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
                            longByteList.set(0, (byte) 0x0D);
                            // The countdown byte falls from chunkLength down to 1, so the last
                            // frame always carries 1. The byte cast keeps only the low 8 bits, so
                            // counts above 255 wrap.
                            longByteList.set(1, (byte) (chunkLength - i));
                            //fill the list with the byte array values
                            int index = 2;
                            for (int l = 0; l < 4092; l++) {
                                // arrayList holds the 5 header bytes followed by the image. Frame
                                // i therefore takes positions i*4092 to i*4092+4091 of that
                                // combined stream, and the header rides inside the first frame
                                // rather than counting against the image.
                                longByteList.set(index, arrayList.get((i * 4092 + l)));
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
                            longByteList.set(4095, (byte) 0x0A);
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
                                arrayListNew.add((byte) 0x0D);
                                arrayListNew.add((byte) (chunkLength - i));

                                // The + 5 accounts for the 5 header bytes, which shift the whole
                                // stream by five positions relative to the image alone.
                                for (int l = 0; l < (remainder + 5); l++) {
                                    arrayListNew.add(arrayList.get((i * 4092) + l));
                                }

                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[arrayListNew.size()];
                                for (int j = 1; j < arrayListNew.size(); j++) {
                                    checkSumArray[checkSumIndex++] = arrayListNew.get(j);
                                }
                                arrayListNew.add(checkSum(checkSumArray));
                                arrayListNew.add((byte) 0x0A);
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
                            // 0x05 placed there at line 76, and the end byte goes at remainder +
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
                            longByteList.set((remainder + 8), (byte) 0x0A);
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
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        // The announced length counts 6 header bytes: two command bytes, three length bytes and
        // the name-length byte. It uses the character count of the name, while the frame uses the
        // encoded byte count.
        String setLength = setLength(bluetoothOutput, bluetoothInput, (6 + imageName.length() + printImage.length));
        if (setLength.equals("LENGTH SUCCESS")) {
            byte[] imgName = imageName.getBytes();
            int lengthOfImgName = imgName.length;
            int stringLength = printImage.length;
            byte[] arrayByteInt = intTo4ByteArray(stringLength);
            quotient = stringLength / 4092;
            remainder = stringLength % 4092;
            if (remainder != 0) {
                quotient = (4092 - remainder + stringLength) / 4092;
                chunkLength = quotient;
            }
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
            longByteList.add((byte) 0x0D);
            longByteList.add((byte) chunkLength);
            for (int i = 0; i < arrayList.size(); i++) {
                longByteList.add(arrayList.get(i));
            }
            longByteList.add((byte) 0x05);
            longByteList.add((byte) 0x0A);

            for (int i = 0; i < chunkLength; i++) {
                if (quotient != 1) {
                    if (quotient == 0) {
                        return "CHUNK FAILED";
                    } else {
                        longByteList.set(0, (byte) 0x0D);
                        longByteList.set(1, (byte) (chunkLength - i));

                        int index = 2;
                        for (int l = 0; l < 4092; l++) {
                            longByteList.set(index, arrayList.get((i * 4092 + l)));
                            index++;
                        }
                        int checkSumIndex = 0;
                        byte[] checkSumArray = new byte[4094];
                        for (int j = 1; j < 4094; j++) {
                            checkSumArray[checkSumIndex++] = longByteList.get(j);
                        }
                        longByteList.set(4094, checkSum(checkSumArray));
                        longByteList.set(4095, (byte) 0x0A);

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
                        arrayListNew.add((byte) 0x0D);
                        arrayListNew.add((byte) (chunkLength - i));

                        // The + 6 plus the name length covers the whole header preceding the image
                        // in arrayList, in the same way the + 5 does for the print command.
                        for (int l = 0; l < (remainder + lengthOfImgName + 6); l++) {
                            arrayListNew.add(arrayList.get((i * 4092) + l));
                        }

                        int checkSumIndex = 0;
                        byte[] checkSumArray = new byte[arrayListNew.size()];
                        for (int j = 1; j < arrayListNew.size(); j++) {
                            checkSumArray[checkSumIndex++] = arrayListNew.get(j);
                        }
                        arrayListNew.add(checkSum(checkSumArray));
                        arrayListNew.add((byte) 0x0A);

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
                    longByteList.set((remainder + lengthOfImgName + 9), (byte) 0x0A);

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
                    quotient = stringLength / 4092;
                    remainder = stringLength % 4092;
                    if (remainder != 0) {
                        quotient = (4092 - remainder + stringLength) / 4092;
                        chunkLength = quotient;
                    }
                    arrayList.add((byte) 0x01); //command
                    arrayList.add((byte) 0x02); //command
                    arrayList.add(arrayByteInt[1]);
                    arrayList.add(arrayByteInt[2]);
                    arrayList.add(arrayByteInt[3]);

                    for (int j = 0; j < stringLength; j++) {
                        arrayList.add(printImage[j]);
                    }
                    longByteList.add((byte) 0x0D);
                    longByteList.add((byte) chunkLength);
                    for (int i = 0; i < arrayList.size(); i++) {
                        longByteList.add(arrayList.get(i));
                    }
                    longByteList.add((byte) 0x05);
                    longByteList.add((byte) 0x0A);

                    for (int i = 0; i < chunkLength; i++) {
                        if (quotient != 1) {
                            if (quotient == 0) {
                                return "CHUNK FAILED";
                            } else {
                                longByteList.set(0, (byte) 0x0D);
                                longByteList.set(1, (byte) (chunkLength - i));

                                int index = 2;
                                for (int l = 0; l < 4092; l++) {
                                    longByteList.set(index, arrayList.get((i * 4092 + l)));
                                    index++;
                                }
                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[4094];
                                for (int j = 1; j < 4094; j++) {
                                    checkSumArray[checkSumIndex++] = longByteList.get(j);
                                }
                                longByteList.set(4094, checkSum(checkSumArray));
                                longByteList.set(4095, (byte) 0x0A);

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
                                arrayListNew.add((byte) 0x0D);
                                arrayListNew.add((byte) (chunkLength - i));

                                for (int l = 0; l < (remainder + 5); l++) {
                                    arrayListNew.add(arrayList.get((i * 4092) + l));
                                }

                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[arrayListNew.size()];
                                for (int j = 1; j < arrayListNew.size(); j++) {
                                    checkSumArray[checkSumIndex++] = arrayListNew.get(j);
                                }
                                arrayListNew.add(checkSum(checkSumArray));
                                arrayListNew.add((byte) 0x0A);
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
                            longByteList.set((remainder + 8), (byte) 0x0A);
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
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                String setLength = setLength(bluetoothOutput, bluetoothInput, (6 + imageName.length() + printImage.length));
                if (setLength.equals("LENGTH SUCCESS")) {
                    byte[] imgName = imageName.getBytes();
                    int lengthOfImgName = imgName.length;
                    int stringLength = printImage.length;
                    byte[] arrayByteInt = intTo4ByteArray(stringLength);
                    quotient = stringLength / 4092;
                    remainder = stringLength % 4092;
                    if (remainder != 0) {
                        quotient = (4092 - remainder + stringLength) / 4092;
                        chunkLength = quotient;
                    }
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
                    longByteList.add((byte) 0x0D);
                    longByteList.add((byte) chunkLength);
                    for (int i = 0; i < arrayList.size(); i++) {
                        longByteList.add(arrayList.get(i));
                    }
                    longByteList.add((byte) 0x05);
                    longByteList.add((byte) 0x0A);

                    for (int i = 0; i < chunkLength; i++) {
                        if (quotient != 1) {
                            if (quotient == 0) {
                                return "CHUNK FAILED";
                            } else {
                                longByteList.set(0, (byte) 0x0D);
                                longByteList.set(1, (byte) (chunkLength - i));

                                int index = 2;
                                for (int l = 0; l < 4092; l++) {
                                    longByteList.set(index, arrayList.get((i * 4092 + l)));
                                    index++;
                                }
                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[4094];
                                for (int j = 1; j < 4094; j++) {
                                    checkSumArray[checkSumIndex++] = longByteList.get(j);
                                }
                                longByteList.set(4094, checkSum(checkSumArray));
                                longByteList.set(4095, (byte) 0x0A);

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
                                arrayListNew.add((byte) 0x0D);
                                arrayListNew.add((byte) (chunkLength - i));

                                for (int l = 0; l < (remainder + lengthOfImgName + 6); l++) {
                                    arrayListNew.add(arrayList.get((i * 4092) + l));
                                }

                                int checkSumIndex = 0;
                                byte[] checkSumArray = new byte[arrayListNew.size()];
                                for (int j = 1; j < arrayListNew.size(); j++) {
                                    checkSumArray[checkSumIndex++] = arrayListNew.get(j);
                                }
                                arrayListNew.add(checkSum(checkSumArray));
                                arrayListNew.add((byte) 0x0A);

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
                            longByteList.set((remainder + lengthOfImgName + 9), (byte) 0x0A);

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


}
