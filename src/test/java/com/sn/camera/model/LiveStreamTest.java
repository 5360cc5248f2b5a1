/*
 * Tests LiveStream.fromJson. "state" codes "1" to "7" map to SessionState values in a fixed order,
 * and codes outside that range leave the state unchanged. A later JSON object changes only the
 * fields whose keys it carries.
 */
package com.sn.camera.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

	@Test
	public void stateCodesMapInOrderAndOthersKeepTheState() throws Exception {
		SessionState[] states = { SessionState.creating, SessionState.running, SessionState.stopped,
				SessionState.terminate, SessionState.terminating, SessionState.suspend, SessionState.resume };
		LiveStream stream = new LiveStream();
		for (int code = 1; code <= 7; code++) {
			stream.fromJson(new JSONObject().put("state", String.valueOf(code)));
			// Code 1 gives creating, code 7 gives resume, taken from the array at index code - 1.
			assertEquals(states[code - 1], stream.getState());
		}
		stream.fromJson(new JSONObject().put("state", "8"));
		stream.fromJson(new JSONObject().put("state", "up"));
		// Neither "8" nor the non-number "up" changes the resume set by code 7.
		assertEquals(SessionState.resume, stream.getState());
	}

	@Test
	public void onlyTheKeysGivenChangeTheStream() throws Exception {
		LiveStream stream = new LiveStream();
		stream.fromJson(new JSONObject("{\"liveid\":\"7\",\"title\":\"Garden\",\"liveurl\":\"https://v/7\","
				+ "\"rsid\":\"dev/a\",\"livetype\":\"2\"}"));
		stream.fromJson(new JSONObject("{\"title\":\"Yard\",\"livetype\":\"9\"}"));
		assertEquals("7", stream.getId());
		assertEquals("Yard", stream.getTitle());
		assertEquals("https://v/7", stream.getUrl());
		assertEquals("dev/a", stream.getResId());
		assertEquals(LiveType.Chan, stream.getLiveType());
		// Keys absent from the second object keep their earlier values, and a state never given
		// stays none.
		assertEquals(SessionState.none, stream.getState());
	}
}
