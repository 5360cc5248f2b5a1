/*
 * Caches accounts by name, an id-to-name map, and boolean flags keyed by account plus key. Each
 * map is guarded by locking on that map. A name must be stored with putName before putAccount can
 * find it by id. getAccount instead looks up by the client's normalized server string. Methods
 * that use more than one map lock accounts before names, and clear takes flags last.
 */
package com.sn.camera.control;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.starnet.vsip.model.Account;

@SuppressLint("UseSparseArrays")
public class AccountCache {
    // Account map - <Account name, Account obj>.
    // Name map - <id, Account name>.
    // Flag map - <account> + "&" + <key> -> flag value
    final VsipManager client;
    private Map accounts;
    private Map names;
    private Map flags;
    
    public AccountCache(VsipManager client){
        this.client = client;
        accounts = new HashMap();
        names = new HashMap();
        flags = new HashMap();
    }
    
    /**
     * Builds a new list of the stored Account values in HashMap iteration order, so the order is
     * unspecified and changes to the list do not touch the cache.
     */
    public List getAccounts(){
        synchronized (accounts) {
            List lst = new ArrayList();
            Iterator i = accounts.keySet().iterator();
            while (i.hasNext()) {
                lst.add(accounts.get(i.next()));
            }
            return lst;
        }
    }
    
    public Account getAccount(String host){
        synchronized (accounts) {
            // The lookup key is client.normalizeServer(host), not the raw host.
            String key = client.normalizeServer(host);
            return (Account) accounts.get(key);
        }
    }
    
    /**
     * Null or blank names are ignored, so any earlier name for the id is kept; a non-blank name
     * replaces it.
     */
    public void putName(int id, String name){
        synchronized (names) {
            if (name != null && !"".equals(name.trim()))
                names.put(id, name);
        }
    }
    
    public void putAccount(int id, Account account){
        // Locks accounts then names, in clear's order.
        synchronized (accounts) {
            synchronized (names) {
                // If no name was stored for the id, the lookup yields null and the account goes
                // under a null key.
                String key = (String) names.get(id);
                accounts.put(key, account);
            }
        }
    }
    
    /**
     * Keys join the two parts with "&", so account "a" and key "b" give "a&b".
     */
    public void setFlag(String account, String key, boolean value){
        synchronized (flags) {
            flags.put(account + "&" + key, value);
        }
    }
    
    public boolean getFlag(String account, String key){
        synchronized (flags) {
            Boolean value = (Boolean) flags.get(account + "&" + key);
            // A missing entry reads as false, so an unset flag and a false flag look the same to
            // callers.
            return value == null ? false : value.booleanValue();
        }
    }
    
    /**
     * Scans every id linearly; with duplicate names, whichever id HashMap iterates first wins, and
     * null, blank or unknown names give -1.
     */
    public int indexOfName(String name){
        synchronized (names) {
            if (name != null && !"".equals(name.trim())) {
                Iterator iter = names.keySet().iterator();
                while (iter.hasNext()) {
                    Integer id = (Integer) iter.next();
                    if(name.equals(names.get(id))){
                        return id.intValue();
                    }
                }
            }
            return -1;
        }
    }
    
    /**
     * Takes all three locks in the same order as putAccount so that a concurrent put cannot land
     * between the clears.
     */
    public void clear(){
        synchronized (accounts) {
            synchronized (names) {
                accounts.clear();
    	        names.clear();
                synchronized (flags) {
                    flags.clear();
                }
            }
        }
    }
}
