/*
 * Plain holder for an account session's id, enabled flag, names and server.
 */
package com.sn.camera.model;

/**
 * User session.
 */
public class SessionConfig {	
    /**
     * Account identification.
     */
    public String accountId;
    public boolean enabled;
    public String userName;
    public String displayName;
    public String serverAddress;
}
