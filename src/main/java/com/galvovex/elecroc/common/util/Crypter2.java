/*
 * Encrypts and decrypts whole files with AES in CBC mode. A fresh random 16-byte IV is written in
 * clear ahead of the ciphertext and read back before decrypting. Both sides derive the key the
 * same way, from the first 16 bytes of a SHA-256 digest of a fixed seed string, so decrypt reads
 * what encrypt wrote. Each method wraps a cipher stream around a buffered file stream and copies
 * through it. It reports failure by printing the exception and returning false, and closes both
 * streams in finally.
 */
package com.galvovex.elecroc.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 颜色校正文件的加密和解密. 加密后的文件以16字节的初始向量开头, 其后为AES/CBC加密的内容;
 * {@link #decrypt} 还原 {@link #encrypt} 写出的文件.
 */
public class Crypter2 {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final String KEY_SEED = "Elecroc.ColorCorrection";

	private static final int IV_LENGTH = 16;

	private Crypter2() {
	}

	/**
	 * 加密文件
	 *
	 * @param srcFile 明文文件
	 * @param destFile 加密后的文件
	 * @return 成功时为true
	 */
	public static boolean encrypt(String srcFile, String destFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV for each file means encrypting the same plaintext twice gives different
			// output.
			new SecureRandom().nextBytes(iv);
			in = new BufferedInputStream(new FileInputStream(srcFile));
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			// The IV is written to the plain stream before it is wrapped, so it stays unencrypted
			// at the start of the file.
			out.write(iv);
			// Reassigning out makes finally close the cipher stream, which writes the last padded
			// block; closing only the inner stream would leave that block unwritten.
			out = new CipherOutputStream(out, createCipher(Cipher.ENCRYPT_MODE, iv));
			copy(in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(in, out);
		}
	}

	/**
	 * 解密由encrypt写出的文件
	 *
	 * @param srcFile 加密的文件
	 * @param destFile 解密后的文件
	 * @return 成功时为true
	 */
	public static boolean decrypt(String srcFile, String destFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(srcFile));
			byte[] iv = new byte[IV_LENGTH];
			int n = 0;
			// read may return fewer bytes than requested, so this loops until all 16 are in; a
			// file shorter than 16 bytes ends in an IOException.
			while (n < IV_LENGTH) {
				int len = in.read(iv, n, IV_LENGTH - n);
				if (len < 0) {
					throw new IOException("Not an encrypted file: " + srcFile);
				}
				n += len;
			}
			in = new CipherInputStream(in, createCipher(Cipher.DECRYPT_MODE, iv));
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			copy(in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(in, out);
		}
	}

	private static Cipher createCipher(int mode, byte[] iv) throws GeneralSecurityException, IOException {
		// Recomputed on each call; the same seed always gives the same digest, and only its first
		// 16 bytes are used, making a 128-bit key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes("UTF-8"));
		SecretKeySpec key = new SecretKeySpec(digest, 0, 16, "AES");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key, new IvParameterSpec(iv));
		return cipher;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}
}
