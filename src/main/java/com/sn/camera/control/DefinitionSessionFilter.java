package com.sn.camera.control;

import org.starnet.vsip.sip.VsipAVSession;

/**
 * Matches only sessions that carry video, the ones a definition change affects.
 */
class DefinitionSessionFilter implements VsipAVSession.Filter {
    final VsipManager owner;

    DefinitionSessionFilter(VsipManager vsipManager) {
        this.owner = vsipManager;
    }

    @Override  // org.starnet.vsip.sip.VsipAVSession$Filter
    public boolean isMatch(VsipAVSession session) {
        return session.isVideo();
    }
}
