/*
 * Encrypts and decrypts strings with DES, exchanging ciphertext as Base64 text. Keys arrive as a
 * Key, as raw bytes, or as a string whose bytes are used. Byte forms go through toDesKey, and
 * every overload funnels into encryptWithTransform or decryptWithTransform. Encryption overloads
 * default to PKCS5 padding and decryption overloads to NoPadding, and the trim after decoding
 * strips the pad bytes that remain. The Base64 encoder and decoder are shared static instances.
 */
package com.draneza.commons.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密/解密之员
 *
 */
@SuppressWarnings("unused")
public class DesCipher {
	/**
	 * Holds the key algorithm name for SecretKeyFactory and KeyGenerator. The two transformation
	 * strings below both use ECB mode and differ only in padding.
	 */
	private static final String algorithm = "DES";
	private static final String pkcs5Transformation = "DES/ECB/PKCS5Padding";
	private static final String noPaddingTransformation = "DES/ECB/NoPadding";
	private final static BASE64Encoder encoder = new BASE64Encoder();
	private final static BASE64Decoder decoder = new BASE64Decoder();

	/**
	 * 加密（默认采用 {@code PKCS5Padding} 填充方式）
	 *
	 * @param content
	 *            待加密的文本内容
	 * @param key
	 *            用于加密的key
	 * @return 加密后的字符串(base64格式)
	 */
	public static String encryptWithKeyText(String content, String key) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The key string is turned into bytes with the platform default charset before conversion.
		return encryptWithTransform(content, toDesKey(key.getBytes()), pkcs5Transformation);
	}
	
	/**
	 * @param content 待加密的文本内容
	 * @param key 密钥
	 * @return 加密后的字符串(base64格式)
	 */
	public static String encrypt(String content, Key key) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return encryptWithTransform(content, key, pkcs5Transformation);
	}
	
	/**
	 * @param content 待加密的文本内容
	 * @param key 密钥
	 * @param transformation 加密算法
	 * @return 加密后的字符串(base64格式)
	 */
	public static String encryptWithTransform(String content, Key key, String transformation) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Content is encoded with the platform default charset. With PKCS5 padding, the ciphertext
		// is the next multiple of 8 bytes above the input, so 10 bytes become 16 and 16 become 24.
		// With NoPadding, the input must already be a multiple of 8, or doFinal throws
		// IllegalBlockSizeException.
		byte[] contentBuffer = content.getBytes();
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encryptedContetnt = cipher.doFinal(contentBuffer);

		return encoder.encode(encryptedContetnt);
	}
	
	/**
	 * 加密（默认采用 {@code PKCS5Padding} 填充方式）
	 *
	 * @param content 待加密的文本内容
	 * @param keyBytes 用于加密的key
	 * @return 加密后的字符串(base64格式)
	 */
	public static String encryptWithKeyBytes(String content, byte[] keyBytes) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return encryptWithKeyBytesAndTransform(content, keyBytes, pkcs5Transformation);
	}
	
	/**
	 * 加密
	 *
	 * @param content 待加密的文本内容
	 * @param keyBytes 用于加密的key
	 * @param transformation 加密算法
	 * @return 加密后的字符串(base64格式)
	 */
	public static String encryptWithKeyBytesAndTransform(String content, byte[] keyBytes, String transformation) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Key key = toDesKey(keyBytes);
		return encryptWithTransform(content, key, transformation);
	}
	
	/**
	 * DESKeySpec reads only the first 8 bytes and ignores any extra. It throws InvalidKeyException
	 * when fewer than 8 bytes are given.
	 */
	private static Key toDesKey(byte[] keyBytes) throws InvalidKeyException,
	NoSuchAlgorithmException, InvalidKeySpecException {
		DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
		return keyFactory.generateSecret(desKeySpec);
	}

	@SuppressWarnings("deprecation")
	public static void demo(String args[]) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Runs a round trip: encrypts a sample query string with PKCS5 padding, appends the Base64
		// result to a path as a parameter, then decrypts it with the NoPadding default.
		String data = "bocemail=user@example.com&apptype=boc&bocuserid=demo_user&bocclientKey=YOUR_CLIENT_KEY&boctoken=YOUR_TOKEN&sourcetype=3501";

		System.out.println("加密前数据: string:" + data);
		String s1 = encryptWithKeyText(data, "YOUR_DES_KEY");
		System.out.println("加密之后数据：" + s1);
		String storeUrl = "bocseeorderlist?searchorderParam=" + s1;
		System.out.println("Url的数据位：" + storeUrl);

		String decrypted = decryptWithKeyText(s1, "YOUR_DES_KEY");

		System.out.println("解密后数据==>string:" + new String(decrypted));

	}

	public static byte[] generateKey() throws NoSuchAlgorithmException {
		KeyGenerator kg = KeyGenerator.getInstance(algorithm);
		// DES keys carry 56 effective bits. getEncoded returns them as 8 bytes including parity
		// bits, ready for the byte-array overloads.
		kg.init(56);
		SecretKey key = kg.generateKey();
		return key.getEncoded();
	}

	/**
	 * 解密（默认采用 {@code NoPadding} 填充方式,服务器端填充方式）
	 *
	 * @param content
	 *            加密后的内容(base64格式)
	 * @param key
	 *            用于解密的key
	 */
	public static String decryptWithKeyText(String content, String key) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Uses the key string's default-charset bytes, as encryptWithKeyText does, so both sides
		// derive the same key from the same text.
		return decryptWithKeyBytesAndTransform(content, key.getBytes(), noPaddingTransformation);
	}

	/**
	 * 解密
	 *
	 * @param content
	 *            加密后的内容(base64格式)
	 * @param key
	 *            密钥
	 */
	public static String decrypt(String content, Key key) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return decryptWithTransform(content, key, noPaddingTransformation);
	}

	/**
	 * 解密
	 *
	 * @param content
	 *            加密后的内容(base64格式)
	 * @param key
	 *            密钥
	 * @param transformation
	 *            解密算法
	 */
	public static String decryptWithTransform(String content, Key key, String transformation) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// decodeBuffer reports malformed Base64 as IOException. With NoPadding, the decoded length
		// must be a multiple of 8, or doFinal throws IllegalBlockSizeException.
		byte[] result = decoder.decodeBuffer(content);

		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] ret = cipher.doFinal(result);

		// The plaintext is decoded as GBK, and trim then drops characters at or below U+0020 from
		// both ends. This removes the PKCS5 pad bytes 0x01 to 0x08 that NoPadding leaves in place.
		// It also removes any leading or trailing spaces, tabs or newlines of the original text.
		return new String(ret, "GBK").trim();
	}

	/**
	 * 解密（默认采用 {@code NoPadding} 填充方式,服务器端填充方式）
	 *
	 * @param content
	 *            待解密的内容（base64格式）
	 * @param keyBytes
	 *            用于解密的key
	 */
	public static String decryptWithKeyBytes(String content, byte[] keyBytes) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return decryptWithKeyBytesAndTransform(content, keyBytes, noPaddingTransformation);
	}
	
	public static String decryptWithKeyBytesAndTransform(String content, byte[] keyBytes, String transformation) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Uses the same key conversion as the encrypt side, so a key shorter than 8 bytes fails
		// here with InvalidKeyException.
		Key key = toDesKey(keyBytes);
		return decryptWithTransform(content, key, transformation);
	}

	/**
	 * 将byte[]转为format data
	 * 
	 * @param bytes
	 *            byte[]
	 * @return 转换后的字符串
	 */
	private static String toByteArrayLiteral(byte[] bytes) {
		if (null != bytes) {
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			for (byte item : bytes) {
				sb.append(item).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append("}");
			return sb.toString();
		} else {
			return null;
		}
	}
}
