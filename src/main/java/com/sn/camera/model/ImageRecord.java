package com.sn.camera.model;

/**
 * One row of the image table; type 2 is a member's avatar.
 */
public class ImageRecord {

	public String nid;
	public String did;
	public String subDid;
	public String path;
	public String hash;
	public byte[] data;
	public int type;
}
