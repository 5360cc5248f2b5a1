/*
 * Three video definition levels, each with a fixed string label read through getLabel, passed to
 * and returned from VsipManager.
 */
package com.sn.camera.service;

public enum VideoDefinition {
	HighDefinition("2"),
	StandardDefinition("1"),
	Fluent("0");
	
	private final String label;
	
	private VideoDefinition(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
}
