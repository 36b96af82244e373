// Stand-in for the Facebook SDK (sign-in services are not rebuilt): the error passed to onError.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
