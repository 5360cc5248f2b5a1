// Stand-in for the VSIP SDK: the media a call is accepted with.
package org.starnet.vsip.media;

public enum VsipMediaType {
	video
}
