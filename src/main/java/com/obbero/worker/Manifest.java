/*
 * Holds the push message permission name as a string constant.
 */
package com.obbero.worker;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.obbero.worker.permission.JPUSH_MESSAGE";
    }
}
