// Stand-in for the VSIP SDK: a call log entry (the engine here keeps no call log).
package org.starnet.vsip.model;

public class VsipHistoryLog {
}
