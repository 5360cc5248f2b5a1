// Stand-in for the VSIP SDK: a video codec and its priority.
package org.starnet.vsip.model;

public class VideoCode {
	public String name;
	public int priority;

	public VideoCode(String name, int priority) {
		this.name = name;
		this.priority = priority;
	}
}
