// Stand-in for the VSIP SDK's account service: keeps accounts by client id and reports them registered.
package org.starnet.vsip.service.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.starnet.vsip.events.VsipRegistrationEventArgs;
import org.starnet.vsip.events.VsipRegistrationEventTypes;
import org.starnet.vsip.model.Account;

public class VsipAccountService {

	/** SIP answer to a successful REGISTER. */
	private static final int SIP_OK = 200;

	public static Map<Integer, Account> accountMap = new ConcurrentHashMap<Integer, Account>();

	public static Account getAccountByClientID(int clientId) {
		return accountMap.get(clientId);
	}

	/**
	 * Keeps the account and registers it. Returns 0.
	 */
	public int addAccount(Account account) {
		accountMap.put(account.client_accid, account);
		register(account);
		return 0;
	}

	/**
	 * Returns 0 when the account was kept, otherwise -1.
	 */
	public int deleteAccount(Account account) {
		return accountMap.remove(account.client_accid) != null ? 0 : -1;
	}

	public void reregistrationAllAcc() {
		for (Account account : accountMap.values()) {
			register(account);
		}
	}

	private void register(final Account account) {
		account.statusCode = SIP_OK;
		VsipSipService.notifyCallbacks(callback -> callback.callbackReg(new VsipRegistrationEventArgs(
				VsipRegistrationEventTypes.REGISTRATION_OK, account.client_accid, SIP_OK)));
	}
}
