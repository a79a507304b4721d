package com.dravivio.app.bt.library.vtekbt;

import android.annotation.SuppressLint;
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

public class DraviVioBT {

	private int chunkLength = 0;
	private int quotient = 0;
	private int remainder = 0;

	private String btMessage = null;
	private String ackStatus = null;

	@SuppressLint("SdCardPath")
	public String printDataDynamically(OutputStream outputStream,InputStream inputStream) {
		byte[] buffer;
		byte[] bufLength;
		List<Byte> file_byte = new ArrayList<Byte>();
		List<Byte> sending_byte = new ArrayList<Byte>();
		
		//Reading a file from SDcard.
		
		String path = "/sdcard";
		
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
			
			// Frames carry 4092 payload bytes each. For example, 5000 bytes round up to (3184 +
			// 5000) / 4092 = 2 frames, and the last frame carries 908 data bytes.
			int quoitent = filedata_length/4092;
			int remainderValue = filedata_length%4092;
			int chunkvalue=0;
			
			// round the chunk count up when the last chunk is partial
			if(remainderValue != 0){
				chunkvalue = ((4092-remainderValue)+filedata_length)/4092;
				chunkLength = chunkvalue;
				quoitent = chunkvalue;
			}
			
			quotient = quoitent;
			remainder = remainderValue;
			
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
			file_byte.add((byte) 0x0D);
			file_byte.add((byte)chunkLength);
			
			for(int i=0;i<sending_byte.size();i++){
				file_byte.add(sending_byte.get(i));
			}
			
			file_byte.add((byte) 0x05);
			file_byte.add((byte) 0x0A);
			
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
						dynamic_byte.add((byte) 0x0D);
						dynamic_byte.add((byte)(chunkLength-data_length));
						
						// sending_byte still carries the 4 header bytes in front of the data, so
						// the last slice starts at data_length * 4092 and runs for remainder + 4
						// bytes. For example, 5000 data bytes give remainder 908, and the slice is
						// sending_byte[4092..5003].
						for(int resend = 0;resend < remainder+4;resend++){
							dynamic_byte.add(sending_byte.get(data_length*4092 + resend));
						}
						
						int length1 = dynamic_byte.size();
						byte[] sum = new byte[length1];
						// The checksum skips the leading 0x0D, matching the full frames, and is
						// appended before the closing 0x0A.
						for(int calSum = 0,j = 1;j < length1;calSum++,j++){
							sum[calSum] = dynamic_byte.get(j);
						}
						
						dynamic_byte.add(checkSum(sum));
						
						dynamic_byte.add((byte) 0x0A);
						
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
						int sevenPos = remainder + 6;
						int sumPos = remainder + 7;
						
						// The checksum covers everything after the leading 0x0D, starting from the
						// countdown byte.
						for(int i_temp=0,j_temp=1;j_temp < sevenPos;i_temp++,j_temp++){
							
							sumArray[i_temp] = (Byte) file_byte.get(j_temp);
						}
					
						file_byte.set(sevenPos, checkSum(sumArray));
					
						file_byte.set(sumPos, (byte) 0x0A);
						
						byte[] buffer2 = new byte[sumPos + 1];
						
						for(int i_temp=0;i_temp < buffer2.length; i_temp++){
							
							buffer2[i_temp] = (Byte) file_byte.get(i_temp);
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
						file_byte.set(0, (byte) 0x0D);
						file_byte.set(1, (byte)(chunkLength - data_length));
						
						for(int k=0,m=2;k<4092;k++,m++){
							
							file_byte.set(m,sending_byte.get((data_length*4092)+k));
						}
						
						File_send_Array:{
							byte[] file_send_byte = new byte[4094];
							
							int k = 0;
							// The 4093 bytes from the countdown through the end of the slice feed
							// the checksum, which is stored at 4094. The 0x0A at 4095 brings the
							// frame to 4096 bytes.
							for(int m=1;m<4094;m++,k++){
								
								file_send_byte[k] = (byte) file_byte.get(m);
								
							}
							
							file_byte.set(4094, checkSum(file_send_byte));
							file_byte.set(4095, (byte) 0x0A);
							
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
		
		File billfile = file;
		int length = (int) billfile.length();

		if (billfile.exists()) {
			buffer = new byte[length];
			FileInputStream fs;
			try {
				fs = new FileInputStream(billfile);
				try {
					fs.read(buffer);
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


			int quoitent = filedata_length / 4092;
			int remainderValue = filedata_length % 4092;
			int chunkvalue = 0;

			// round the chunk count up when the last chunk is partial
			if (remainderValue != 0) {
				chunkvalue = ((4092 - remainderValue) + filedata_length) / 4092;
				chunkLength = chunkvalue;
				quoitent = chunkvalue;
			}

			quotient = quoitent;
			remainder = remainderValue;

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

			file_byte.add((byte) 0x0D);
			file_byte.add((byte) chunkLength);

			for (int i = 0; i < sending_byte.size(); i++) {
				file_byte.add(sending_byte.get(i));
			}

			file_byte.add((byte) 0x05);
			file_byte.add((byte) 0x0A);

			byte[] buffer1;
			for (int data_length = 0; data_length < chunkLength; data_length++) {

				if (quotient == 1) {

					if (quotient == 1 && data_length > 0) {
						List<Byte> dynamic_byte = new ArrayList<Byte>();
						dynamic_byte.add((byte) 0x0D);
						dynamic_byte.add((byte)(chunkLength-data_length));
						
						// The header is 5 bytes here, so the trailing slice spans remainder + 5
						// bytes of sending_byte.
						for(int resend = 0;resend < remainder+5;resend++){
							dynamic_byte.add(sending_byte.get(data_length * 4092 + resend));
						}
						
						int length1 = dynamic_byte.size();
												
						byte[] sum1 = new byte[length1];
						
						for(int calSum = 0,j = 1;j < length1;calSum++,j++){
							
							sum1[calSum] = dynamic_byte.get(j);
							
						}
						
						dynamic_byte.add(checkSum(sum1));
						
						dynamic_byte.add((byte) 0x0A);
						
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
						
						int sixPos = remainder + 7;
						int sevenPos = remainder + 8;

						byte[] finalbuf_sequence = new byte[finalchunk_array_length];

						int finali = 1;
						int finalj = 0;
						// The checksum takes remainder + 6 bytes, starting at the countdown byte.
						for (int finals = 0; finals < 6 + remainder; finals++, finali++, finalj++) {

							finalbuf_sequence[finalj] = (Byte) file_byte
									.get(finali);

						}

						file_byte.set(sixPos, checkSum(finalbuf_sequence));

						file_byte.set(sevenPos, (byte) 0x0A);
						
						
						byte[] buffer2 = new byte[ sevenPos + 1 ];
						
						for(int i_temp=0;i_temp < buffer2.length; i_temp++){
							
							buffer2[i_temp] = (Byte) file_byte.get(i_temp);
							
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

						file_byte.set(0, (byte) 0x0D);
						file_byte.set(1, (byte) (chunkLength - data_length));

						int j, k;
						for (k = 0, j = 2; k < 4092; k++, j++) {

							file_byte.set(j, sending_byte
									.get((data_length * 4092) + k));
						}

						int chunk_array_length = 4094;

						byte[] buf_sequence = new byte[chunk_array_length];

						for (int i = 0, ii = 1; ii < chunk_array_length; i++, ii++) {

							buf_sequence[i] = (Byte) file_byte.get(ii);
						}

						file_byte.set(4094, checkSum(buf_sequence));
						file_byte.set(4095, (byte) 0x0A);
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
		
			// btMessage stays unchanged if the status is neither "A" nor "N", so the value from an
			// earlier call can be returned.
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

		// listFiles returns null if the directory is missing, and file[page] requires at least one
		// entry to be present.
		File file[] = f1.listFiles();

		for (int page = 0; page < 1; page++) {

			file[page].getName();

			File images = new File(poppler_path + "/" + "pdf-" + (page + 1)
					+ ".png");

			Log.d("Files", "FileName:" + images);

			if (images.exists()) {

				String InImage = scaleImage(images.toString(), 384);

				String imagename = bmpConversion(InImage);

				File billfile = new File(imagename);

				if (billfile.exists()) {
					buffer = new byte[(int) billfile.length()];
					FileInputStream fs;
					try {
						fs = new FileInputStream(billfile);
						try {
							fs.read(buffer);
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

					int quoitent = filedata_length / 4092;
					int remainderValue = filedata_length % 4092;
					int chunkvalue = 0;

					// round the chunk count up when the last chunk is partial
					if (remainderValue != 0) {
						chunkvalue = ((4092 - remainderValue) + filedata_length) / 4092;
						chunkLength = chunkvalue;
						quoitent = chunkvalue;
					}

					quotient = quoitent;
					remainder = remainderValue;

					sending_byte.add((byte) 0x01);
					sending_byte.add((byte) 0x02);
					sending_byte.add(bufLength[1]);
					sending_byte.add(bufLength[2]);
					sending_byte.add(bufLength[3]);

					for (int i = 0; i < filedata_length; i++) {
						sending_byte.add(buffer[i]);
					}

					file_byte.add((byte) 0x0D);
					file_byte.add((byte) chunkLength);

					for (int i = 0; i < sending_byte.size(); i++) {
						file_byte.add(sending_byte.get(i));
					}

					file_byte.add((byte) 0x05);
					file_byte.add((byte) 0x0A);

					byte[] buffer1;
					
					for (int data_length = 0; data_length < chunkLength; data_length++) {

						if (quotient == 1) {

							if (quotient == 1 && data_length > 0) {

								List<Byte> dynamic_byte = new ArrayList<Byte>();
								dynamic_byte.add((byte) 0x0D);
								dynamic_byte.add((byte)(chunkLength-data_length));
								
								// The 5-byte image header applies here as well, so the trailing
								// slice covers remainder + 5 bytes.
								for(int resend = 0;resend < remainder+5;resend++){
									dynamic_byte.add(sending_byte.get(data_length * 4092 + resend));
								}
								
								int length = dynamic_byte.size();
														
								byte[] sum = new byte[length];
								
								for(int calSum = 0,i_temp=1;i_temp < length; calSum++,i_temp++){
									
									sum[calSum] = dynamic_byte.get(i_temp);
								}
								
								dynamic_byte.add(checkSum(sum));
								
								dynamic_byte.add((byte) 0x0A);
								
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
								
								int sixPos = remainder + 7;
								int sevenPos = remainder + 8;

								byte[] finalbuf_sequence = new byte[finalchunk_array_length];

								int finali = 1;
								int finalj = 0;

								for (int finals = 0; finals < 6 + remainder; finals++, finali++, finalj++) {

									finalbuf_sequence[finalj] = (Byte) file_byte
											.get(finali);

								}

								file_byte.set(sixPos,
										checkSum(finalbuf_sequence));

								file_byte.set(sevenPos, (byte) 0x0A);

								
								byte[] buffer2 = new byte[ sevenPos + 1 ];
								
								for(int i_temp=0;i_temp < buffer2.length; i_temp++){
									
									buffer2[i_temp] = (Byte) file_byte.get(i_temp);
									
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

								file_byte.set(0, (byte) 0x0D);
								file_byte.set(1, (byte) (chunkLength - data_length));

								int j, k;
								for (k = 0, j = 2; k < 4092; k++, j++) {

									file_byte
											.set(j, sending_byte
													.get((data_length * 4092)
															+ k));
								}

								int chunk_array_length = 4094;

								byte[] buf_sequence = new byte[chunk_array_length];

								for (int i = 0, ii = 1; ii < chunk_array_length; i++, ii++) {

									buf_sequence[i] = (Byte) file_byte.get(ii);
								}

								file_byte.set(4094, checkSum(buf_sequence));
								file_byte.set(4095, (byte) 0x0A);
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

}
