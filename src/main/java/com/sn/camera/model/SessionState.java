package com.sn.camera.model;

/**
 * Session states.
 */
public enum SessionState {
    /**
     * Account session is initializing.
     */
    creating,
    
    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes ordinal values.
     */
    running,

    /**
     * Account session is stopped.
     */
    stopped,
    
    terminate,
    
    terminating,

    suspend,
    
    resume,
    
    none;

    
}
