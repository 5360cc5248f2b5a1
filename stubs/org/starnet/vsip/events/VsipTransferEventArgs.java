// Stand-in for the VSIP SDK: a call transfer event (the engine here has none to report).
package org.starnet.vsip.events;

public class VsipTransferEventArgs {
}
