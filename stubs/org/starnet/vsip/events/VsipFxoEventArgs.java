// Stand-in for the VSIP SDK: an FXO line event (the engine here has none to report).
package org.starnet.vsip.events;

public class VsipFxoEventArgs {
}
