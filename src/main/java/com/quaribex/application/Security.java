/*
 * Encrypts and decrypts strings with a symmetric javax.crypto cipher whose algorithm and
 * transformation names come from decodeString. encrypt returns the ciphertext as Base64 text and
 * decrypt expects that Base64 form, so output from encrypt round-trips through decrypt with the
 * same key. Each call builds its own key spec and Cipher, so calls share no state.
 */
package com.quaribex.application;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Security {
	
	private static final byte[] encodedBytes = new byte[] { 76, -114, -68, -42, -5, -15, -5, -15, 35, -23, 1, 0, 18, -34, 4, 7, -17, 29, -28, -18, -4, -1, -6, -6, 6 };
	private static int seed = 23;

	/**
	 * Length is 20 - size * 17, so size 0 gives 20 bytes and size 1 gives 3; the first byte is
	 * start * 3 + 65 and entries are read from offset * 2 + 4 onward.
	 */
	private static String decodeString(short offset, byte size, byte start) {
		byte[] bytes = encodedBytes;
		int value = start * 3 + 65;
		int length = 20 - size * 17;
		int index = 0;
		int position = offset * 2 + 4;
		byte[] bytes2 = new byte[length];
		// each character is the previous one minus the next table entry minus 1
		while (true) {
			bytes2[index] = (byte) value;
			if (++index == length) {
				break;
			}
			value = value - bytes[position] - 1;
			position++;
		}
		return new String(bytes2, 0);
	}
	
	
	public static String encrypt(String message, String key){
		byte[] crypted = null;

        try {
        	// Key bytes use the platform default charset; a key length the algorithm rejects makes
        	// init throw, and that, like a null argument, surfaces as IllegalArgumentException.
        	SecretKeySpec skey = new SecretKeySpec(key.getBytes(), Security.decodeString((byte)encodedBytes[11], (byte)encodedBytes[10], (byte)encodedBytes[11]).intern());
        	// The same two table entries are passed in swapped order, so size is 0 here and 1
        	// above, giving a 20-byte transformation name versus a 3-byte algorithm name.
        	Cipher cipher = Cipher.getInstance(Security.decodeString((byte)encodedBytes[10], (byte)encodedBytes[11], (byte)encodedBytes[11]).intern());
                cipher.init(Cipher.ENCRYPT_MODE, skey);
                crypted = cipher.doFinal(message.getBytes());
        } catch(Exception e) {
            throw new IllegalArgumentException(e);
        }
        // Base64 lets the binary ciphertext travel as text.
        return new String(Base64.encodeBase64(crypted));
	}
	
	public static String decrypt(String message, String key) {
		byte[] decryptedMensaje = null;
		
		 try {
			 SecretKeySpec skey = new SecretKeySpec(key.getBytes(), Security.decodeString((byte)encodedBytes[11], (byte)encodedBytes[10], (byte)encodedBytes[11]).intern());
			 Cipher cipher = Cipher.getInstance(Security.decodeString((byte)encodedBytes[10], (byte)encodedBytes[11], (byte)encodedBytes[11]).intern());				
			  cipher.init(Cipher.DECRYPT_MODE, skey);
			  // Input is Base64-decoded first; malformed input or a wrong key makes doFinal throw,
			  // rethrown as IllegalArgumentException.
			  decryptedMensaje = cipher.doFinal(Base64.decodeBase64(message.getBytes()));
		 } catch(Exception e) {
			 throw new IllegalArgumentException(e);
		 }
		 
		 // Decoded with the default charset, matching how encrypt read the message.
		 return new String(decryptedMensaje);
		
	}

}
