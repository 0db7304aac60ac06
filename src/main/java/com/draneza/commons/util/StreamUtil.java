/*
 * Converts in memory between strings, byte arrays and input streams. Without an explicit charset,
 * strings map to bytes through ISO-8859-1, one byte per character. As a result, stringToStream and
 * streamToString round-trip characters 0–255. The read methods copy a stream to its end in
 * 4096-byte chunks and never close it.
 */
package com.draneza.commons.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StreamUtil {

	final static int BUFFER_SIZE = 4096;

	/**
	 * 生成字符串流
	 */
	public static InputStream stringToStream(String data)
			throws UnsupportedEncodingException {
		// Characters above 255 become '?' bytes.
		return new ByteArrayInputStream(data.getBytes("ISO-8859-1"));
	}
	
	/**
	 * 生成字节流
	 */
	public static InputStream bytesToStream(byte[] data) {
		return new ByteArrayInputStream(data);
	}

	public static String streamToString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = 0;
		while (-1 != (len = is.read(buffer, 0, buffer.length))) {
			baos.write(buffer, 0, len);
		}
		return new String(baos.toByteArray(), "ISO-8859-1");
	}
	
	public static String streamToString(InputStream is, String encoding)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = 0;
		while (-1 != (len = is.read(buffer, 0, buffer.length))) {
			baos.write(buffer, 0, len);
		}
		// An unknown encoding name throws UnsupportedEncodingException.
		return new String(baos.toByteArray(), encoding);
	}

	/**
	 * Decodes the bytes as ISO-8859-1, so each byte becomes the character of the same value.
	 */
	public static String bytesToString(byte[] data) throws IOException {
		return streamToString(bytesToStream(data));
	}

	public static byte[] streamToBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = 0;
		while (-1 != (len = is.read(buffer, 0, buffer.length))) {
			baos.write(buffer, 0, len);
		}
		return baos.toByteArray();
	}
}
