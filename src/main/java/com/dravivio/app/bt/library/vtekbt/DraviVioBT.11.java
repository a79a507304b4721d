package com.dravivio.app.bt.library.vtekbt;
import android.os.Environment;
import android.util.Log;
import com.dravivio.app.bt.library.callback.IFDCallback;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraviVioBT {

    IFDCallback ifdCallback  = null;
    private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];
    private boolean LOOP_FLAG;
    private boolean ATR_FLAG = false;
    private String BT_MESSAGE = null;
    private String operationAck = null;
    private String atrResponceCheck = null;
    /**
     * Reads smart card reader replies into the shared packetBytes buffer until one ends the loop.
     * Each read is classed only by how many bytes it returned, so a reply must arrive in one read.
     * A 2 byte ASCII code that is not listed leaves LOOP_FLAG set and waits for the next read. Any
     * other count, including -1 at end of stream, stops the loop and returns the current
     * BT_MESSAGE.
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

                                byte[] recData = new byte[nonFFList.size()];
                                // The copy stops two entries short, so the trailing 90 00 is not
                                // put into the text. The array keeps its full length, so its last
                                // two slots stay zero.
                                for (int i = 0; i < nonFFList.size()-2; i++) {
                                    recData[i] = (byte) nonFFList.get(i);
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
                    String hexccid = DraviVioBT.toHexString(packetByte);
                    String responceCheck = hexToString( hexccid);
                    BT_MESSAGE = "RFID DATA : "+responceCheck;
                    LOOP_FLAG = false;

                }else if(bytesAvailable==16 ){
                    byte[] packetByte = new byte[bytesAvailable];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
                    for (int i = 0; i < bytesAvailable; i++) {
                        packetByte[i] = packetBytes[i];
                    }
                    String hexccid = DraviVioBT.toHexString(packetByte);
                    String responceCheck = hexToString( hexccid);
                    BT_MESSAGE = "RFID DATA : "+responceCheck;
                    LOOP_FLAG = false;

                }else {
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : "+bytesAvailable);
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
                    byte[] atrBytes = null;
                    int size = bytesAvailable;
                    atrBytes = new byte[size];
                    for (int i = 0; i < size; i++) {
                        atrBytes[i] = packetBytes[i];
                    }

                    // NULs become spaces, then double spaces are removed, so padded fields shrink
                    // to their text.
                    String uBootVersion = new String(Arrays.copyOfRange(atrBytes, 0, 60)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "U-Boot Version : "+uBootVersion);
                    String kernelVersion = new String(Arrays.copyOfRange(atrBytes, 60, 110)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "Kernel Version : "+kernelVersion);
                    String rootfsVersion = new String(Arrays.copyOfRange(atrBytes, 110, 210)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "Rootfs Version : "+rootfsVersion);
                    String pinpadId = new String(Arrays.copyOfRange(atrBytes, 210, 225)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "Pinpad ID : "+pinpadId);
                    String appVersion = new String(Arrays.copyOfRange(atrBytes, 225, 325)).toString().replace('\0', ' ').trim().replaceAll("  ", "").trim();
                    Log.d("VISIONTEKBT", "App Version : "+appVersion);

                    String deviceInfo = "U-Boot Version:  "+uBootVersion+"\n\nKernel Version:  "+kernelVersion+"\n\nRootfs Version:  "+rootfsVersion
                            +"\n\nApp Version:  "+appVersion+"\n\nDevice ID:  "+pinpadId;


                    LOOP_FLAG = false;

                    return deviceInfo;

                }else {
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
     * nothing of that size. Any exception, not only IOException, returns "BROKEN PIPE ERROR".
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
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(data);

            // Closing the writer flushes its buffer into fOut before fOut itself is flushed and
            // closed.
            myOutWriter.close();

            fOut.flush();
            fOut.close();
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
