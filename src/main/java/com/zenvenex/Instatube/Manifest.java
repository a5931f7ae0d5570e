/*
 * Holds the C2D_MESSAGE permission name as a constant string.
 */
package com.zenvenex.Instatube;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenvenex.instatube.permission.C2D_MESSAGE";
    }
}
