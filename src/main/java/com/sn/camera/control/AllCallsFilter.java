/*
 * Session filter that accepts every VsipAVSession, keeping a reference to the VsipManager it was
 * built for.
 */
package com.sn.camera.control;

import org.starnet.vsip.sip.VsipAVSession;

class AllCallsFilter implements VsipAVSession.Filter {
    final VsipManager owner;

    AllCallsFilter(VsipManager vsipManager) {
        this.owner = vsipManager;
    }

    @Override  // org.starnet.vsip.sip.VsipAVSession$Filter
    public boolean isMatch(VsipAVSession session) {
        return true;
    }
}
