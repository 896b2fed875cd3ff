/*
 * Fetches one URL on its own thread and keeps the whole response body as bytes. The caller starts
 * the thread, waits for run() to finish, and then reads error() and getResponse(). A non-200
 * status or any exception leaves the response null. URLencode and utf8decode are static helpers
 * for building queries and decoding bodies.
 */
package com.gartavel.fishing;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class PNhttp extends Thread {

	private String strQuery = null;
	private byte[] bResponse = null;

	public PNhttp(String str) { // constructor
		Log.v("Fishing_GartaVel", "**********pnhttp: " + str);
		this.strQuery = str;
	}

	/**
	 * Keeps ASCII letters and digits and turns every other UTF-8 byte into % plus lowercase hex,
	 * so a space becomes "%20" and "é" becomes "%c3%a9"; null input gives null.
	 */
	public static String URLencode(String in) {
		StringBuffer tmp = null;
		if (in != null) {
			tmp = new StringBuffer();
			byte[] utf8 = in.getBytes(StandardCharsets.UTF_8);
			int i = 0;
			while (true)
				try {
					int c = utf8[i++] & 0xFF;
					if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')
							|| (c >= 'a' && c <= 'z'))
						tmp.append((char) c);
					else {
						tmp.append("%");
						// Pads bytes below 0x10 to two digits, so a newline (0x0A) becomes "%0a".
						if (c <= 0xF)
							tmp.append("0");
						tmp.append(Integer.toHexString(c));
					}
				} catch (Exception ex) {
					// Ends the loop when the index runs past the last UTF-8 byte.
					break;
				}
		}
		return tmp != null ? tmp.toString() : null;
	}

	@Override
	public final void run() {
		sendQuery();
	}

	/**
	 * Also true before run() has finished, since the field starts as null.
	 */
	boolean error() {
		return bResponse == null;
	}

	String getResponse() {
		return utf8decode(bResponse);
	}

	private void sendQuery() {
		InputStream inStream = null;
		ByteArrayOutputStream tmpBytes = new ByteArrayOutputStream();
		try {
			final URL url = new URL(strQuery);
			final HttpURLConnection http = (HttpURLConnection) url
					.openConnection();
			inStream = http.getInputStream();
			int b;
			while ((b = (byte) inStream.read()) != -1)
				tmpBytes.write(b);
			// The status is checked after the body has been read, so a non-OK reply throws its
			// bytes away.
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK)
				bResponse = null;
			else
				bResponse = tmpBytes.toByteArray();
		} catch (Exception ex) {
			bResponse = null;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The first pass counts characters by skipping continuation bytes, whose top two bits are 10;
	 * the second pass builds each char. For "é" (C3 A9), only C3 is counted, and decoding gives
	 * (0x03<<6)|0x29 = 0xE9.
	 */
	static String utf8decode(byte[] b) {
		String s = null;
		if (b != null) {
			int ln = 0;
			for (int i = 0; i < b.length; i++) {
				int c = (b[i] & 0xF0);
				c >>>= 4;
				if ((c & 0xC) != 8)
					ln++;
			}
			char[] bf = new char[ln];
			ln = 0;
			int pos = 0;
			while (pos < bf.length) {
				
				int c = b[ln++] & 0xFF;
				int cc = c >>> 4;
				if (cc < 8) {
					bf[pos++] = (char)c;
					continue;
				}
				// A lead nibble of 14 joins 4 + 6 + 6 bits into one 16-bit char.
				if (cc == 14) {// three-bytes chars
					cc = c & 0x0F;
					c = b[ln++] & 0x3F;
					cc <<= 6;
					cc |= c;
					
					c = b[ln++] & 0x3F;
					cc <<= 6;
					bf[pos++] = (char) (cc | c);
					continue;
				}
				// two-bytes chars
				cc = c & 0x1F;
				c = b[ln++] & 0x3F;
				cc <<= 6;
				bf[pos++] = (char) (cc | c);

			}
			s = new String(bf);
			bf = null;
		}
		return s;
	}
}
