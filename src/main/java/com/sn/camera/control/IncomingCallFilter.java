/*
 * Session filter that accepts only sessions reporting themselves as incoming, through
 * VsipAVSession.isIncoming; the VsipManager reference is stored but not consulted.
 */
package com.sn.camera.control;

import org.starnet.vsip.sip.VsipAVSession;

class IncomingCallFilter implements VsipAVSession.Filter {
    final VsipManager owner;

    IncomingCallFilter(VsipManager vsipManager) {
        this.owner = vsipManager;
    }

    @Override  // org.starnet.vsip.sip.VsipAVSession$Filter
    public boolean isMatch(VsipAVSession session) {
        return session.isIncoming();
    }
}
