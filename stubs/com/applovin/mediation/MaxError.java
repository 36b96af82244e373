// Stand-in for the AppLovin MAX SDK's error (ad services are not rebuilt): a code and a message.
package com.applovin.mediation;

public class MaxError {
    /** The code of a load that found no ad. */
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
