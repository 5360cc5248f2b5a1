/*
 * Tests HostCardCrypto's field encryption. encryptOrDecrypt is deterministic, case-sensitive and
 * reversible, and it passes null through. encryptIfNeeded and decryptIfNeeded act only in the
 * Encrypted state, and an Unknown state is resolved from the current account's condition flag. The
 * state is static, so tearDown sets it back to Unknown.
 */
package com.sn.camera.service.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sn.camera.database.ConditionDao;
import com.sn.camera.utils.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Field encryption of the account databases.
 */
@RunWith(RobolectricTestRunner.class)
public class HostCardCryptoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		HostCardCrypto.setEncryptionState(EncryptionState.Unknown);
	}

	@Test
	public void encryptionIsDeterministicReversibleAndKeepsNull() {
		String cipher = HostCardCrypto.encryptOrDecrypt("Cam-1 摄像头", true);
		// Same input gives the same cipher, which lets encrypted values be matched in SQL equality
		// lookups.
		assertEquals(cipher, HostCardCrypto.encryptOrDecrypt("Cam-1 摄像头", true));
		assertNotEquals(HostCardCrypto.encryptOrDecrypt("cam-1 摄像头", true), cipher);
		assertEquals("Cam-1 摄像头", HostCardCrypto.encryptOrDecrypt(cipher, false));
		// Text that was never encrypted comes back unchanged when decrypted.
		assertEquals("plain text", HostCardCrypto.encryptOrDecrypt("plain text", false));
		assertNull(HostCardCrypto.encryptOrDecrypt(null, true));
		assertNull(HostCardCrypto.encryptOrDecrypt(null, false));
	}

	@Test
	public void onlyTheEncryptedStateEncryptsAndAnUnknownStateIsTakenFromTheFlag() {
		String cipher = HostCardCrypto.encryptOrDecrypt("cam", true);
		HostCardCrypto.setEncryptionState(EncryptionState.Unencrypted);
		assertEquals("cam", HostCardCrypto.encryptIfNeeded(app, "cam"));
		// In the Unencrypted state both calls return their input as given.
		assertEquals(cipher, HostCardCrypto.decryptIfNeeded(app, cipher));
		HostCardCrypto.setEncryptionState(EncryptionState.Encrypted);
		assertEquals(cipher, HostCardCrypto.encryptIfNeeded(app, "cam"));
		assertEquals("cam", HostCardCrypto.decryptIfNeeded(app, cipher));
		assertNull(HostCardCrypto.encryptIfNeeded(app, null));

		// A fresh account with no condition row, so its flag reads false.
		PrefsUtils.getPreferences("nexuc_preferences").edit().putString("XMPP_USERNAME", "cryptoflag").commit();
		HostCardCrypto.setEncryptionState(EncryptionState.Unknown);
		assertEquals("cam", HostCardCrypto.encryptIfNeeded(app, "cam"));
		new ConditionDao(app).saveFlag(true);
		// Set back to Unknown so the state is taken from the now-saved flag again.
		HostCardCrypto.setEncryptionState(EncryptionState.Unknown);
		assertEquals(cipher, HostCardCrypto.encryptIfNeeded(app, "cam"));
	}
}
