// Stand-in for the VSIP SDK: the SIP stack version the engine speaks.
package org.starnet.vsip;

public enum VsipVersionType {
	vHome
}
