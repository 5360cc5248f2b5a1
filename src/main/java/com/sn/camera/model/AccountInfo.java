/*
 * Plain holder of account connection details; all five fields are public, mutable strings.
 */
package com.sn.camera.model;

public class AccountInfo {

    public String user;
    public String password;
    public String host;
    public String port;
    public String token;

}
