/*
 * Stand-in for Fast Android Networking (not served here): posts forms over HTTP and reads JSON replies.
 */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
