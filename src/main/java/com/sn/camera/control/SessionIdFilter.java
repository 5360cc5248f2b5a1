/*
 * Filter for VsipAVSession lookups that matches every session whose id differs from the given
 * sessionId, so callers collect all the other sessions.
 */
package com.sn.camera.control;

import org.starnet.vsip.sip.VsipAVSession;

class SessionIdFilter implements VsipAVSession.Filter {

    final int sessionId;
	final SipCallbackHandler owner;

	SessionIdFilter(final SipCallbackHandler sipCallbackHandler, final int sessionId) {
		owner = sipCallbackHandler;
        this.sessionId = sessionId;
    }

    @Override
    public boolean isMatch(VsipAVSession session) {
        return session.getId() != sessionId;
    }

}
