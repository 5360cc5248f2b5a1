package com.sn.camera.control;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.starnet.vsip.model.Account;
import org.starnet.vsip.sip.VsipAVSession;

/**
 * The rules a viewer's call rests on: reading INFO commands, keeping SIP accounts, picking calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerRulesTest {
	private VsipManager manager;

	@Before
	public void setUp() {
		manager = VsipManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		VsipAVSession.getSessions().clear();
	}

	@Test
	public void infoParams() {
		assertEquals(Map.of("a", "viewer1", "f", "", "z", "i", "c", "n1:aGk="),
				manager.parseParams("a=viewer1\r\nf=\nz=i\r\n\r\nnoequals\n=lead\nc=n1:aGk="));
		assertTrue(manager.parseParams(null).isEmpty());
		assertTrue(manager.parseParams(" \r\n").isEmpty());
	}

	@Test
	public void accountBookkeeping() {
		AccountCache cache = new AccountCache(manager);
		Account account = new Account();
		cache.putName(1, "ms.sipserver.example:5656");
		cache.putName(1, " ");
		cache.putAccount(1, account);
		assertSame(account, cache.getAccount("ms.sipserver.example"));
		assertSame(account, cache.getAccount("ms.sipserver.example:5656"));
		assertNull(cache.getAccount("ms.sipserver.example:5657"));
		assertEquals(1, cache.indexOfName("ms.sipserver.example:5656"));
		assertEquals(-1, cache.indexOfName("ms2.sipserver.example:5656"));
		cache.setFlag("cam@ds.camsvc.example", "ms.sipserver.example:5656", true);
		assertTrue(cache.getFlag("cam@ds.camsvc.example", "ms.sipserver.example:5656"));
		assertFalse(cache.getFlag("cam2@ds.camsvc.example", "ms.sipserver.example:5656"));
		cache.clear();
		assertTrue(cache.getAccounts().isEmpty());
		assertEquals(-1, cache.indexOfName("ms.sipserver.example:5656"));
		assertFalse(cache.getFlag("cam@ds.camsvc.example", "ms.sipserver.example:5656"));
	}

	@Test
	public void sessionFilters() {
		VsipAVSession video = VsipAVSession.receiveInvite(true);
		VsipAVSession audio = VsipAVSession.receiveInvite(false);
		assertEquals(List.of(audio), VsipAVSession.getAllSpecialSessions(new SessionIdFilter(null, video.getId())));
		assertEquals(List.of(video), VsipAVSession.getAllSpecialSessions(new DefinitionSessionFilter(manager)));
	}
}
