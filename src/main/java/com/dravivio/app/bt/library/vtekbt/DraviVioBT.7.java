package com.dravivio.app.bt.library.vtekbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DraviVioBT {

	// Creating a array of bytes to read the incoming data
	private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];

	/**
	 * btMessage and ackStatus are instance state overwritten on every call. Concurrent calls on
	 * one instance would share them.
	 */
	private String btMessage = null;
	private String ackStatus = null;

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
			sendBt.add((byte) 13);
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
		sendBt.add((byte) 10);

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
		// reading the status message, and "N" asks the caller to resend. Any other reply returns
		// btMessage as it was left by an earlier call, because the field keeps its value between
		// calls.
		ackStatus = readAckByte(inSock);

		if (ackStatus.equals("A")) {
			btMessage = btPrinterErrorMessages(inSock);

		} else if (ackStatus.equals("N")) {
			return "RESEND THE DATA";
		}
		return btMessage;
	}

	public String devInfo(OutputStream outSock, InputStream inSock) {

		String lenStr;
		List<Byte> sendBt = new ArrayList<Byte>();

		// The announced 2 covers type 5 and subtype 5.
		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) 13);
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
		sendBt.add((byte) 10);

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
		}
		return btMessage;
	}

	public String appLoad(OutputStream outSock, InputStream inSock) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		// Only the message type 6 follows 13, 1 here, so the announced length is 1.
		lenStr = setLength(outSock, inSock, 1);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) 13);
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
		sendBt.add((byte) 10);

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

			sendBt.add((byte) 13);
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
		sendBt.add((byte) 10);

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
		}
		return btMessage;
	}

	public String get_USB_Data(OutputStream outSock, InputStream inSock, int reqData) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		// The announced 2 covers type 13 and the reqData byte. reqData is narrowed to one byte.
		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) 13);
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
		sendBt.add((byte) 10);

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

			sendBt.add((byte) 13);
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
		sendBt.add((byte) 10);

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
		lenStr = setLength(outSock, inSock, 2 + 2 + templateSize.length());
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) 13);
			sendBt.add((byte) 1);
			sendBt.add((byte) 12);
			sendBt.add((byte) 2);
			/* ------Transaction Id (length and Data)----- */
			byte[] tranId = templateSize.getBytes();
			int tranIdLen = tranId.length;

			/* Adding Length */
			byte[] length = intTo2ByteArray(tranIdLen);

			sendBt.add((byte) length[0]);
			sendBt.add((byte) length[1]);

			/* Adding Data */
			for (int i = 0; i < tranIdLen; i++) {
				sendBt.add((byte) tranId[i]);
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
		sendBt.add((byte) 10);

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
				byte[] finalPacketBytes = new byte[count];

				for (int j = 0; j < count; j++) {
					finalPacketBytes[j] = this.packetBytes[j];
				}

				ackStatus = new String(finalPacketBytes);
				// The cleanup removes newlines, form feeds, replacement characters, NULs and
				// spaces from the reply. The cleaned text is kept in ackStatus, while the method
				// returns btMessage.
				ackStatus = ackStatus.toString().replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "")
						.trim();
				ackStatus = ackStatus.replace('\0', ' ').trim();
				ackStatus = ackStatus.replaceAll(" ", "").trim();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return btMessage;
	}

	/*-------Device Info-------*/
	public String rd_Fp_deviceInfo(OutputStream outSock, InputStream inSock) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) 13);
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
		sendBt.add((byte) 10);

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
		}

		return btMessage;
	}

	/*-----send Wifi details:-*/

	public String rd_Send_Wifi_Details(OutputStream outSock, InputStream inSock, String tranId) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		/* 2 for message type and subtype, 2 for the data length */
		lenStr = setLength(outSock, inSock, 2 + 2 + tranId.length());

		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) 13);
			sendBt.add((byte) 1);
			sendBt.add((byte) 12);
			sendBt.add((byte) 4);
			/* ------Transaction Id (length and Data)----- */
			byte[] tranIdInBytes = tranId.getBytes();
			int tranIdLen = tranIdInBytes.length;

			/* Adding Length */
			byte[] length = intTo2ByteArray(tranIdLen);

			sendBt.add((byte) length[0]);
			sendBt.add((byte) length[1]);

			/* Adding Data */
			for (int i = 0; i < tranIdLen; i++) {
				sendBt.add((byte) tranIdInBytes[i]);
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
		sendBt.add((byte) 10);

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
				byte[] finalPacketBytes = new byte[count];

				for (int j = 0; j < count; j++) {
					finalPacketBytes[j] = this.packetBytes[j];
				}

				ackStatus = new String(finalPacketBytes);
				ackStatus = ackStatus.toString().replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "")
						.trim();
				ackStatus = ackStatus.replace('\0', ' ').trim();
				ackStatus = ackStatus.replaceAll(" ", "").trim();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return btMessage;
	}

	/*---Mobile_Mac_ID------*/

	public String mobile_Mac_ID(OutputStream outSock, InputStream inSock, String tranId) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		/* 2 for message type and subtype, 2 for the data length */
		lenStr = setLength(outSock, inSock, 2 + 2 + tranId.length());
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) 13);
			sendBt.add((byte) 1);
			sendBt.add((byte) 12);
			sendBt.add((byte) 5);
			/* ------Transaction Id (length and Data)----- */
			byte[] tranIdInBytes = tranId.getBytes();
			int tranIdLen = tranIdInBytes.length;

			/* Adding Length */
			byte[] length = intTo2ByteArray(tranIdLen);

			sendBt.add((byte) length[0]);
			sendBt.add((byte) length[1]);

			/* Adding Data */
			for (int i = 0; i < tranIdLen; i++) {
				sendBt.add((byte) tranIdInBytes[i]);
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
		sendBt.add((byte) 10);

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
				byte[] finalPacketBytes = new byte[count];

				for (int j = 0; j < count; j++) {
					finalPacketBytes[j] = this.packetBytes[j];
				}

				ackStatus = new String(finalPacketBytes);
				ackStatus = ackStatus.toString().replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "")
						.trim();
				ackStatus = ackStatus.replace('\0', ' ').trim();
				ackStatus = ackStatus.replaceAll(" ", "").trim();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return btMessage;
	}

	/* ----------z Log------ */
	public String zLog(OutputStream outSock, InputStream inSock) {

		String lenStr;

		List<Byte> sendBt = new ArrayList<Byte>();

		lenStr = setLength(outSock, inSock, 2);
		if (lenStr.equals("LENGTH SUCCESS")) {

			sendBt.add((byte) 13);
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
		sendBt.add((byte) 10);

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
		}

		return btMessage;
	}

}
