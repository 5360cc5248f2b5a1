/*
 * Checked exception with an optional integer error code; constructors without a code leave
 * getErrorCode returning -1.
 */
package com.sn.camera.net;

public class ApiException extends Exception {

    private int errorCode = -1;

    public ApiException() {
        super();
    }

    public ApiException(String msg) {
        super(msg);
    }

    public ApiException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
