/*
 * Stand-in for Fast Android Networking (not served here): posts forms over HTTP and reads JSON replies.
 */
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
