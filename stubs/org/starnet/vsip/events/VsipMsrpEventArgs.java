// Stand-in for the VSIP SDK: an MSRP session event (the engine here has none to report).
package org.starnet.vsip.events;

public class VsipMsrpEventArgs {
}
