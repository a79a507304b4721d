package com.dravivio.app.bt.library.vtekbt;

import android.annotation.SuppressLint;
import android.util.Log;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraviVioBT {

	/* Applet variable declaration starts... */
	private boolean LOOP_FLAG;
	private File enrollTemplateName;

	private byte[] fingerBMPIMage = new byte[2];// For sending "\r\n" to applet

	private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];

	private String BT_MESSAGE = null;

	private int intImageLength = 0;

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
					int PERCENTAGE_CHECK = result;
					availableBytes = new byte[result];
					for (int index = 0; index < PERCENTAGE_CHECK; index++) {
						byte byteValue = packetBytes[index];
						if (byteValue != 0x0C) {
							int intValue = byteValue;
							if (intValue != 12) {
								availableBytes[index] = byteValue;
							}

						}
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

							} catch (IOException e) {
								Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : "
										+ e);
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
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		}
		/* Loop for getting {97BT} ACK for image sending Ended */

		/* Loop for getting {97BT} ACK for Image getting start */
		String BMPImageResult = null;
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
								BMPImageResult = "RAW IMAGE OPERATION SUCCESS";
								LOOP_FLAG = false;
							} else if (_97btAck.equals("07")) {
								BMPImageResult = "FILE NOT FOUND";
								LOOP_FLAG = false;
							} else if (_97btAck.equals("41")) {
								BMPImageResult = "FILE CREATION FAILED";
								LOOP_FLAG = false;
							}
						}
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

			int intLoopFlag = 0;
			while (intLoopFlag < 24) {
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

						if (intLoopFlag == 0) {
							this.intImageLength = byteArrayTo4Int(new byte[] {
									0, b[2], b[3], b[4] });
						}

						for (int i = 0; i < IMAGEPROCESS.length; i++) {
							IMAGEDATA.add(IMAGEPROCESS[i]);
						}

						// -------------------------------------------------------//
						fingerBMPIMage[0] = 13;
						fingerBMPIMage[1] = 10;
						try {
							fpOutput.write(fingerBMPIMage);
							fpOutput.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
						IMAGEDATAPACKET.clear();
						// -------------------------------------------------------//
						LOOP_FLAG = false;
						amountRead = 0;
						intLoopFlag++;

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

				BMPImageResult = "FILE NOT FOUND";
				Log.d("VISIONTEKBT", "FILE NOT FOUND : " + e);
			} catch (IOException e) {
				BMPImageResult = "FILE WRITING FAILED";
				Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + e);
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					BMPImageResult = "ERROR";
					Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + e);
				}
			}

			/* Reading of Image Bytes, from the applet end */
		}

		return BMPImageResult;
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
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
		}
		/* Loop for getting {97BT} ACK for image sending Ended */

		/* Loop for getting {97BT} ACK for Image getting start */
		String BMPImageResult = null;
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
								BMPImageResult = "BMP IMAGE OPERATION SUCCESS";
								LOOP_FLAG = false;
							} else if (_97btAck.equals("07")) {
								BMPImageResult = "FILE NOT FOUND";
								LOOP_FLAG = false;
							} else if (_97btAck.equals("41")) {
								BMPImageResult = "FILE CREATION FAILED";
								LOOP_FLAG = false;
							}
						}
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

			int intLoopFlag = 0;
			while (intLoopFlag < 24) {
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

						if (intLoopFlag == 0) {
							this.intImageLength = byteArrayTo4Int(new byte[] {
									0, b[2], b[3], b[4] });
						}

						for (int i = 0; i < IMAGEPROCESS.length; i++) {
							IMAGEDATA.add(IMAGEPROCESS[i]);
						}

						// -------------------------------------------------------//
						fingerBMPIMage[0] = 13;
						fingerBMPIMage[1] = 10;
						try {
							fpOutput.write(fingerBMPIMage);
							fpOutput.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
						IMAGEDATAPACKET.clear();
						// -------------------------------------------------------//
						LOOP_FLAG = false;
						amountRead = 0;
						intLoopFlag++;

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

				BMPImageResult = "FILE NOT FOUND";
				Log.d("VISIONTEKBT", "FILE NOT FOUND : " + e);
			} catch (IOException e) {
				BMPImageResult = "FILE WRITING FAILED";
				Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + e);
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					BMPImageResult = "ERROR";
					Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + e);
				}
			}

			/* Reading of Image Bytes, from the applet end */
		}

		return BMPImageResult;
	}

}
