package com.sn.camera.service.network;

import android.content.Context;

import com.sn.camera.database.ConditionDao;
import com.sn.camera.utils.ByteHexEncoder;

import java.nio.charset.StandardCharsets;

/**
 * Field encryption of the account database: every byte XORed with one key and written as
 * uppercase hex. The same text always gives the same cipher text, so encrypted values can be
 * used as lookup arguments.
 */
public class HostCardCrypto {

	private static final byte KEY = 0x5A;

	private static volatile EncryptionState state = EncryptionState.Unknown;

	public static void setEncryptionState(EncryptionState encryptionState) {
		state = encryptionState;
	}

	/**
	 * Encrypted when the account's ConditionDao flag is set, otherwise Unencrypted.
	 */
	public static void initEncryptionState(Context context) {
		setEncryptionState(new ConditionDao(context).getFlag() ? EncryptionState.Encrypted
				: EncryptionState.Unencrypted);
	}

	private static boolean isEncrypted(Context context) {
		if (state == EncryptionState.Unknown) {
			initEncryptionState(context);
		}
		return state == EncryptionState.Encrypted;
	}

	public static String encryptIfNeeded(Context context, String value) {
		return isEncrypted(context) ? encryptOrDecrypt(value, true) : value;
	}

	public static String decryptIfNeeded(Context context, String value) {
		return isEncrypted(context) ? encryptOrDecrypt(value, false) : value;
	}

	/**
	 * Converts in the given direction whatever the current state. Null and "" come back as given,
	 * and text that is not cipher text is not decrypted.
	 */
	public static String encryptOrDecrypt(String value, boolean encrypt) {
		if (value == null || value.length() == 0) {
			return value;
		}
		if (encrypt) {
			return ByteHexEncoder.xorToHex(value.getBytes(StandardCharsets.UTF_8), KEY);
		}
		if (value.length() % 2 != 0) {
			return value;
		}
		byte[] bytes = new byte[value.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(value.charAt(2 * i), 16);
			int low = Character.digit(value.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				return value;
			}
			bytes[i] = (byte) ((high << 4 | low) ^ KEY);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
