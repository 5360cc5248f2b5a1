// Stand-in for the VSIP SDK: a SIP account and its registration state.
package org.starnet.vsip.model;

public class Account {
	public String accid;
	public String reg_server;
	public String username;
	public String password;
	public boolean active;
	public int reg_expires;
	public int client_accid;
	public String forceCallId;
	public int state;
	public int status;
	/** SIP code of the last registration answer. */
	public int statusCode;
}
