// Stand-in for the Vungle SDK (ad service): an error with a code and a message.
package com.vungle.warren.error;

public class VungleException extends Exception {
    /** No ad in the inventory for the placement. */
    public static final int NO_SERVE = 1;

    private final int code;

    public VungleException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
