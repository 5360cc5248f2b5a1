// Stand-in for the VSIP SDK: a phone device event (the engine here has none to report).
package org.starnet.vsip.events;

public class VsipPhoneEventArgs {
}
