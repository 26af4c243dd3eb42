// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.exception;

/** The checked exception of the SDK calls. */
public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }
}
