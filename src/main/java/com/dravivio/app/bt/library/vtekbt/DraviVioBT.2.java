package com.dravivio.app.bt.library.vtekbt;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/** 
 * Interface between an Android App and a
 * DraviVio Bluetooth thermal printer.
 */
public class DraviVioBT {
	/**
	 * This field holds the chunk count from the last bill print and is kept between calls. It is
	 * only reassigned when the payload length is not a multiple of 4092.
	 */
	private int chunkLength = 0;
	/**
	 * This is the number of chunks still to send. It counts down as each full chunk goes out, so a
	 * value of 1 marks the final or only chunk.
	 */
	private int quotient = 0;
	/**
	 * This is the payload length modulo 4092. The last chunk carries this many data bytes plus the
	 * 4 header bytes.
	 */
	private int remainder = 0;
	/**
	 * This is the last printer status message. It is returned unchanged when the ack is neither
	 * "A" nor "N".
	 */
	private String btMessage = null;
	private String ackStatus = null;
	private String printData = null;
	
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
			setLanguage.add((byte)0x0D);
			setLanguage.add((byte)0x01); // Version
			setLanguage.add((byte)0x01); // Channel
			setLanguage.add((byte)0x07); // Command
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
		 	setLanguage.add((byte)0x0A);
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
			// caller to resend. Any other reply returns the previous btMessage.
			ackStatus = readAckByte(ack);
	         if(ackStatus.equals("A"))
	         {
	         	btMessage = btPrinterErrorMessages(ack);
	         }
	         else if(ackStatus.equals("N"))
	         {
	         	return "RESEND THE DATA";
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
		// The name's character count, not its encoded byte count, is what is announced.
		String startCmdStatus = setLength(out, ack, bmpName.length()+3);
		if(startCmdStatus.equals("LENGTH SUCCESS"))
		{
			List <Byte> print = new ArrayList<Byte>();
			/********* Print BMP Image in DraviVio Printer ***********/
			print.add((byte)0x0D);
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
			print.add((byte)0x0A);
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
		// itself. The character count is used, so multibyte text announces fewer bytes than are
		// sent.
		String startCmdStatus = setLength(out, ack, dynamicData.length()+8);
		if(startCmdStatus.equals("LENGTH SUCCESS"))
		{
			List <Byte> print = new ArrayList<Byte>();
			
			/**************** Add Dynamic Data to print **********/
			print.add((byte)0x0D);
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
			print.add((byte)strlen[0]); 
			print.add((byte)strlen[1]); 
			for(int i=0;i<data_p;i++)
			{
				print.add((byte)strTobyte[i]);
			}
			 /***************************************/
			
			/************** checksum **************/
			int len = 0;
			byte []bydata = new byte[print.size()];
			for(int j=1;j<print.size();j++)
			{
				bydata[len++] = print.get(j);
			}
			print.add((byte)checkSum(bydata));
			/***************************************/
			
			/************** End Byte **************/
			print.add((byte)0x0A);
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
			print.add((byte)0x0D); // Starting byte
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
			print.add((byte)checkSum(bydata));
			/***************************************/
			
			/************** End Byte **************/
			print.add((byte)0x0A);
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
	 * @param cache File (file name of print)
	 * @return btMessage btMessage
	 */
	public String printBillFile(OutputStream out, InputStream ack, File cache)
	{
		List<Byte> print = new ArrayList<Byte>();
		List<Byte> chunkData = new ArrayList<Byte>();
		if(cache.exists()){
			// The file is read whole into memory. A single read call is made and not checked for a
			// short read.
			byte []byteData = new byte[(int)cache.length()];
			
			// Cache the file 
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(cache);
				try {
					fis.read(byteData);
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
				int packetDecision = byteData.length;
				byte[] lenByte = intTo2ByteArray(packetDecision);
				quotient = packetDecision/4092;
				remainder = packetDecision%4092;
				if(remainder != 0)
				{
					// This rounds up to whole chunks. For 5000 data bytes the remainder is 908,
					// and (4092-908+5000)/4092 gives 2 chunks.
					quotient = (4092-remainder+packetDecision)/4092;
					chunkLength = quotient;
				}
				
				print.add((byte)0x01); // Channel 1
				print.add((byte)0x0C); //Print Bill
				// 2 byte length
				print.add((byte)lenByte[0]);
				print.add((byte)lenByte[1]);
				for(int i=0;i<byteData.length;i++)
				{
					print.add(byteData[i]);
				}
				//  Start of the packet and number of chunks
				chunkData.add((byte)0x0D);
				// The chunk count is stored in one byte, so more than 255 chunks wraps.
				chunkData.add((byte)chunkLength);
				
				for(int i=0;i<print.size();i++)
				{
					chunkData.add(print.get(i));
				}
				
				// End of the packet: checksum placeholder and end byte
				chunkData.add((byte)0x05);
				chunkData.add((byte)0x0A);

				for(int i=0;i<chunkLength;i++)
				{
					if(quotient != 1)
					{
						if(quotient != 0){
							// Full chunk of 4092 bytes
							chunkData.set(0,(byte)0x0D);
							// Chunks count down, so the last chunk sent carries 1.
							chunkData.set(1,(byte)(chunkLength-i));
							for(int k=0,l=2; k<4092; k++,l++)
							{
								chunkData.set(l,print.get(k+(i*4092)));
							}
							// Byte 1 through byte 4093 (count plus data) are checksummed. The
							// array has 4094 slots, so the final slot stays zero.
							byte [] checksumByte = new byte[4094];
							for(int k=0,l=1; l<4094; k++,l++)
							{
								checksumByte[k] = chunkData.get(l);
							}
							chunkData.set(4094,(byte)checkSum(checksumByte));
							chunkData.set(4095,(byte)0x0A);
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
						lastChunk.add((byte)0x0D);
						lastChunk.add((byte)(chunkLength-i));
						// In the 5000-byte example, the second chunk takes 908+4 = 912 bytes
						// starting at index 4092, which covers all 5004 payload bytes.
						for(int k=0; k<remainder+4; k++)
						{
							lastChunk.add(print.get(k+(i*4092)));
						}
						byte [] checksumByte = new byte[lastChunk.size()];
						for(int k=0,l=1; l<lastChunk.size(); k++,l++)
						{
							checksumByte[k] = lastChunk.get(l);
						}
						lastChunk.add(checkSum(checksumByte));
						lastChunk.add((byte)0x0A);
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
					chunkData.set(remainder+4+2,(byte)checkSum(checksumByte));
					chunkData.set(remainder+4+3,(byte)0x0A);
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
			int packetDecision = byteData.length;
			byte[] lenByte = intTo2ByteArray(packetDecision);
			quotient = packetDecision/4092;
			remainder = packetDecision%4092;
			if(remainder != 0)
			{
				// This rounds up, so for example 4093 bytes needs 2 chunks.
				quotient = (4092-remainder+packetDecision)/4092;
				chunkLength = quotient; // finding needed number of chunk
			}
			print.add((byte)0x01);
			print.add((byte)0x0C); //Print Bill
			// 2 byte length
			print.add((byte)lenByte[0]);
			print.add((byte)lenByte[1]);
			for(int i=0;i<byteData.length;i++)
			{
				print.add(byteData[i]);
			}
			
			// Start of the packet
			dataToPrint.add((byte)0x0D); 
			// The chunk count is stored in one byte, so more than 255 chunks wraps.
			dataToPrint.add((byte)chunkLength); // number of chunks
			for(int i=0;i<print.size();i++) 
			{
				dataToPrint.add(print.get(i));
			}
			// End of the packet: checksum placeholder and end byte
			dataToPrint.add((byte)0x05);
			dataToPrint.add((byte)0x0A);
			for(int i=0;i<chunkLength;i++)
			{
				if(quotient != 1)
				{
					if(quotient != 0){
						// Full chunk of 4092 bytes
						dataToPrint.set(0,(byte)0x0D);
						dataToPrint.set(1,(byte)(chunkLength-i));
						for(int j=0,k=2; j < 4092;j++,k++)
						{
							dataToPrint.set(k,print.get(j+(i*4092)));
						}
						// The checksum covers indexes 1 to 4093, and the last array slot is left
						// zero.
						byte []checksumByte = new byte[4094];
						for(int k=0,l=1; l<4094; k++,l++)
						{
							checksumByte[k] = dataToPrint.get(l);
						}
						dataToPrint.set(4094,(byte)checkSum(checksumByte));
						dataToPrint.set(4095,(byte)0x0A);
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
					lastChunk.add((byte)0x0D);
					lastChunk.add((byte)(chunkLength-i));
					for(int k=0; k<remainder+4; k++)
					{
						lastChunk.add(print.get(k+(i*4092)));
					}
					byte []checksumByte = new byte[lastChunk.size()];
					for(int k=0,l=1; l<lastChunk.size(); k++,l++)
					{
						checksumByte[k] = lastChunk.get(l);
					}
					lastChunk.add(checkSum(checksumByte));
					lastChunk.add((byte)0x0A);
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
				dataToPrint.set(remainder+4+2,(byte)checkSum(checksumByte));
				dataToPrint.set(remainder+4+3,(byte)0x0A);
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
	
}
