package com.sn.camera.service.network;

/**
 * Whether the text columns of the account database are stored encrypted. Unknown is resolved
 * from ConditionDao on first use.
 */
public enum EncryptionState {
	Encrypted, Unencrypted, Unknown
}
