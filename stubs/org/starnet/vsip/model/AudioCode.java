// Stand-in for the VSIP SDK: a audio codec and its priority.
package org.starnet.vsip.model;

public class AudioCode {
	public String name;
	public int priority;

	public AudioCode(String name, int priority) {
		this.name = name;
		this.priority = priority;
	}
}
