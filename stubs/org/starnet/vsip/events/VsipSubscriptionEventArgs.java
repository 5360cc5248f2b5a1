// Stand-in for the VSIP SDK: a SIP subscription event (the engine here has none to report).
package org.starnet.vsip.events;

public class VsipSubscriptionEventArgs {
}
