// Stand-in for the VSIP SDK: video statistics (the engine here measures none and reports none).
package org.starnet.vsip.media;

public class VideoShowArgs {
	public static int bitRateI;
	public static int bitRateO;
	public static int frameRateI;
	public static int frameRateO;
	public static int packetLoss;
	public static int showchannel;
}
